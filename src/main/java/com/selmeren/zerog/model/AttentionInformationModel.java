/*
 * Item of strings carrying both a publish_dat and a favorites_dat, plus an itemId.
 */
package com.selmeren.zerog.model;

public class AttentionInformationModel {
    public String title;
    public String introduction;
    public String introduction_photo;
    public String publish_source;
    public String publish_dat;
    public String favorites_dat;
    public String public_class;
    public String itemId;
}
