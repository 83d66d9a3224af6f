/*
 * Groups four lists from the model package: artists, teams, constellations and periods. It extends
 * nothing, so it has no status field, and each list stays null until assigned.
 */
package com.selmeren.zerog.model.net;

import com.selmeren.zerog.model.ArtistModel;
import com.selmeren.zerog.model.ConstellationModel;
import com.selmeren.zerog.model.PeriodModel;
import com.selmeren.zerog.model.TeamModel;

import java.util.List;

/**
 * 艺人列表（群星）
 */

public class ArtistListResponse {
    public List<ArtistModel> lstArtist;
    public List<TeamModel> lstTeam;
    public List<ConstellationModel> lstConstellation;
    public List<PeriodModel> lstPeriod;
}
