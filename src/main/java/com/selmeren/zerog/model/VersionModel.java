/*
 * Two string fields, content2 and codeType.
 */
package com.selmeren.zerog.model;

public class VersionModel {
    public String content2;
    public String codeType;
}
