/*
 * Gives every subclass an int status field, zero until set, and makes it Serializable.
 */
package com.selmeren.zerog.model.net;

import java.io.Serializable;

public class BaseResponse implements Serializable {
    public int status;
}
