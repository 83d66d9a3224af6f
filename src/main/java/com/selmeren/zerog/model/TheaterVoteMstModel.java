/*
 * Pairs an itemId string with an int diaNum.
 */
package com.selmeren.zerog.model;

public class TheaterVoteMstModel {
    public String itemId;
    public int diaNum;
}
