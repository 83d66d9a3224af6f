/*
 * Nine string fields and no status, since it extends nothing. It shares nick, genders, points,
 * diamond and picture with LoginResponse.
 */
package com.selmeren.zerog.model.net;

/**
 * 用startid登录
 */

public class LoginByStartResponse {
    public String usr_id;
    public String nick;
    public String genders;
    public String point_addup;
    public String point_now;
    public String diamond;
    public String picture;
    public String rongToken;
    public String sign_pwd;
}
