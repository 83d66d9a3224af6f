// Stand-in for Xiaomi push's MiPushMessage (com.xiaomi.mipush.sdk; not served): a push message as the
// app's receiver reads it. The setters let a test (or MiPushClient.deliver) compose one.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MiPushMessage implements Serializable {
    private String mContent;
    private String mTitle;
    private String mDescription;
    private String mTopic;
    private String mAlias;
    private HashMap<String, String> mExtra = new HashMap<>();

    public String getContent() {
        return mContent;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getTopic() {
        return mTopic;
    }

    public String getAlias() {
        return mAlias;
    }

    public void setAlias(String alias) {
        mAlias = alias;
    }

    /** Key/value extras; the app reads "param" (JSON with screenId, itemId, url...). */
    public Map<String, String> getExtra() {
        return mExtra;
    }

    public void setExtra(Map<String, String> extra) {
        mExtra = extra == null ? new HashMap<String, String>() : new HashMap<>(extra);
    }

    @Override
    public String toString() {
        return "MiPushMessage{title=" + mTitle + ", description=" + mDescription + ", content=" + mContent
                + ", topic=" + mTopic + ", alias=" + mAlias + ", extra=" + mExtra + "}";
    }
}
