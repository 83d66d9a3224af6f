/*
 * Empty class with no fields, unrelated to BaseResponse and not Serializable.
 */
package com.selmeren.zerog.model.net;

public class BasicResponse {
}
