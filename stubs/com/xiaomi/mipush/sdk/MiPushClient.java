// Stand-in for Xiaomi push's MiPushClient (com.xiaomi.mipush.sdk; not served; no push service here):
// registration kept in memory, each command's result broadcast to the app's
// PushMessageReceiver; deliver(...) hands a push message to that receiver as the push service would.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ALIAS = "set-alias";
    public static final String COMMAND_UNSET_ALIAS = "unset-alias";

    /** How deliver hands a message over: pass-through, notification arrived, notification clicked. */
    public static final int KIND_PASS_THROUGH = 0;
    public static final int KIND_ARRIVED = 1;
    public static final int KIND_CLICKED = 2;

    private static String sRegId;

    private MiPushClient() {
    }

    /** Registers this app with the push service; the receiver gets the "register" result with the id. */
    public static void registerPush(Context context, String appId, String appKey) {
        String regId;
        synchronized (MiPushClient.class) {
            if (sRegId == null) {
                sRegId = "reg-" + context.getPackageName() + "-" + appId;
            }
            regId = sRegId;
        }
        command(context, COMMAND_REGISTER, regId);
    }

    public static void setAlias(Context context, String alias, String category) {
        command(context, COMMAND_SET_ALIAS, alias);
    }

    public static void unsetAlias(Context context, String alias, String category) {
        command(context, COMMAND_UNSET_ALIAS, alias);
    }

    /** The broadcast that hands message to the app's receiver (kind: KIND_*); also usable with onReceive directly. */
    public static Intent intentFor(Context context, MiPushMessage message, int kind) {
        Intent intent = new Intent(kind == KIND_ARRIVED ? PushMessageReceiver.ACTION_MESSAGE_ARRIVED
                : PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_MESSAGE, message);
        intent.putExtra(PushMessageReceiver.EXTRA_CLICKED, kind == KIND_CLICKED);
        intent.putExtra(PushMessageReceiver.EXTRA_PASS_THROUGH, kind == KIND_PASS_THROUGH);
        return intent;
    }

    /** Sends a push message to this app as the push service would (kind: KIND_*). */
    public static void deliver(Context context, MiPushMessage message, int kind) {
        context.sendBroadcast(intentFor(context, message, kind));
    }

    private static void command(Context context, String command, String argument) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_MESSAGE,
                new MiPushCommandMessage(command, Collections.singletonList(argument), 0L, null));
        context.sendBroadcast(intent);
    }
}
