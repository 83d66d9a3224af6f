// Stand-in for RongCloud IMLib's Conversation (io.rong.imlib.model; the SDK is not served): only the
// conversation type the app uses, a chat room.
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        CHATROOM
    }
}
