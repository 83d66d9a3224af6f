/*
 * Serializable music entry with a long time field and int downloadState and playState; every other
 * field is a string.
 */
package com.selmeren.zerog.model;

import java.io.Serializable;

public class MusicOutLineModel implements Serializable {
    public String music_id;
    public String disc_id;
    public String name;
    public String url;
    public long time;
    public String publish_dat;
    public String introduction;
    public String front_cover_path;
    public int downloadState;
    public int playState;

}
