/*
 * User record of strings, sign_pwd and popularNum included.
 */
package com.selmeren.zerog.model;

public class UserModel {
    public String usrId;
    public String nick;
    public String sign_pwd;
    public String picture;
    public String phone;
    public String rno;
    public String popularNum;
}
