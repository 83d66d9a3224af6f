/*
 * Danmu entry whose avatarUrl is an Android Uri, not a string.
 */
package com.selmeren.zerog.model;

import android.net.Uri;

public class DanmuModel {
    public Uri avatarUrl;
    public String nickname;
    public String date;
    public String content;
}
