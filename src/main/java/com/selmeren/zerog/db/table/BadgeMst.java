package com.selmeren.zerog.db.table;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 勋章
 */
@Table(name = "TblBadgeMst")
public class BadgeMst extends Model {
    /**
     * 勋章ID
     */
    @Column(name = "badge_no")
    public String badgeId;

    /**
     * 勋章图片路径
     */
    @Column(name = "badge_img")
    public String badgeImgUrl;
    /**
     * 勋章名称
     */
    @Column(name = "badge_name")
    public String badgeName;
}
