/*
 * Two string fields, content1 and content2, with no behaviour.
 */
package com.selmeren.zerog.model;

public class ConstellationModel {
    public String content1;
    public String content2;
}
