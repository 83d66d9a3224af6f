// Stand-in for RongCloud IMLib's MessageContent (io.rong.imlib.model; the SDK is not served): the body
// of an IM message, carrying the sender's UserInfo.
package io.rong.imlib.model;

public abstract class MessageContent {
    private UserInfo mUserInfo;

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
    }
}
