/*
 * Status plus nine strings. isFirst and addPoints are strings too, so flag or number checks need
 * parsing or string comparison.
 */
package com.selmeren.zerog.model.net;

public class LoginResponse extends BaseResponse {
    public String token;
    public String nick;
    public String genders;
    public String point_addup;
    public String point_now;
    public String diamond;
    public String picture;
    public String isFirst;
    public String addPoints;
}
