/*
 * Live room record that keeps start and end times twice, as strings and as int Unix values, with
 * orientationFlg, topFlg and status starting at 0 and remindFlag false.
 */
package com.selmeren.zerog.model;

public class LiveRoomModel {
    public String liveId;
    public String liveName;
    public String startDat;
    public int startDatUnix;
    public String endDat;
    public int endDatUnix;
    public String praiseCount;
    public String introduction;
    public String publishDat;
    public int orientationFlg = 0;
    public String backgroundPhoto;
    public String introductionPhoto;
    public int topFlg = 0;
    public String playbackId;
    public String playbackName;
    public String lookbackTime;
    public String pushUrl;
    public String playUrl;
    public int status = 0;
    public boolean remindFlag = false;
}
