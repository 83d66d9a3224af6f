/*
 * Base failure record holding an int code, which ActionFailMessage and NetFailMessage extend with
 * more fields.
 */
package com.selmeren.zerog.model.net;

public class FailMessage {
    public int code;
}
