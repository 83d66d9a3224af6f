/*
 * One chat message with sender fields and content, all strings.
 */
package com.selmeren.zerog.model;

public class ChatModel {
    public String usrId;
    public String nick;
    public String chatContent;
    public String chatDat;
    public String avatarUrl;
}
