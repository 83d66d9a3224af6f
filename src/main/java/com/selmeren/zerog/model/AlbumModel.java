/*
 * Serializable album record; unlike AlbumDetailModel it adds introduction and drops songer.
 */
package com.selmeren.zerog.model;

import java.io.Serializable;

public class AlbumModel implements Serializable {
    public String disc_id;
    public String name;
    public String publish_dat;
    public String front_cover_photo;
    public String detail;
    public String introduction;
}
