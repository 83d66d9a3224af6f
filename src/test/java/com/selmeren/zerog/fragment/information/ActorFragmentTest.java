/*
 * Covers the artist directory on page 6 of the information pager and the follows page 7, both
 * filled from the in-process FansServer. The grid must match the server's artist list, each group
 * tab lists its group names, and tapping an artist opens DetailActivity with type 7. A guest's
 * follow tap leads to the SMS login; after it, follow taps flip the button's drawable and the
 * server user's favArtists, and page 7 lists the followed artist and a favourite item added
 * straight into server state.
 */
package com.selmeren.zerog.fragment.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selmeren.zerog.AppTestBase;
import com.selmeren.zerog.R;
import com.selmeren.zerog.activity.DetailActivity;
import com.selmeren.zerog.activity.MainActivity;
import com.selmeren.zerog.activity.MyActivity;
import com.selmeren.zerog.view.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.FansServer;
import server.Store;

/** The artist directory, follow / unfollow, My follows. */
@RunWith(RobolectricTestRunner.class)
public class ActorFragmentTest extends AppTestBase {

    /**
     * Phone number of the SMS login; the server keys that user by it, so users.get(PHONE) finds
     * them.
     */
    static final String PHONE = "13900139000";

    private static GridView openArtists(MainActivity main) {
        ((ViewPager) main.findViewById(R.id.information_viewpager)).setCurrentItem(6);
        idleFor(100);
        final GridView grid = (GridView) main.findViewById(R.id.gd_actor);
        // Waits until the adapter has items, then idles so the grid has laid out children for
        // getChildAt.
        waitFor(() -> grid.getAdapter().getCount() > 0);
        idleFor(100);
        return grid;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The detail screen an intent of the app opens: {type, detail_id}. */
    private static String detail(Intent intent) {
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        Bundle b = intent.getBundleExtra("bundle_name");
        // Returns "type/detail_id", for example "7/" followed by an artist id.
        return b.getString("type") + "/" + b.getString("detail_id");
    }

    /** Clicks a group tab; the names of the groups its list shows. */
    private static String groups(MainActivity main, int tab) {
        main.findViewById(tab).performClick();
        idleFor(100);
        ListView list = (ListView) main.findViewById(R.id.lv_actor);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds each item view with getView(i, null, list) instead of reading on-screen
            // children, so items off screen count too; names are joined with commas and no
            // trailing one.
            b.append(i == 0 ? "" : ",").append(text(list.getAdapter().getView(i, null, list), R.id.tv_actor_group_name));
        }
        return b.toString();
    }

    @Test
    public void gridAndGroupsShowServerArtists() {
        MainActivity main = launchToMain();
        GridView grid = openArtists(main);
        Store s = FansServer.state();
        assertEquals(s.artists.size(), grid.getAdapter().getCount());
        JSONObject first = s.artists.get(0);
        assertEquals(first.getString("name_cn"), text(grid.getChildAt(0), R.id.tv_actor_name));
        assertEquals(first.getString("period"), text(grid.getChildAt(0), R.id.tv_actor_period));

        assertEquals("一期生,二期生", groups(main, R.id.tv_period));
        assertEquals("白羊座,狮子座,射手座,双鱼座", groups(main, R.id.tv_constellation));
        assertEquals("星光队,月影队", groups(main, R.id.tv_team));
        // Back to the full grid before its first child is tapped.
        main.findViewById(R.id.tv_all).performClick();
        idleFor(100);

        grid.getChildAt(0).findViewById(R.id.iv_actor_head).performClick();
        assertEquals("7/" + first.getString("artist_id"), detail(nextStarted()));
    }

    @Test
    public void followAsksGuestToLoginThenFlipsAndShowsInMyFollows() {
        MainActivity main = launchToMain();
        GridView grid = openArtists(main);
        grid.getChildAt(0).findViewById(R.id.iv_actor_follow).performClick();
        Intent login = nextStarted();
        assertEquals(MyActivity.class.getName(), login.getComponent().getClassName());

        // Completes the SMS login in the MyActivity the follow tap started, then idles 4 s before
        // the follow state is read.
        loginWithSms(open(login), PHONE);
        idleFor(4000);

        final Store.User user = FansServer.state().users.get(PHONE);
        final String artistId = FansServer.state().artists.get(0).getString("artist_id");
        final View follow = grid.getChildAt(0).findViewById(R.id.iv_actor_follow);
        follow.performClick();
        // Once the follow took effect the button's background is made from button_follow, and the
        // server user holds the artist.
        waitFor(() -> shadowOf(follow.getBackground()).getCreatedFromResId() == R.drawable.button_follow);
        assertTrue(user.favArtists.containsKey(artistId));

        // a favourite content item of the user (favourited from a detail page)
        user.favInfos.add(JSONObject.parseObject("{itemId:'5002',title:'夏日微风',class:'4',publish_dat:'20261201',"
                + "favorites_dat:'20261217',introduction:'夏日微风',introduction_photo:'',publish_source:'官方'}"));
        ((ViewPager) main.findViewById(R.id.information_viewpager)).setCurrentItem(7);
        idleFor(100);
        final XRecyclerView artists = (XRecyclerView) main.findViewById(R.id.attention_actor_recyclerview);
        // One followed artist plus two more adapter items, so the artist's row is child 1; the
        // favourite item added straight to the server user shows later as class 音频 and opens
        // detail 4/5002.
        waitFor(() -> artists.getAdapter().getItemCount() == 1 + 2);
        idleFor(100);
        assertEquals(FansServer.state().artists.get(0).getString("name_cn"), text(artists.getChildAt(1), R.id.attention_actor_item_name));
        artists.getChildAt(1).performClick();
        assertEquals("7/" + artistId, detail(nextStarted()));

        ((TabLayout) main.findViewById(R.id.attention_tablayout)).getTabAt(2).select();
        idleFor(100);
        final XRecyclerView infos = (XRecyclerView) main.findViewById(R.id.attention_information_recyclerview);
        waitFor(() -> infos.getAdapter().getItemCount() == 1 + 2);
        idleFor(100);
        assertEquals("音频", text(infos.getChildAt(1), R.id.attention_information_item_class));
        infos.getChildAt(1).performClick();
        assertEquals("4/5002", detail(nextStarted()));

        ((ViewPager) main.findViewById(R.id.information_viewpager)).setCurrentItem(6);
        idleFor(100);
        // The same follow view, back on page 6, now unfollows: its background returns to
        // button_unfollow and favArtists loses the artist.
        follow.performClick();
        waitFor(() -> shadowOf(follow.getBackground()).getCreatedFromResId() == R.drawable.button_unfollow);
        assertFalse(user.favArtists.containsKey(artistId));
    }
}
