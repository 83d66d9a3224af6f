/*
 * Parcelable record of five strings and an int, so it can travel in an Intent or Bundle and be
 * rebuilt on the other side.
 */
package com.selmeren.zerog.model;

import android.os.Parcel;
import android.os.Parcelable;

public class XiaoMiModel implements Parcelable {
    public String screenId;
    public String url;
    public String itemId;
    public String messageId;
    public String title;
    //判断应用是否在前台
    public int isForeground = 1;

    public XiaoMiModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later value. The parcelled isForeground replaces the default of 1.
     */
    private XiaoMiModel(Parcel in) {
        screenId = in.readString();
        url = in.readString();
        itemId = in.readString();
        messageId = in.readString();
        title = in.readString();
        isForeground = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(screenId);
        dest.writeString(url);
        dest.writeString(itemId);
        dest.writeString(messageId);
        dest.writeString(title);
        dest.writeInt(isForeground);
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Creator<XiaoMiModel> CREATOR = new Creator<XiaoMiModel>() {
        @Override
        public XiaoMiModel createFromParcel(Parcel in) {
            return new XiaoMiModel(in);
        }

        @Override
        public XiaoMiModel[] newArray(int size) {
            // Returns an array of nulls for the caller to fill.
            return new XiaoMiModel[size];
        }
    };
}
