/*
 * Artist record of strings with a favorites_dat field beside the artist fields.
 */
package com.selmeren.zerog.model;

public class AttentionActorModel {
    public String artist_id;
    public String head_portrait;
    public String name_cn;
    public String name_en;
    public String period;
    public String favorites_dat;
}
