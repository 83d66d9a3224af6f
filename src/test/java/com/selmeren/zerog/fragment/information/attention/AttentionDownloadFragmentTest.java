/*
 * Follows one track from the Music page's singles list into the Downloads tab on page 7's
 * attention tabs. Tapping download on a single waits for AudioDao to record it, then checks the
 * saved file and the icon. The Downloads list must then show the track, open its detail, and play
 * it once. On a confirmed delete it must drop the row, the file and the database entry. Plays are
 * counted through the inherited PLAYED list.
 */
package com.selmeren.zerog.fragment.information.attention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selmeren.zerog.AppTestBase;
import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.R;
import com.selmeren.zerog.activity.DetailActivity;
import com.selmeren.zerog.activity.MainActivity;
import com.selmeren.zerog.db.dao.AudioDao;
import com.selmeren.zerog.fragment.InformationFragmentTest;
import com.selmeren.zerog.view.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.List;

import server.FansServer;

/** A single's download, then the Downloads tab of My follows lists the file, plays it and deletes it after asking. */
@RunWith(RobolectricTestRunner.class)
public class AttentionDownloadFragmentTest extends AppTestBase {

    @Test
    public void downloadedTrackIsListedPlayedAndDeleted() {
        // Only the size of PLAYED is read, so its element type does not matter here.
        final List<?> played = PLAYED;
        ActivityController<MainActivity> screen = InformationFragmentTest.launch();
        MainActivity main = screen.get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.information_viewpager);
        // Page 4 holds the singles list; the test waits for more than two items and then a further
        // second before using the rows.
        pager.setCurrentItem(4);
        idleFor(100);
        final XRecyclerView singles = (XRecyclerView) main.findViewById(R.id.single_recycler);
        waitFor(() -> singles.getAdapter().getItemCount() > 2);
        idleFor(1000);
        final JSONObject track = FansServer.state().music.get(1);
        // Child 0 of the XRecyclerView is its refresh header, so child 2 is the second data row
        // and shows music index 1.
        singles.getChildAt(2).findViewById(R.id.item_single_download).performClick();
        // The download counts as done once AudioDao returns a record for this user and music id.
        waitFor(() -> AudioDao.isMusicDownload(FansApplication.usrId, track.getString("music_id")) != null);
        idleFor(100);
        // The file is expected under the app's files dir at fans/<user id>/music/<track name>.mp3
        // and must be longer than 44 bytes.
        File file = new File(app().getFilesDir(), "fans/" + FansApplication.usrId + "/music/" + track.getString("name") + ".mp3");
        assertTrue(file.length() > 44);
        ImageView icon = (ImageView) singles.getChildAt(2).findViewById(R.id.item_single_download);
        // The row's download icon must now show the success drawable.
        assertEquals(R.drawable.icon_music_download_sucess, shadowOf(icon.getDrawable()).getCreatedFromResId());

        pager.setCurrentItem(7);
        idleFor(100);
        ((TabLayout) main.findViewById(R.id.attention_tablayout)).getTabAt(1).select();
        idleFor(100);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.attention_download_recyclerview);
        // Tab 1 of the attention tabs lists downloads, and it must hold only this one track.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals(track.getString("name"), ((TextView) row.findViewById(R.id.attention_download_sigle_name)).getText().toString());

        // the user opens the track's detail page and comes back
        row.findViewById(R.id.attention_download_ll).performClick();
        assertEquals(DetailActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The activity is cycled back to resumed, standing for the return from the detail screen,
        // before the row's play control is tapped.
        screen.pause().stop().restart().start().resume();
        idleFor(100);
        list.getChildAt(0).findViewById(R.id.attention_download_single_control).performClick();
        idleFor(100);
        // One tap plays the track once and makes the row's state indicator visible.
        assertEquals(1, played.size());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.attention_download_single_state).getVisibility());
        // in order mode the end of the list is the end: the track is not played again
        idleFor(3500);
        assertEquals(1, played.size());

        list.getChildAt(0).findViewById(R.id.attention_download_single_delete).performClick();
        // The delete tap shows a popup titled with delete_local_music, and confirming it must
        // remove the row, the file and every AudioDao music entry for the user.
        PopupWindow prompt = shadowOf(app()).getLatestPopupWindow();
        assertEquals(main.getString(R.string.delete_local_music),
                ((TextView) prompt.getContentView().findViewById(R.id.contentTitle)).getText().toString());
        prompt.getContentView().findViewById(R.id.confirmBtn).performClick();
        idleFor(100);
        assertEquals(0, list.getAdapter().getItemCount());
        assertFalse(file.exists());
        assertTrue(AudioDao.getAllMusicFile(FansApplication.usrId).isEmpty());
    }
}
