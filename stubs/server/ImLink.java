// Stand-in for the app's backend (a server that can't be had): its link to the in-process IM replacement (stubs/io/rong/imlib, RongIMHub).
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import io.rong.imlib.RongIMHub;
import io.rong.message.ProfileNotificationMessage;

/**
 * The only place the server touches the IM stand-in. The hub lives in the app's process (Android
 * classes), so when the server runs alone through its main() these calls are skipped.
 */
public class ImLink {

    /** Room notices travel through the IM service: they reach the room a moment after the reply, in order. */
    private static final ScheduledExecutorService PUSH = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "im-push");
        t.setDaemon(true);
        return t;
    });

    /** The notices a request raised, held until its reply has been sent. */
    private static final ThreadLocal<List<Runnable>> PENDING = ThreadLocal.withInitial(ArrayList::new);

    /** Tells the hub which user an IM token (loginByStart's rongToken) stands for. */
    static void registerToken(String token, String usrId) {
        try {
            Hub.registerToken(token, usrId);
        } catch (LinkageError e) {
            // running alone: no IM service in this process
        }
    }

    /** Holds a room notice (ProfileNotificationMessage: "onlineNum", "GetArtistHead", "GetUserHeadList") for replySent. */
    static void pushNotice(String roomId, String operation, String json) {
        PENDING.get().add(() -> {
            try {
                Hub.pushNotice(roomId, operation, json);
            } catch (LinkageError e) {
                // running alone: no IM service in this process
            }
        });
    }

    /** Called once a reply has been sent: its notices go out 100 ms later. */
    static void replySent() {
        for (Runnable notice : PENDING.get()) {
            PUSH.schedule(notice, 100, TimeUnit.MILLISECONDS);
        }
        PENDING.get().clear();
    }

    /** The calls themselves, in their own class so that a missing IM stand-in fails inside the try above. */
    private static class Hub {
        static void registerToken(String token, String usrId) {
            RongIMHub.registerToken(token, usrId);
        }

        static void pushNotice(String roomId, String operation, String json) {
            RongIMHub.pushToRoom(roomId, ProfileNotificationMessage.obtain(operation, json));
        }
    }
}
