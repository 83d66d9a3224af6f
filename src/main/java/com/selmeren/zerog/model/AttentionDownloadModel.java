/*
 * Music entry of strings plus an isplaying flag that starts false.
 */
package com.selmeren.zerog.model;

public class AttentionDownloadModel {
    public String front_cover_path;
    public String music_id;
    public String name;
    public String introduction;
    public String publish_dat;
    public boolean isplaying=false;
}
