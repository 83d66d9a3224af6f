// Stand-in for RongCloud IMLib's Message (io.rong.imlib.model; the SDK is not served): a delivered
// message: its conversation, the sender's user id and the content.
package io.rong.imlib.model;

public class Message {
    private final Conversation.ConversationType mType;
    private final String mTargetId;
    private final String mSenderUserId;
    private final MessageContent mContent;

    public Message(Conversation.ConversationType type, String targetId, String senderUserId, MessageContent content) {
        mType = type;
        mTargetId = targetId;
        mSenderUserId = senderUserId;
        mContent = content;
    }

    public Conversation.ConversationType getConversationType() {
        return mType;
    }

    /** The chat room id. */
    public String getTargetId() {
        return mTargetId;
    }

    /** The sending member's user id; null for the room notices pushed by the server side. */
    public String getSenderUserId() {
        return mSenderUserId;
    }

    public MessageContent getContent() {
        return mContent;
    }
}
