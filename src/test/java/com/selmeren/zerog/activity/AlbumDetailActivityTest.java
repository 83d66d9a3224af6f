/*
 * Goes from the main screen to the albums tab of the Music page, opens the first album and checks
 * its screen against the server's disc and music lists. The album's name, introduction and track
 * rows are compared with the disc's fields and with the music entries filtered by disc_id. The
 * cover pager's size is checked, and tapping a track is checked through the shared PLAYED list of
 * data sources.
 */
package com.selmeren.zerog.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selmeren.zerog.AppTestBase;
import com.selmeren.zerog.R;
import com.selmeren.zerog.model.AlbumModel;
import com.selmeren.zerog.view.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import server.FansServer;

/** The Albums tab of the Music page and an album's screen: cover pager, intro, tracks that play. */
@RunWith(RobolectricTestRunner.class)
public class AlbumDetailActivityTest extends AppTestBase {

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void albumShowsCoversIntroAndTracks() {
        // Index 0 of this list must be the track tapped at the end, so nothing may play before it.
        final List<DataSource> played = PLAYED;
        MainActivity main = launchToMain();
        ((ViewPager) main.findViewById(R.id.information_viewpager)).setCurrentItem(4);
        idleFor(100);
        ((TabLayout) main.findViewById(R.id.music_tablayout)).getTabAt(1).select();
        idleFor(100);
        final XRecyclerView albums = (XRecyclerView) main.findViewById(R.id.special_recycler);
        // The server's first disc is compared with child 1, so albums start one child down in this
        // recycler.
        waitFor(() -> albums.getAdapter().getItemCount() > 2);
        // The extra second lets the rows lay out before their text is read.
        idleFor(1000);
        JSONObject disc = FansServer.state().discs.get(0);
        assertEquals(disc.getString("name"), text(albums.getChildAt(1), R.id.item_special_name));

        albums.getChildAt(1).performClick();
        Intent intent = nextStarted();
        assertEquals(disc.getString("disc_id"), ((AlbumModel) intent.getSerializableExtra("album")).disc_id);
        AlbumDetailActivity detail = open(intent);
        final RecyclerView tracks = (RecyclerView) detail.findViewById(R.id.album_detail_recycler);
        waitFor(() -> tracks.getAdapter().getItemCount() > 0);
        idleFor(100);
        // The album's tracks are the server music entries whose disc_id matches the disc's, kept
        // in server order.
        List<JSONObject> music = new ArrayList<>();
        for (JSONObject m : FansServer.state().music) {
            if (m.getString("disc_id").equals(disc.getString("disc_id"))) {
                music.add(m);
            }
        }
        assertEquals(music.size(), tracks.getAdapter().getItemCount());
        assertEquals(music.get(0).getString("name"), text(tracks.getChildAt(0), R.id.item_sigle_name));
        assertEquals(disc.getString("name"), text(detail.getWindow().getDecorView(), R.id.album_detail_name));
        assertEquals(disc.getString("detail"), text(detail.getWindow().getDecorView(), R.id.album_detail_introduction));
        // the disc cover, one per track, and a copy of each end's cover at the other end
        ViewPager covers = (ViewPager) detail.findViewById(R.id.album_detail_cover_picture);
        // With three tracks, for example, the pager holds 1 + 3 + 2 = 6 pages.
        assertEquals(1 + music.size() + 2, covers.getAdapter().getCount());

        // Tapping the control of the second track must play that track's url and show its playing
        // state on the same row.
        tracks.getChildAt(1).findViewById(R.id.item_single_control).performClick();
        idleFor(100);
        assertEquals(DataSource.toDataSource(music.get(1).getString("url")), played.get(0));
        assertEquals(View.VISIBLE, tracks.getChildAt(1).findViewById(R.id.item_single_state).getVisibility());
    }
}
