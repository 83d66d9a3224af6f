package com.selmeren.zerog.db.table;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 礼物
 */
@Table(name = "TblGiftMst")
public class GiftMst extends Model {
    /**
     * 礼物ID
     */
    @Column(name = "gift_id")
    public String giftId;
    /**
     * 礼物名称
     */
    @Column(name = "gift_name")
    public String giftName;
    /**
     * 礼物图片url
     */
    @Column(name = "gift_picture")
    public String giftPictureUrl;
    /**
     * 礼物图片特效
     */
    @Column(name = "gift_picture_effect")
    public String giftPictureEffect;

    /**
     * 礼物的价值对应的钻石个数(钻石数量)
     */
    @Column(name = "dia_num")
    public String diaNumber;

    /**
     * 礼物特性
     */
    @Column(name = "gift_type")
    public int giftType;
}
