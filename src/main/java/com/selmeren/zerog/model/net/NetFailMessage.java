/*
 * Adds a message string to the int code from FailMessage.
 */
package com.selmeren.zerog.model.net;

public class NetFailMessage extends FailMessage {
    public String message;
}
