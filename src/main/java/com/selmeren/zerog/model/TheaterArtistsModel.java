/*
 * Artist entry with total_ticket_num held as a string, not a number.
 */
package com.selmeren.zerog.model;

public class TheaterArtistsModel {
    public String artistId;
    public String artistName;
    public String headPortrait;
    public String total_ticket_num;
}
