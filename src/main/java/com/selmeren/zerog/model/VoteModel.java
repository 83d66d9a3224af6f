/*
 * Vote entry mixing user and artist fields, all strings, diaNum and voteTicketNum included.
 */
package com.selmeren.zerog.model;

public class VoteModel {
    public String usrId;
    public String nick;
    public String picture;
    public String popularNum;
    public String diaNum;
    public String artistId;
    public String rno;
    public String nameCn;
    public String headPortrait;
    //投票数
    public String voteTicketNum;
}
