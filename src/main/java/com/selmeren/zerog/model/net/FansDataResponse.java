/*
 * Holds fourteen string fields, a badge list from the model package and BaseResponse's status.
 * Values such as points, level and diamond are strings, so any arithmetic on them needs parsing
 * first.
 */
package com.selmeren.zerog.model.net;

import com.selmeren.zerog.model.BadgeModel;

import java.util.List;

/**
 * 粉丝资料
 */

public class FansDataResponse extends BaseResponse {
    public String nick;
    public String wechat_number;
    public String birthday;
    public String qq_number;
    public String point_now;
    public String genders;
    public String point_next;
    public String usr_type;
    public String diamond;
    public String picture;
    public String level;
    public String blog_number;
    public String identification;
    public String point_addup;
    public List<BadgeModel> lstBadge;
}
