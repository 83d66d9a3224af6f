/*
 * Static helpers over the ActiveAndroid AudioDownload table, where each downloaded track is a row
 * tied to a user id and a music id. Saving inserts a row, lookups filter on usr_id and music_id,
 * and deletes remove one user's track or every row.
 */
package com.selmeren.zerog.db.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.selmeren.zerog.db.table.AudioDownload;

import java.util.List;

public class AudioDao {
    /**
     * Always creates a new row; calling it twice with the same ids leaves two rows.
     */
    public static void saveDownLoadAudio(String userId, String musicId, String savePath, String name, String coverPath,String publishDate,String AlbumId){
        AudioDownload audioDownload = new AudioDownload();
        audioDownload.userId = userId;
        audioDownload.musicId = musicId;
        audioDownload.savePath=savePath;
        audioDownload.name=name;
        audioDownload.coverPath=coverPath;
        audioDownload.publishDate=publishDate;
        audioDownload.AlbumId=AlbumId;
        audioDownload.save();

    }

    /**
     * Returns the first matching row, or null when the user has no such download.
     */
    public static AudioDownload isMusicDownload(String userId, String musicId){
        AudioDownload audioDownload = new Select()
                .from(AudioDownload.class)
                .where("usr_id = ? and music_id = ?", userId,musicId)
                .executeSingle();
        return audioDownload;

    }

    /**
     * Lists only the given user's rows.
     */
    public static List<AudioDownload> getAllMusicFile(String userId){
        List<AudioDownload> audioDownloads = new Select()
                                                .from(AudioDownload.class)
                                                .where("usr_id=?", userId)
                                                .execute();
        return audioDownloads;
    }

    /**
     * Removes every row for that user and track, duplicates included.
     */
    public static void deleteMusicById(String userId, String musicId){
        new Delete()
                .from(AudioDownload.class)
                .where("usr_id = ? and music_id = ?", userId,musicId)
                .execute();
    }

    /**
     * Removes the rows of every user, not just the current one.
     */
    public static void deleteAllMusic(){
        new Delete()
                .from(AudioDownload.class)
                .execute();
    }
}
