/*
 * Static helpers over the ActiveAndroid Notification table, whose rows pair a user id, a type code
 * and an item id. Single rows are saved, looked up and deleted by all three values. Bulk reads and
 * deletes filter on type 0 or type 1 alone, across every user.
 */
package com.selmeren.zerog.db.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.selmeren.zerog.db.table.Notification;

import java.util.List;

public class NotificationDao {

    /**
     * Adds a row on every call; isNotificationSave is the lookup that tells whether one already
     * exists.
     */
    public static void saveNotification( String userId, String type, String itemId) {


        Notification notification = new Notification();
        notification.userId = userId;
        notification.type = type;
        notification.itemId = itemId;
        notification.save();
    }

    /**
     * Returns the first match or null, so a caller tests for null to know whether the row is
     * saved.
     */
    public static  Notification isNotificationSave(String userId, String type, String itemId){
        Notification notification = new Select()
                .from(Notification.class)
                .where("usr_id = ? and type = ? and item_id=?", userId, type, itemId)
                .executeSingle();
        return  notification;
    }

    /**
     * Removes every row matching all three values, duplicates included.
     */
    public static void deleteNotification(String userId, String type, String itemId){
        new Delete()
                .from(Notification.class)
                .where("usr_id = ? and type = ? and item_id=?", userId, type, itemId)
                .execute();
    }

    /**
     * Type 0 rows for all users; the type is written into the SQL text rather than bound as an
     * argument.
     */
    public static List<Notification> selectAllStroke(){
        List<Notification> notifications= new Select()
                .from(Notification.class)
                .where("type = 0")
                .execute();
        return notifications;
    }


    /**
     * Same query as selectAllStroke, with type 1.
     */
    public static List<Notification> selectAllLive(){
        List<Notification> notifications= new Select()
                .from(Notification.class)
                .where("type = 1")
                .execute();
        return notifications;
    }


    /**
     * Deletes type 0 rows for all users.
     */
    public static void deleteAllStroke(){
        new Delete()
                .from(Notification.class)
                .where("type = 0")
                .execute();
    }

    public static void deleteAllLive(){
        new Delete()
                .from(Notification.class)
                .where("type = 1")
                .execute();
    }

}
