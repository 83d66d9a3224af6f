/*
 * Blog entry of strings, with pic_Ids as one string and pathList as a list of strings, both null
 * by default.
 */
package com.selmeren.zerog.model;

import java.util.List;

public class BlogModel {
    public String blog_id;
    public String text;
    public String pic_Ids;
    public List<String> pathList;
    public String artist_id;
    public String created_at;
    public String source;
    public String thumbnail_pic;
    public String profile_image_url;
    public String avatar_large;
    public String screen_name;
}
