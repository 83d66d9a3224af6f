/*
 * Artist record held entirely as strings, popularity and hasFavorites included, so callers parse
 * them.
 */
package com.selmeren.zerog.model;

public class ArtistModel {
    public String team_id;
    public String artist_id;
    public String name_cn;
    public String name_en;
    public String head_portrait;
    public String period;
    public String period_class;
    public String constellation;
    public String hasFavorites;
    public String popularity;
}
