/*
 * Adds two strings and two ints to the int code inherited from FailMessage.
 */
package com.selmeren.zerog.model.net;

public class ActionFailMessage extends FailMessage {
    public String titleMsg;
    public String contentMsg;
    public int numberOfBtn;
    public int dialogColor;
}
