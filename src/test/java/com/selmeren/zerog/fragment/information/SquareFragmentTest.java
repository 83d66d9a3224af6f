/*
 * Covers the square page, opened as page 0, which is fed by the fake server's banners, bulletins
 * and blogs. The first test waits for the full feed and checks the first blog row and its picture
 * grid. It then taps the bulletin card and every clickable banner child to check the intents they
 * start, and finishes the activity to check that the banner's timer thread stops. The second test
 * empties the server's blogs to show that an incomplete feed is fetched again on the next resume,
 * while a complete one is kept and not requested a third time.
 */
package com.selmeren.zerog.fragment.information;

import static com.selmeren.zerog.fragment.InformationFragmentTest.assertDetail;
import static com.selmeren.zerog.fragment.InformationFragmentTest.calls;
import static com.selmeren.zerog.fragment.InformationFragmentTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selmeren.zerog.AppTestBase;
import com.selmeren.zerog.R;
import com.selmeren.zerog.fragment.InformationFragmentTest;
import com.selmeren.zerog.activity.ActiveActivity;
import com.selmeren.zerog.activity.MainActivity;
import com.selmeren.zerog.viewHolder.HeaderViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import server.FansServer;
import server.Store;

/** The square's banners, bulletins and blogs from the server, what a tap opens, and when its cache is reused. */
@RunWith(RobolectricTestRunner.class)
public class SquareFragmentTest extends AppTestBase {

    @Test
    public void squareShowsTheFeedAndOpensBannerAndBulletin() throws Exception {
        Store s = FansServer.state();
        int bulletins = s.bulletins.size();
        MainActivity main = InformationFragmentTest.main();
        // The feed is expected to hold one adapter item per bulletin and per blog plus two more,
        // and the first blog is looked for at position bulletins + 2.
        RecyclerView list = InformationFragmentTest.page(main, 0, R.id.square_recycler_view, bulletins + s.blogs.size() + 2);

        JSONObject blog = s.blogs.get(0);
        View blogRow = InformationFragmentTest.row(list, bulletins + 2);
        assertEquals(blog.getString("screen_name"), ((TextView) blogRow.findViewById(R.id.titleSummaryText)).getText().toString());
        // pic_Ids holds comma-separated ids and the grid must show one cell per id, so "a,b,c"
        // gives three cells.
        assertEquals(blog.getString("pic_Ids").split(",").length,
                ((GridView) blogRow.findViewById(R.id.pictureGridView)).getAdapter().getCount());

        JSONObject bulletin = s.bulletins.get(0);
        View card = InformationFragmentTest.row(list, 1);
        // The card's text is polled until it contains the first bulletin's title, rather than
        // being read once straight after the row is fetched.
        until(() -> ((TextView) card.findViewById(R.id.square_image_text)).getText().toString().contains(bulletin.getString("title")));
        card.findViewById(R.id.square_layout).performClick();
        // Here the detail type comes from the bulletin's own "type" field, whereas the other lists
        // expect a fixed type.
        assertDetail(nextStarted(), bulletin.getString("type"), bulletin.getString("id"));

        Set<String> urls = new HashSet<>();
        for (JSONObject b : s.banners) {
            urls.add(b.getString("banner_url"));
        }
        // Fetching row 0 brings the header into view so its view holder can be looked up by
        // adapter position on the next line.
        InformationFragmentTest.row(list, 0);
        HeaderViewHolder header = (HeaderViewHolder) list.findViewHolderForAdapterPosition(0);
        int opened = 0;
        // Only banner children with a click listener are tapped, and at least one must exist; each
        // must start ActiveActivity with one of the server's banner URLs.
        for (int i = 0; i < header.mBanner.getChildCount(); i++) {
            if (header.mBanner.getChildAt(i).hasOnClickListeners()) {
                header.mBanner.getChildAt(i).performClick();
                Intent active = nextStarted();
                assertEquals(ActiveActivity.class.getName(), active.getComponent().getClassName());
                assertTrue(urls.contains(active.getStringExtra("url")));
                opened++;
            }
        }
        assertTrue(opened > 0);

        // the banner's timer thread ends with its screen
        Field timer = HeaderViewHolder.class.getDeclaredField("mThread");
        // mThread is private, so it is read through reflection; after finish() the test waits up
        // to six seconds for that thread to exit.
        timer.setAccessible(true);
        Thread thread = (Thread) timer.get(header);
        main.finish();
        thread.join(6000);
        assertFalse(thread.isAlive());
    }

    @Test
    public void cacheIsReusedOnlyWhenBannersBulletinsAndBlogsAreAllThere() {
        Store s = FansServer.state();
        List<JSONObject> blogs;
        // Blogs are copied and cleared under the store's monitor, so the first load sees banners
        // and bulletins but no blogs; the copy is restored later.
        synchronized (s) {
            blogs = new ArrayList<>(s.blogs);
            s.blogs.clear();
        }
        ActivityController<MainActivity> main = InformationFragmentTest.launch();
        InformationFragmentTest.page(main.get(), 0, R.id.square_recycler_view, s.bulletins.size() + 2);
        // With no blogs, the feed counts only the bulletins plus two, and exactly one
        // GetPiazzaData request has been made.
        assertEquals(1, calls("GetPiazzaData"));

        synchronized (s) {
            s.blogs.addAll(blogs);
        }
        // Once the blogs are back, restarting the activity makes the square request its data
        // again, because the first result lacked blogs, so the call count rises to 2.
        main.pause().stop().restart().start().resume();
        RecyclerView list = InformationFragmentTest.page(main.get(), 0, R.id.square_recycler_view, s.bulletins.size() + blogs.size() + 2);
        assertEquals(2, calls("GetPiazzaData"));

        // GetFansData calls are counted before the next restart so the test can wait until that
        // restart has reached the server.
        int fansData = calls("GetFansData");
        main.pause().stop().restart().start().resume();
        until(() -> calls("GetFansData") > fansData);
        // A further second is idled and GetPiazzaData must still be 2, because a cache holding
        // banners, bulletins and blogs is reused rather than fetched again.
        idleFor(1000);
        assertEquals(2, calls("GetPiazzaData"));
        assertEquals(s.bulletins.size() + blogs.size() + 2, list.getAdapter().getItemCount());
    }
}
