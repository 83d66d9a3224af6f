// Stand-in for RongCloud IMLib's RongIMClient (io.rong.imlib; the SDK is not served): the app's IM
// client over the in-process RongIMHub: connect with a token the server replacement registered,
// connection status, join/quit chat rooms, send to a room, one receive listener. Callbacks run on the
// main thread.
package io.rong.imlib;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class RongIMClient {

    /**
     * Only three of RongCloud's error codes; the server and network errors the SDK reports never
     * arise here.
     */
    public enum ErrorCode {
        NOT_CONNECTED(30001, "未连接"),
        NOT_IN_CHATROOM(23406, "不在聊天室中"),
        PARAMETER_ERROR(33003, "参数错误");

        private final int mValue;
        private final String mMessage;

        ErrorCode(int value, String message) {
            mValue = value;
            mMessage = message;
        }

        public int getValue() {
            return mValue;
        }

        public String getMessage() {
            return mMessage;
        }
    }

    /**
     * Here the interface has no onChanged callback, unlike RongCloud's, and only three statuses:
     * changes are seen only through getCurrentConnectionStatus, with no CONNECTING or
     * kicked-offline state.
     */
    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED(0),
            DISCONNECTED(2),
            TOKEN_INCORRECT(4);

            private final int mValue;

            ConnectionStatus(int value) {
                mValue = value;
            }

            public int getValue() {
                return mValue;
            }
        }
    }

    public interface OnReceiveMessageListener {
        /** left: how many messages are still queued behind this one (always 0 here). */
        boolean onReceived(Message message, int left);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }

    private static final RongIMClient sInstance = new RongIMClient();
    private static volatile OnReceiveMessageListener sReceiveListener;

    private ConnectionStatusListener.ConnectionStatus mStatus = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private RongIMHub.Member mMember;
    private final List<String> mRooms = new ArrayList<>();
    private int mNextMessageId = 1;

    private RongIMClient() {
    }

    /** Called once by the application at start: a fresh, unconnected client. */
    public static void init(Context context) {
        // The context is not used, so no app key is read as RongCloud's init does; calling init
        // again drops any connection and the receive listener.
        sInstance.disconnectLocal();
        sReceiveListener = null;
    }

    public static RongIMClient getInstance() {
        return sInstance;
    }

    /** Connects as the user the token was issued for; an unknown or empty token gets onTokenIncorrect. */
    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        // No server is asked: the token is looked up in RongIMHub, and the status changes before
        // the callback is posted rather than after a network round trip.
        final String userId = RongIMHub.userOfToken(token);
        synchronized (sInstance) {
            if (userId == null) {
                sInstance.disconnectLocal();
                sInstance.setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            } else if (sInstance.mMember == null || !sInstance.mMember.getUserId().equals(userId)) {
                sInstance.disconnectLocal();
                sInstance.mMember = new RongIMHub.Member(userId, new OnReceiveMessageListener() {
                    @Override
                    public boolean onReceived(Message message, int left) {
                        OnReceiveMessageListener l = sReceiveListener;
                        return l != null && l.onReceived(message, left);
                    }
                });
                sInstance.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
            }
        }
        if (callback != null) {
            RongIMHub.main(new Runnable() {
                @Override
                public void run() {
                    if (userId == null) {
                        callback.onTokenIncorrect();
                    } else {
                        callback.onSuccess(userId);
                    }
                }
            });
        }
        return sInstance;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        sReceiveListener = listener;
    }

    public synchronized ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return mStatus;
    }

    /** Joins the chat room (defMessageCount: history to fetch; none is kept here). Needs a connection. */
    public void joinChatRoom(final String chatRoomId, int defMessageCount, final OperationCallback callback) {
        RongIMHub.Member member;
        synchronized (this) {
            member = mMember;
            if (member != null && chatRoomId != null && !mRooms.contains(chatRoomId)) {
                mRooms.add(chatRoomId);
            }
        }
        final ErrorCode error = member == null ? ErrorCode.NOT_CONNECTED
                : chatRoomId == null ? ErrorCode.PARAMETER_ERROR : null;
        if (callback != null) {
            RongIMHub.main(new Runnable() {
                @Override
                public void run() {
                    if (error == null) {
                        callback.onSuccess();
                    } else {
                        callback.onError(error);
                    }
                }
            });
        }
        if (error == null && !RongIMHub.isIn(chatRoomId, member)) {
            RongIMHub.join(chatRoomId, member);
        }
    }

    public void quitChatRoom(final String chatRoomId, final OperationCallback callback) {
        RongIMHub.Member member;
        synchronized (this) {
            member = mMember;
            mRooms.remove(chatRoomId);
        }
        final boolean was = member != null && RongIMHub.quit(chatRoomId, member);
        if (callback != null) {
            RongIMHub.main(new Runnable() {
                @Override
                public void run() {
                    if (was) {
                        callback.onSuccess();
                    } else {
                        callback.onError(ErrorCode.NOT_IN_CHATROOM);
                    }
                }
            });
        }
    }

    /**
     * Sends content to the chat room targetId: the room's other members receive it with the
     * UserInfo set on the content. Push texts are not used here.
     */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, final SendMessageCallback callback,
                            final ResultCallback<Message> resultCallback) {
        RongIMHub.Member member;
        final int id;
        synchronized (this) {
            member = mMember;
            id = mNextMessageId++;
        }
        final ErrorCode error = member == null ? ErrorCode.NOT_CONNECTED
                : type != Conversation.ConversationType.CHATROOM || content == null ? ErrorCode.PARAMETER_ERROR
                : !RongIMHub.isIn(targetId, member) ? ErrorCode.NOT_IN_CHATROOM : null;
        // This Message wraps only the content: unlike RongCloud's Message it has no message id,
        // target, sender or sent time; the id counted above reaches only the SendMessageCallback.
        final Message sent = new Message(content);
        if (error == null) {
            RongIMHub.deliver(targetId, member, content);
        }
        RongIMHub.main(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    if (error == null) {
                        callback.onSuccess(id);
                    } else {
                        callback.onError(id, error);
                    }
                }
                if (resultCallback != null) {
                    if (error == null) {
                        resultCallback.onSuccess(sent);
                    } else {
                        resultCallback.onError(error);
                    }
                }
            }
        });
    }

    /** Leaves every room and drops the connection (init and RongIMHub.reset). */
    synchronized void disconnectLocal() {
        if (mMember != null) {
            for (String room : mRooms) {
                RongIMHub.quit(room, mMember);
            }
        }
        mRooms.clear();
        mMember = null;
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    private void setStatus(ConnectionStatusListener.ConnectionStatus status) {
        mStatus = status;
    }
}
