package com.selmeren.zerog.db.table;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

/**
 * 下载的音频文件
 */
@Table(name = "TblAudioDownload")
public class AudioDownload extends Model implements Serializable {
    /**
     * disc_id
     */
    @Column(name = "disc_id")
    public String AlbumId;

    /**
     * 音乐主键id
     */
    @Column(name = "music_id")
    public String musicId;

    /**
     * 音乐名称
     */
    @Column(name = "name")
    public String name;

    /**
     * 专辑封面的首地址
     */
    @Column(name = "front_cover_path")
    public String coverPath;

    /**
     * 保存路径
     */
    @Column(name = "save_path")
    public String savePath;

    /**
     * 下载完成时间
     */
    @Column(name = "time")
    public String time;

    /**
     * 发行时间
     */
    @Column(name = "publish_dat")
    public String publishDate;

    /**
     * 专辑介绍
     */
    @Column(name = "introduction")
    public String introduction;

    /**
     * 当前用户ID
     */
    @Column(name = "usr_id")
    public String userId;

    /**
     * 播放状态（不存入数据库）
     */
    public int playState;

}
