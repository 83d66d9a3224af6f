// Part of the RongCloud IM stand-in (io.rong.imlib; the SDK is not served): the in-process IM service.
// It knows the tokens the app's server replacement issued, keeps the members of each chat room and
// delivers a message sent to a room to the receive listeners of the room's other members, on the main
// thread. Hooks for the server replacement and tests: registerToken, joinAs (a second member who can
// speak into a room and hear it), pushToRoom (room notices), memberIds, reset.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public final class RongIMHub {

    /** One connected user: the app's client, or one a test adds with joinAs. */
    public static final class Member {
        private final String mUserId;
        private final RongIMClient.OnReceiveMessageListener mListener;

        Member(String userId, RongIMClient.OnReceiveMessageListener listener) {
            mUserId = userId;
            mListener = listener;
        }

        public String getUserId() {
            return mUserId;
        }

        /** Says content into the room as this member; the room's other members receive it. */
        public void send(String roomId, MessageContent content) {
            if (content.getUserInfo() == null) {
                content.setUserInfo(new UserInfo(mUserId, mUserId, null));
            }
            deliver(roomId, this, content);
        }

        public void quit(String roomId) {
            RongIMHub.quit(roomId, this);
        }

        void receive(Message message) {
            if (mListener != null) {
                mListener.onReceived(message, 0);
            }
        }
    }

    private static final Object LOCK = new Object();
    private static final Map<String, String> sTokens = new HashMap<>();
    private static final Map<String, Set<Member>> sRooms = new LinkedHashMap<>();

    private RongIMHub() {
    }

    /** The server replacement registers each IM token it hands out, with the user id it stands for. */
    public static void registerToken(String token, String userId) {
        synchronized (LOCK) {
            sTokens.put(token, userId);
        }
    }

    static String userOfToken(String token) {
        synchronized (LOCK) {
            return token == null ? null : sTokens.get(token);
        }
    }

    /** Adds a member with this user id to the room; listener (may be null) gets what others say there. */
    public static Member joinAs(String roomId, String userId, RongIMClient.OnReceiveMessageListener listener) {
        Member m = new Member(userId, listener);
        join(roomId, m);
        return m;
    }

    /** Delivers a notice (e.g. ProfileNotificationMessage) to every member of the room. */
    public static void pushToRoom(String roomId, MessageContent content) {
        deliver(roomId, null, content);
    }

    /** The user ids now in the room, in joining order (a user in it twice counts twice). */
    public static List<String> memberIds(String roomId) {
        List<String> ids = new ArrayList<>();
        synchronized (LOCK) {
            Set<Member> members = sRooms.get(roomId);
            if (members != null) {
                for (Member m : members) {
                    ids.add(m.mUserId);
                }
            }
        }
        return ids;
    }

    /** Empties every room and disconnects the app's client; registered tokens stay. */
    public static void reset() {
        synchronized (LOCK) {
            sRooms.clear();
        }
        RongIMClient.getInstance().disconnectLocal();
    }

    static void join(String roomId, Member m) {
        synchronized (LOCK) {
            Set<Member> members = sRooms.get(roomId);
            if (members == null) {
                members = new LinkedHashSet<>();
                sRooms.put(roomId, members);
            }
            members.add(m);
        }
    }

    static boolean quit(String roomId, Member m) {
        synchronized (LOCK) {
            Set<Member> members = sRooms.get(roomId);
            if (members == null || !members.remove(m)) {
                return false;
            }
            if (members.isEmpty()) {
                sRooms.remove(roomId);
            }
        }
        return true;
    }

    static boolean isIn(String roomId, Member m) {
        synchronized (LOCK) {
            Set<Member> members = sRooms.get(roomId);
            return members != null && members.contains(m);
        }
    }

    /** Posts content to every member of the room except the sender, each on the main thread. */
    static void deliver(String roomId, Member from, MessageContent content) {
        final List<Member> to = new ArrayList<>();
        synchronized (LOCK) {
            Set<Member> members = sRooms.get(roomId);
            if (members != null) {
                for (Member m : members) {
                    if (m != from) {
                        to.add(m);
                    }
                }
            }
        }
        final Message message = new Message(content);
        for (final Member m : to) {
            main(new Runnable() {
                @Override
                public void run() {
                    m.receive(message);
                }
            });
        }
    }

    static void main(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
