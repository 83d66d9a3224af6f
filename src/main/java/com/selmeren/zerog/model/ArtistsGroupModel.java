/*
 * Named group of ArtistsModel entries whose list starts empty.
 */
package com.selmeren.zerog.model;

import java.util.ArrayList;

public class ArtistsGroupModel {
    public String groupName;
    public ArrayList<ArtistsModel> lstArtistsModel = new ArrayList<>();
}
