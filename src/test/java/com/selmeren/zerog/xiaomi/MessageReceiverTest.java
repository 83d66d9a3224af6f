/*
 * Checks how MessageReceiver turns the JSON param of a push into a screen to open: for clicks in
 * the foreground, arrivals in the foreground and clicks in the background. It also checks which
 * payloads are dropped. Each test builds a MiPushMessage with push() and hands it to
 * MiPushClient.deliver as a click or an arrival, then inspects the next activity the app started.
 * Starts left over from launching main are drained first; otherwise nextStarted() would return one
 * of those instead of the start the push caused.
 */
package com.selmeren.zerog.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.selmeren.zerog.AppTestBase;
import com.selmeren.zerog.R;
import com.selmeren.zerog.activity.ActiveActivity;
import com.selmeren.zerog.activity.DetailActivity;
import com.selmeren.zerog.activity.LiveActivity;
import com.selmeren.zerog.activity.LiveLandActivity;
import com.selmeren.zerog.activity.MainActivity;
import com.selmeren.zerog.activity.PerInfoActivity;
import com.selmeren.zerog.activity.PlayBackLandActivity;
import com.selmeren.zerog.activity.SplashActivity;
import com.selmeren.zerog.activity.UpdateActivity;
import com.selmeren.zerog.model.XiaoMiModel;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import server.FansServer;

/** Push messages handed to MessageReceiver through the push stand-in, routed by screenId. */
@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest extends AppTestBase {

    /**
     * Builds a message with a fixed title and description. The param extra is set only when one is
     * given, so push(null) yields a message with no extras, which is the first drop case in
     * payloadParseRules.
     */
    static MiPushMessage push(String param) {
        MiPushMessage m = new MiPushMessage();
        m.setTitle("通知");
        m.setDescription("新消息");
        if (param != null) {
            m.setExtra(Collections.singletonMap("param", param));
        }
        return m;
    }

    /**
     * Lets queued work run for 3000 ms, then pops every recorded start. The loop body is empty
     * because getNextStartedActivity removes the entry it returns.
     */
    static void drainStarted() {
        idleFor(3000);
        while (shadowOf(app()).getNextStartedActivity() != null) {
        }
    }

    /**
     * Delivers the message as a click and returns the next recorded start, which relies on
     * drainStarted having emptied the queue beforehand.
     */
    static Intent clicked(String param) {
        MiPushClient.deliver(app(), push(param), MiPushClient.KIND_CLICKED);
        return nextStarted();
    }

    static void assertOpens(Class<?> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    /**
     * Makes the app's own process the only one the shadow ActivityManager reports, with importance
     * cached for background or foreground otherwise.
     */
    static void setBackground(boolean background) {
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(
                app().getPackageName(), android.os.Process.myPid(), null);
        p.importance = background ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(p));
    }

    @Test
    public void clickInForegroundOpensEachScreen() {
        launchToMain();
        drainStarted();

        // 1.2.1 with an itemId opens DetailActivity with type "0" and the item as detail_id, both
        // inside the bundle_name bundle; 1.5.1 in the background test gives type "4" instead.
        Intent i = clicked("{\"screenId\":\"1.2.1\",\"itemId\":\"1001\"}");
        assertOpens(DetailActivity.class, i);
        Bundle b = i.getBundleExtra("bundle_name");
        assertEquals("0", b.getString("type"));
        assertEquals("1001", b.getString("detail_id"));

        i = clicked("{\"screenId\":\"4.1.2\",\"itemId\":\"101\"}");
        assertOpens(LiveActivity.class, i);
        assertEquals("101", i.getStringExtra("live_id"));
        // The play and image URLs equal FansServer's stored row for room 101, so they come from
        // the server and not from the payload, which carries only the ids.
        assertEquals(FansServer.state().rooms.get("101").row.getString("playUrl"), i.getStringExtra("play_url"));
        assertEquals(FansServer.state().rooms.get("101").row.getString("backgroundPhoto"), i.getStringExtra("image_url"));

        i = clicked("{\"screenId\":\"4.1.4\",\"itemId\":\"601\"}");
        assertOpens(PlayBackLandActivity.class, i);
        assertEquals("601", i.getStringExtra("playback_id"));
        assertEquals(FansServer.state().rooms.get("601").row.getString("playUrl"), i.getStringExtra("play_url"));

        i = clicked("{\"screenId\":\"6.2\",\"url\":\"http%3A%2F%2Finfo.app.example%2Fpromo%2F1.html\"}");
        assertOpens(ActiveActivity.class, i);
        assertEquals("http://info.app.example/promo/1.html", i.getStringExtra("url"));

        // These two screens open from a screenId alone, with no itemId.
        assertOpens(PerInfoActivity.class, clicked("{\"screenId\":\"5.2\"}"));
        assertOpens(UpdateActivity.class, clicked("{\"screenId\":\"5.4.5\"}"));
    }

    @Test
    public void arrivalInForegroundAsksFirst() {
        MainActivity main = launchToMain();
        drainStarted();
        // An arrival while main is in front shows main's dialog, with the description as its title
        // text, and starts nothing until the dialog is confirmed.
        MiPushClient.deliver(app(), push("{\"screenId\":\"4.1.1\",\"itemId\":\"101\"}"), MiPushClient.KIND_ARRIVED);
        idleFor(100);
        assertEquals("新消息", ((TextView) main.dialogView.getContentView().findViewById(R.id.contentTitle)).getText().toString());
        assertNull(shadowOf(app()).getNextStartedActivity());

        // Confirming opens 4.1.1 as LiveLandActivity, whereas a click on 4.1.2 above opened
        // LiveActivity.
        main.dialogView.getContentView().findViewById(R.id.confirmBtn).performClick();
        Intent i = nextStarted();
        assertOpens(LiveLandActivity.class, i);
        assertEquals("101", i.getStringExtra("live_id"));

        // the receiver's own routing knows no update screen: the prompt's confirm opens nothing
        MiPushClient.deliver(app(), push("{\"screenId\":\"5.4.5\"}"), MiPushClient.KIND_ARRIVED);
        idleFor(100);
        main.dialogView.getContentView().findViewById(R.id.confirmBtn).performClick();
        // Waits the same 3000 ms that drainStarted allows for starts, so a late start would still
        // be recorded before the check that none happened.
        idleFor(3000);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void clickInBackgroundEntersThroughSplash() {
        // With the process reported as cached, a click on 1.5.1 starts SplashActivity instead of
        // the detail screen. The foreground state is restored before main is launched from that
        // splash intent.
        setBackground(true);
        Intent splash = clicked("{\"screenId\":\"1.5.1\",\"itemId\":\"5001\"}");
        assertOpens(SplashActivity.class, splash);
        setBackground(false);

        // The detail screen is started only once main has come up from the splash intent, and it
        // gets the payload's item with type "4".
        launchToMain(splash);
        Intent i = nextStarted();
        assertOpens(DetailActivity.class, i);
        assertEquals("4", i.getBundleExtra("bundle_name").getString("type"));
        assertEquals("5001", i.getBundleExtra("bundle_name").getString("detail_id"));
    }

    @Test
    public void payloadParseRules() {
        // No main screen is launched here, so the process is reported as background. A payload
        // that was accepted would start the splash screen, and none of these three may start
        // anything.
        setBackground(true);
        // no param, no screenId, an empty screenId: dropped
        for (String param : new String[]{null, "{\"itemId\":\"1001\"}", "{\"screenId\":\"\",\"itemId\":\"1001\"}"}) {
            MiPushClient.deliver(app(), push(param), MiPushClient.KIND_CLICKED);
            idleFor(100);
            assertNull(shadowOf(app()).getNextStartedActivity());
        }
        // the model carries screenId, itemId, url, the title and the description as messageId
        XiaoMiModel m = clicked("{\"screenId\":\"6.2\",\"itemId\":\"9\",\"url\":\"a%2Fb\"}").getParcelableExtra("param");
        assertEquals("6.2", m.screenId);
        assertEquals("9", m.itemId);
        assertEquals("a%2Fb", m.url);
        assertEquals("通知", m.title);
        assertEquals("新消息", m.messageId);
    }
}
