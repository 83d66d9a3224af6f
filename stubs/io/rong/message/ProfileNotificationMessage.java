// Stand-in for RongCloud's ProfileNotificationMessage (io.rong.message; the SDK is not served): the
// room notice the server side pushes: an operation name ("onlineNum", "GetArtistHead",
// "GetUserHeadList") and its JSON data.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class ProfileNotificationMessage extends MessageContent {
    private final String mOperation;
    private final String mData;

    private ProfileNotificationMessage(String operation, String data) {
        mOperation = operation;
        mData = data;
    }

    public static ProfileNotificationMessage obtain(String operation, String data) {
        return new ProfileNotificationMessage(operation, data);
    }

    public String getOperation() {
        return mOperation;
    }

    public String getData() {
        return mData;
    }

    @Override
    public String toString() {
        return "ProfileNotificationMessage{" + mOperation + ", " + mData + "}";
    }
}
