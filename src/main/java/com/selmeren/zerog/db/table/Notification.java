package com.selmeren.zerog.db.table;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 消息通知
 */
@Table(name = "TblNotification")
public class Notification extends Model {
    /**
     * 用户Id
     */
    @Column(name = "usr_id")
    public String userId;

    /**
     * 消息通知的数据ID
     */
    @Column(name = "item_id")
    public String itemId;

    /**
     * 类型
     */
    @Column(name = "type")
    public String type;
}
