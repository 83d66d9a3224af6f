/*
 * Gift entry of strings with an isSelect flag and int giftType and giftNum, both starting at 0.
 */
package com.selmeren.zerog.model;

public class GiftModel {
    public String giftId;
    public String giftName;
    public String diaNum;
    public String giftPicture;
    public String giftPictureEffect;
    public int giftType = 0;
    public boolean isSelect;
    public int giftNum = 0;
    public String toName;
    public String fromName;

}
