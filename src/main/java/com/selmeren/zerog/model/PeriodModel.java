/*
 * Same shape as ConstellationModel: two strings, content1 and content2.
 */
package com.selmeren.zerog.model;

public class PeriodModel {
    public String content1;
    public String content2;
}
