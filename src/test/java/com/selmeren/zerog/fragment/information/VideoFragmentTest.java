/*
 * Tests the video page, opened as page 5, where videos that share a non-empty series_id collapse
 * into one row that holds an inner episode list. rows counts the distinct keys among the first
 * videos to predict how many rows that prefix produces. The test finds the first video that
 * belongs to a series and checks its row's name and episode count. It then clicks that row's
 * second episode, loads every page, and opens the first row.
 */
package com.selmeren.zerog.fragment.information;

import static com.selmeren.zerog.fragment.InformationFragmentTest.assertDetail;
import static com.selmeren.zerog.fragment.InformationFragmentTest.until;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selmeren.zerog.AppTestBase;
import com.selmeren.zerog.R;
import com.selmeren.zerog.fragment.InformationFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import server.FansServer;

/** One video row per series with its episodes, paged to the end; a row or an episode opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest extends AppTestBase {

    /** Rows the list shows for the server's videos [0, to): one per series, the rest one each. */
    private static int rows(List<JSONObject> videos, int to) {
        Set<String> keys = new LinkedHashSet<>();
        // A video with an empty series_id is keyed by its video_id, so it stays a row of its own,
        // and the insertion-ordered set keeps each key's first position. For example, series ids
        // "", "s", "s", "" give the keys v0, s, v3, which is three rows.
        for (JSONObject v : videos.subList(0, to)) {
            keys.add(v.getString("series_id").isEmpty() ? v.getString("video_id") : v.getString("series_id"));
        }
        return keys.size();
    }

    @Test
    public void videoRowsGroupSeriesPageToTheEndAndOpenDetail() {
        List<JSONObject> videos = FansServer.state().videos;
        RecyclerView list = InformationFragmentTest.page(InformationFragmentTest.main(), 5, R.id.video_recyclerview, rows(videos, 10) + 2);
        int series = 0;
        // series stops at the index of the first video with a series id.
        while (videos.get(series).getString("series_id").isEmpty()) {
            series++;
        }
        String seriesId = videos.get(series).getString("series_id");
        // rows(videos, series + 1) is that series' row number counted from 1, and data rows start
        // at adapter position 1, so the position equals that count.
        View row = InformationFragmentTest.row(list, 1 + rows(videos, series + 1) - 1);
        assertEquals(videos.get(series).getString("name"), ((TextView) row.findViewById(R.id.video_name)).getText().toString());
        RecyclerView episodes = (RecyclerView) row.findViewById(R.id.video_item_lstpastvideo_recyclerview);
        int count = 0;
        for (JSONObject v : videos) {
            count += seriesId.equals(v.getString("series_id")) ? 1 : 0;
        }
        // The inner list must hold every video of the series in the whole server list, not only
        // those on the first page.
        assertEquals(count, episodes.getAdapter().getItemCount());

        // The inner list is scrolled so that position 1 has a view holder; its click is expected
        // to open video series + 1, the next entry in the server list, with type "3".
        episodes.scrollToPosition(1);
        idleFor(100);
        episodes.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertDetail(nextStarted(), "3", videos.get(series + 1).getString("video_id"));

        InformationFragmentTest.loadMore(list);
        // After loading more, the count is the row count of all videos plus two.
        until(() -> list.getAdapter().getItemCount() == rows(videos, videos.size()) + 2);
        InformationFragmentTest.untilNoMoreToast(list);
        InformationFragmentTest.row(list, 1).performClick();
        assertDetail(nextStarted(), "3", videos.get(0).getString("video_id"));
    }
}
