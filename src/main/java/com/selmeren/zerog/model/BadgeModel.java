/*
 * Holds badge_no, badge_name and badge_img, all strings.
 */
package com.selmeren.zerog.model;

public class BadgeModel {
    public String badge_no;
    public String badge_name;
    public String badge_img;
}
