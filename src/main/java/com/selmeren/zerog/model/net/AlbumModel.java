/*
 * Serializable album record of five string fields, the same fields AlbumModelResponse holds.
 * publish_dat is kept as a string.
 */
package com.selmeren.zerog.model.net;

import java.io.Serializable;

public class AlbumModel implements Serializable {
    public String disc_id;
    public String name;
    public String front_cover_photo;
    public String publish_dat;
    public String introduction;
}
