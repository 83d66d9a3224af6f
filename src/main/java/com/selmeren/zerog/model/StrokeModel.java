/*
 * Entry of strings, travel_time and travel_dat included, with an isremind flag defaulting to
 * false.
 */
package com.selmeren.zerog.model;

public class StrokeModel {
    public String travel_id;
    public String title;
    public String introduction;
    public String introduction_photo;
    public String itinerary_type;
    public String type_name;
    public String travel_time;
    public String travel_dat;
    public boolean isremind;
}
