/*
 * Serializable news item of strings, usable with Java object serialization.
 */
package com.selmeren.zerog.model;

import java.io.Serializable;

public class NewsModel implements Serializable {
    public String news_id;
    public String title;
    public String introduction;
    public String introduction_photo;
    public String publish_source;
    public String publish_dat;
}
