/*
 * File record in which every field, length and publishDate included, is a string.
 */
package com.selmeren.zerog.model;

public class FileInfo {
    public String id;
    public String name;
    public String path;
    public String type;
    public String coverPath;
    public String publishDate;
    public String length;
    public String albumId;
}
