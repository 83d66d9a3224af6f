/*
 * Comment item holding pictures in three forms: the pic_Ids string, a pathList of strings and a
 * picList of Integers, beside string text fields.
 */
package com.selmeren.zerog.model;

import java.util.List;

public class SquareCommentModel {
    public String blog_id;
    public int headerSrc;
    public String profile_image_url;
    public String pic_Ids;
    public List<String> pathList;
    public List<Integer> picList;
    public String screen_name;
    public String WeiBoText;
    public String WeiBoSource;
    public String create_at;
    public String artist_id;
    public String thumbnail_pic;
    public String avatar_large;
}
