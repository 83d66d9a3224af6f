/*
 * Static helpers over the ActiveAndroid GiftMst table, keyed by gift_id and not tied to any user.
 * Gifts are inserted with saveDownLoadGift, checked with isGiftDownload, changed in place with
 * updateGift, and read or deleted by id or in bulk.
 */
package com.selmeren.zerog.db.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.selmeren.zerog.db.table.GiftMst;

import java.util.List;

public class GiftMstDao {

    /**
     * Inserts a new row on each call without checking for an existing gift_id.
     */
    public static void saveDownLoadGift( String giftId, String giftName, String diaNumber, String giftPictureUrl,String giftPictureEffect,int giftType) {
        GiftMst giftMst = new GiftMst();
        giftMst.giftId = giftId;
        giftMst.giftName = giftName;
        giftMst.diaNumber = diaNumber;
        giftMst.giftPictureUrl = giftPictureUrl;
        giftMst.giftType = giftType;
        giftMst.giftPictureEffect = giftPictureEffect;
        giftMst.save();

    }

    /**
     * Loads every matching row just to count them; true when one or more exist.
     */
    public static boolean isGiftDownload( String giftId) {
        List<GiftMst> giftMsts = new Select()
                .from(GiftMst.class)
                .where("gift_id = ?", giftId).execute();
        if (giftMsts.size() == 0) {
            return false;
        } else {
            return true;
        }
    }

    public static List<GiftMst> getAllGiftFile(){
        List<GiftMst> giftMsts= new Select()
                .from(GiftMst.class)
                .execute();
        return giftMsts;
    }


    /**
     * Returns the first row with that id, or null when none exists.
     */
    public static GiftMst getGiftInfoById(String giftId){
        GiftMst giftMst = new Select()
                .from(GiftMst.class)
                .where("gift_id = ?", giftId)
                .executeSingle();
        return giftMst;

    }

    /**
     * Rewrites five columns on every row with that gift_id and inserts nothing when none match;
     * giftType comes as a String here although saveDownLoadGift takes an int.
     */
    public static void updateGift( String giftId, String giftName, String diaNumber, String giftPictureUrl,String giftPictureEffect,String giftType){
        new Update(GiftMst.class)
                .set("gift_name =?, dia_num=?, gift_picture=?, gift_picture_effect=?, gift_type=?", giftName,diaNumber,giftPictureUrl,giftPictureEffect,giftType)
                .where("gift_id = ?", giftId)
                .execute();

    }

    public static void deleteGiftById(String giftid) {
        new Delete()
                .from(GiftMst.class)
                .where("gift_id = ?", giftid)
                .execute();
    }

    /**
     * Clears the whole gift table.
     */
    public static void deleteAllGift() {
        new Delete()
                .from(GiftMst.class)
                .execute();
    }
}
