/*
 * Entry with string times and ticketId and an int status that defaults to 0.
 */
package com.selmeren.zerog.model;

public class InteractionModel {
    public String theatreId;
    public String subject;
    public String summary;
    public String startTime;
    public String endTime;
    public String picture;
    public int status;
    public String ticketId;

}
