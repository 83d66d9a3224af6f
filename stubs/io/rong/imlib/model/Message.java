// Stand-in for RongCloud IMLib's Message (io.rong.imlib.model; the SDK is not served): a delivered
// message and its content.
package io.rong.imlib.model;

public class Message {
    private final MessageContent mContent;

    public Message(MessageContent content) {
        mContent = content;
    }

    public MessageContent getContent() {
        return mContent;
    }
}
