/*
 * A key and value pair, both held as strings.
 */
package com.selmeren.zerog.model;

public class CodeModel {
    public String key;
    public String value;
}
