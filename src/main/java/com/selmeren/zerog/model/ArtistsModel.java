/*
 * Artist entry; unlike ArtistModel it keeps popularity as a float and adds selectFlag, both
 * starting at 0.
 */
package com.selmeren.zerog.model;

public class ArtistsModel {
    public String artistId;
    public String artistName;
    public String nameCn;
    public String name_en;
    public String headPortrait;
    public String team_id;
    public String period;
    public String period_class;
    public String constellation;
    public String hasFavorites;
    public float popularity = 0 ;
    public int selectFlag = 0;
    public String totalTicketNum;
}
