/*
 * Static helpers over the ActiveAndroid StartPage table, whose rows carry a banner number, an
 * update value, a type, a banner URL and a local save path. Rows are saved singly or from a list,
 * deleted by banner_no or all at once, and read back as a whole table.
 */
package com.selmeren.zerog.db.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.selmeren.zerog.db.table.StartPage;

import java.util.List;

public class StartPageDao {
    public static void saveStartPage(String bannerNo, String updDat,String Type, String bannerUrl,String savePath) {

        StartPage startPage = new StartPage();
        startPage.bannerNo = bannerNo;
        startPage.updDat = updDat;
        startPage.type = Type;
        startPage.bannerUrl = bannerUrl;
        startPage.savePath = savePath;
        startPage.save();
    }

    /**
     * Returns the first row matching usr_id, type and item_id, or null.
     */
    public static  StartPage isStartPageSave(String userId, String type, String itemId){
        StartPage startPage = new Select()
                .from(StartPage.class)
                .where("usr_id = ? and type = ? and item_id=?", userId, type, itemId)
                .executeSingle();
        return  startPage;
    }
    /**
     * Saves each element in turn with its own save call; an empty list saves nothing.
     */
    public static void saveStartPage(List<StartPage> list){
        for (int i = 0; i < list.size(); i++) {
            StartPage startPage = list.get(i);
            startPage.save();
        }
    }
    /**
     * Removes every row with that banner number.
     */
    public static void deleteStartPage(String bannerNo){
        new Delete()
                .from(StartPage.class)
                .where("banner_no=?", bannerNo)
                .execute();
    }
    public static List<StartPage> selectAll(){
        List<StartPage> list = new Select()
                .from(StartPage.class)
                .execute();
        return list;
    }
    /**
     * Removes every start page row.
     */
    public static void deleteAll() {
        new Delete()
                .from(StartPage.class)
                .execute();
    }
}
