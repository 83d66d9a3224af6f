package com.selmeren.zerog.db.table;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 启动页
 */
@Table(name = "TbStartPage")
public class StartPage extends Model {
    /**
     * 类型
     */
    @Column(name = "type")
    public String type;

    /**
     * 保存文件路径
     */
    @Column(name = "save_path")
    public String savePath;

    /**
     * 广告banner No
     */
    @Column(name = "banner_no")
    public String bannerNo;
    /**
     * 跳转的url
     */
    @Column(name = "banner_url")
    public String bannerUrl;
    /**
     * 最后一次更新的时间
     */
    @Column(name = "upd_dat")
    public String updDat;
}
