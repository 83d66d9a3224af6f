/*
 * Tests the singles tab of the Music page on MainActivity's information pager. openSingles
 * switches to page 4 and waits for the first page, and row, name and playing read the
 * XRecyclerView's child views. The test plays, pauses and resumes the first single until it ends,
 * then opens the second single's detail. Last, it searches from the Albums tab, first with a term
 * that finds nothing and then with one that shows a shorter singles list.
 */
package com.selmeren.zerog.fragment.information.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selmeren.zerog.AppTestBase;
import com.selmeren.zerog.R;
import com.selmeren.zerog.activity.DetailActivity;
import com.selmeren.zerog.activity.MainActivity;
import com.selmeren.zerog.view.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

import server.FansServer;

/** The singles list of the Music page, play and pause, search, the title's detail. */
@RunWith(RobolectricTestRunner.class)
public class SingleFragmentTest extends AppTestBase {

    /** MainActivity's Information tab, page 4 (Music), singles tab, once the first page is in. */
    private static XRecyclerView openSingles(MainActivity main) {
        ((ViewPager) main.findViewById(R.id.information_viewpager)).setCurrentItem(4);
        // The count includes two extra items beyond the data rows, as the test asserts with 10 +
        // 2, so more than two means at least one single has arrived.
        idleFor(100);
        final XRecyclerView list = (XRecyclerView) main.findViewById(R.id.single_recycler);
        waitFor(() -> list.getAdapter().getItemCount() > 2);
        idleFor(1000);
        return list;
    }

    /** Row i of the list (child 0 is the pull-to-refresh header). */
    private static View row(XRecyclerView list, int i) {
        return list.getChildAt(i + 1);
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.item_sigle_name)).getText().toString();
    }

    private static boolean playing(View row) {
        // A row counts as playing while its state indicator is visible.
        return row.findViewById(R.id.item_single_state).getVisibility() == View.VISIBLE;
    }

    @Test
    public void singlesPlayPauseSearchAndDetail() {
        List<DataSource> played = PLAYED;
        MainActivity main = launchToMain();
        XRecyclerView list = openSingles(main);
        JSONObject first = FansServer.state().music.get(0);
        // The first page holds ten singles plus the two extra items.
        assertEquals(10 + 2, list.getAdapter().getItemCount());
        assertEquals(first.getString("name"), name(row(list, 0)));

        // The same control toggles: the first tap plays, the second pauses and the third resumes,
        // and the resume adds no second entry to played, as the size check of 1 shows.
        row(list, 0).findViewById(R.id.item_single_control).performClick();
        idleFor(100);
        assertEquals(DataSource.toDataSource(first.getString("url")), played.get(0));
        assertTrue(playing(row(list, 0)));
        row(list, 0).findViewById(R.id.item_single_control).performClick();
        idleFor(100);
        assertFalse(playing(row(list, 0)));
        row(list, 0).findViewById(R.id.item_single_control).performClick();
        idleFor(100);
        assertTrue(playing(row(list, 0)));
        idleFor(3000); // the tone ends: the row goes back to "play"
        assertFalse(playing(row(list, 0)));
        assertEquals(1, played.size());

        // Tapping the row body opens DetailActivity, with type "4" and the music id in the bundle
        // stored under bundle_name.
        row(list, 1).findViewById(R.id.item_single).performClick();
        Intent detail = nextStarted();
        Bundle b = detail.getBundleExtra("bundle_name");
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("4", b.getString("type"));
        assertEquals(FansServer.state().music.get(1).getString("music_id"), b.getString("detail_id"));

        // a search from the Albums tab goes back to the singles
        ((TabLayout) main.findViewById(R.id.music_tablayout)).getTabAt(1).select();
        idleFor(1500);
        EditText search = (EditText) main.findViewById(R.id.music_search_content);
        // The first term has no match, so only the not-found toast is awaited.
        search.setText("没有这首歌");
        main.findViewById(R.id.music_search_btn).performClick();
        waitFor(() -> "没有找到相关音乐".equals(ShadowToast.getTextOfLatestToast()));
        // The singles list is looked up again from the activity before the second search.
        final XRecyclerView singles = (XRecyclerView) main.findViewById(R.id.single_recycler);
        search.setText("月影");
        main.findViewById(R.id.music_search_btn).performClick();
        // A successful search shows as the count dropping below the first page's twelve items,
        // with the matching single in row 0.
        waitFor(() -> singles.getAdapter().getItemCount() < 12);
        idleFor(1000);
        assertEquals("月影", name(row(singles, 0)));
    }
}
