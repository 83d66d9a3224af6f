/*
 * One comment with picture, nick, content and date as strings.
 */
package com.selmeren.zerog.model;

public class CommentModel {
    public String picture;
    public String nick;
    public String commentContent;
    public String commentDat;
}
