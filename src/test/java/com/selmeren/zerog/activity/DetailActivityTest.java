/*
 * Checks the detail web page that news rows and pushes open: the url it loads with session
 * parameters, the cover and spinner it clears when the page calls its bridge, its share and
 * full-screen calls, and how its web client treats links. fetch reads a page from the test server
 * so a test can look inside the HTML the web view was pointed at. pushed opens a detail screen as
 * a push does, by handing a model to MessageReceiver and opening the activity that call starts.
 */
package com.selmeren.zerog.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.selmeren.zerog.AppTestBase;
import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.R;
import com.selmeren.zerog.model.XiaoMiModel;
import com.selmeren.zerog.utils.FansJsInterface;
import com.selmeren.zerog.utils.SharePreferenceUtil;
import com.selmeren.zerog.xiaomi.MessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.FansServer;

/** The detail web page, sharing from its bridge, an in-page Alipay link (unpaid). */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest extends AppTestBase {

    /**
     * Reads a whole url as UTF-8 text; URI.toASCIIString percent-encodes non-ASCII characters
     * first, and the loop stops when read returns -1 at the end of the stream.
     */
    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(new URI(url).toASCIIString()).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                out.write(b, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    static WebView web(DetailActivity d) {
        return (WebView) d.findViewById(R.id.detail_web_view);
    }

    /** DetailActivity as a push of that screen opens it (MessageReceiver builds the intent). */
    static DetailActivity pushed(String screenId, String itemId) {
        XiaoMiModel model = new XiaoMiModel();
        model.screenId = screenId;
        model.itemId = itemId;
        // The tests below pass 1.6.1 with a video id and 1.3.1 with an itinerary id.
        MessageReceiver.doMessage(app(), model);
        return open(nextStarted());
    }

    @Test
    public void newsRowOpensItsPageWithSession() throws Exception {
        MainActivity main = launchToMain();
        ((ViewPager) main.findViewById(R.id.information_viewpager)).setCurrentItem(1);
        final View[] row = new View[1];
        waitFor(() -> (row[0] = main.findViewById(R.id.news_item)) != null);
        row[0].performClick();
        DetailActivity d = open(nextStarted());

        String id = FansServer.state().news.get(0).getString("news_id");
        // The url carries the news id and the session: user id, an empty phone for this guest,
        // signPwd from the verify code, the stored version, the device id and termCat=1; the match
        // is exact, so the parameter order counts.
        String url = "https://info.app.example/fansinfo/newsDetail?newsId=" + id + "&usrId=" + FansApplication.usrId
                + "&phone=&signPwd=" + FansApplication.verifyCode + "&version="
                + SharePreferenceUtil.getString(app(), "version") + "&deviceId=" + DEVICE_ID + "&termCat=1";
        assertEquals(url, shadowOf(web(d)).getLastLoadedUrl());
        assertEquals("新闻详情", ((TextView) d.findViewById(R.id.tv_head)).getText().toString());
        // Fetching the same url shows that the server serves that news item's page.
        String page = fetch(url);
        assertTrue(page.contains(FansServer.state().news.get(0).getString("title")));

        // the page's onload tells the bridge: the cover and the spinner go
        assertEquals(View.VISIBLE, d.mDetailBackground.getVisibility());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(page.contains("window.shareSdk.pageLoaded()"));
        ((FansJsInterface) shadowOf(web(d)).getJavascriptInterface("shareSdk")).pageLoaded();
        idleFor(100);
        assertEquals(View.GONE, d.mDetailBackground.getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withoutBundleCloses() {
        // Only create runs: an intent with no extras must make the activity finish at once.
        DetailActivity d = Robolectric.buildActivity(DetailActivity.class, new Intent(app(), DetailActivity.class))
                .create().get();
        assertTrue(d.isFinishing());
    }

    @Test
    public void pageShareAndFullScreenReachTheActivity() {
        DetailActivity d = pushed("1.6.1", FansServer.state().videos.get(0).getString("video_id"));
        FansJsInterface bridge = (FansJsInterface) shadowOf(web(d)).getJavascriptInterface("shareSdk");
        // Clearing the log leaves only the share made here to read back.
        ShadowLog.clear();
        bridge.share("page title", d.getShareUrl(), "text", "");
        idleFor(100);
        String shared = "";
        // All entries under the tag are joined before matching; the shared title must be the
        // screen's own title, not the page title passed to the bridge.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OnekeyShare")) {
            shared += item.msg;
        }
        assertTrue(shared, shared.contains("title=视频详情, titleUrl=" + d.getShareUrl()));
        assertFalse(ShadowLog.getLogsForTag("OneKeyShareCallback").isEmpty());
        // Sharing must not send the page to an infoShare url.
        assertFalse(shadowOf(web(d)).getLastLoadedUrl().contains("infoShare"));

        // Full screen hides the head bar and sets FLAG_FULLSCREEN, and default screen undoes both;
        // the idles let queued UI work run before each check.
        bridge.setFullScreen();
        idleFor(100);
        assertEquals(View.GONE, d.mDetailHead.getVisibility());
        assertTrue((d.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        bridge.setDefaultScreen();
        idleFor(100);
        assertEquals(View.VISIBLE, d.mDetailHead.getVisibility());
        assertEquals(0, d.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void alipayLinkStaysUnpaidAndOtherLinksLoad() throws Exception {
        String id = FansServer.state().itinerary.get(0).getString("travel_id");
        DetailActivity d = pushed("1.3.1", id);
        String pageUrl = shadowOf(web(d)).getLastLoadedUrl();
        // Captures the href of the element whose id is pay.
        Matcher m = Pattern.compile("id=\"pay\" href=\"([^\"]+)\"").matcher(fetch(pageUrl));
        assertTrue(m.find());

        // Threads alive before the call are recorded, so any new one named Thread-... that the
        // call starts can be joined, up to 5 s each, before the page is checked.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        assertTrue(shadowOf(web(d)).getWebViewClient().shouldOverrideUrlLoading(web(d), m.group(1)));
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && t.getName().startsWith("Thread-")) {
                t.join(5000);
            }
        }
        idleFor(100);
        // The pay link is handled without loading anything, so the last loaded url is still the
        // page itself.
        assertEquals(pageUrl, shadowOf(web(d)).getLastLoadedUrl());

        String link = "http://info.app.example/promo/1.html";
        // Other links are overridden too (true) but loaded into the same web view.
        assertTrue(shadowOf(web(d)).getWebViewClient().shouldOverrideUrlLoading(web(d), link));
        assertEquals(link, shadowOf(web(d)).getLastLoadedUrl());
    }
}
