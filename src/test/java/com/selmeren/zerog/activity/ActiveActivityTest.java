/*
 * Opens a promo page from the main screen's banner and checks that it loads the banner's url,
 * shows its title and closes with its head button; an intent with no url must leave the web view
 * with nothing loaded.
 */
package com.selmeren.zerog.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import com.selmeren.zerog.AppTestBase;
import com.selmeren.zerog.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.FansServer;

/** The promo page a Square banner opens, with its close button; no url, no page. */
@RunWith(RobolectricTestRunner.class)
public class ActiveActivityTest extends AppTestBase {

    @Test
    public void bannerOpensPromoPageThatCloses() {
        MainActivity main = launchToMain();
        // A one-element array lets the lambda keep the pager it finds; the wait needs more than
        // two pages before any child is clicked.
        final ViewPager[] banner = new ViewPager[1];
        waitFor(() -> (banner[0] = (ViewPager) main.findViewById(R.id.vpInfoBanner)) != null
                && banner[0].getAdapter() != null && banner[0].getAdapter().getCount() > 2);
        // Only the child lying at the pager's scroll position is the page on screen, so just that
        // one is clicked.
        for (int c = 0; c < banner[0].getChildCount(); c++) {
            if (banner[0].getChildAt(c).getLeft() == banner[0].getScrollX()) {
                banner[0].getChildAt(c).performClick();
            }
        }
        Intent intent = nextStarted();
        // Pager positions are one ahead of the server's banner list; for example, item 1 maps to
        // banner 0.
        String url = FansServer.state().banners.get(banner[0].getCurrentItem() - 1).getString("banner_url");
        assertEquals(url, intent.getStringExtra("url"));
        ActiveActivity active = open(intent);

        // The activity must load exactly the url the intent carried and finish when the head
        // button is tapped.
        WebView web = (WebView) active.findViewById(R.id.activeWebView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals(active.getString(R.string.active_detail), ((TextView) active.findViewById(R.id.tv_head)).getText().toString());
        active.findViewById(R.id.iv_my).performClick();
        assertTrue(active.isFinishing());

        ActiveActivity blank = open(new Intent(app(), ActiveActivity.class));
        assertNull(shadowOf((WebView) blank.findViewById(R.id.activeWebView)).getLastLoadedUrl());
    }
}
