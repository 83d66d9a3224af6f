/*
 * Holds team_id, name_cn, name_en and a summary, all strings.
 */
package com.selmeren.zerog.model;

public class TeamModel {
    public String team_id;
    public String name_cn;
    public String name_en;
    public String summary;
}
