/*
 * Two message strings with an int numberOfBtn and dialogColor.
 */
package com.selmeren.zerog.model;

public class FailMessage {
    public String titleMsg;
    public String contentMsg;
    public int numberOfBtn;
    public int dialogColor;
}
