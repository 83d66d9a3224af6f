/*
 * Viewer entry of a usrId and picture, both strings.
 */
package com.selmeren.zerog.model;

public class ViewerModel {
    public String usrId;
    public String picture;
}
