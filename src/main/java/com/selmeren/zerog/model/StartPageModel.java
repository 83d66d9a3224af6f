/*
 * Banner record with an upd_dat field, all strings.
 */
package com.selmeren.zerog.model;

public class StartPageModel {
    public String banner_no;
    public String upd_dat;
    public String type;
    public String banner_url;
    public String banner_img;
}
