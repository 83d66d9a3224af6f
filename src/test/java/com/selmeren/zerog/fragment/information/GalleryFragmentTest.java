/*
 * Drives the gallery page, opened through InformationFragmentTest.page with index 3, against the
 * fake FansServer's photo list. The single test loads the first page and then loads more until
 * every photo is shown and the no-more toast appears. It then pulls down to drop back to one page,
 * clicks a row and checks the detail intent it starts.
 */
package com.selmeren.zerog.fragment.information;

import static com.selmeren.zerog.fragment.InformationFragmentTest.assertDetail;
import static com.selmeren.zerog.fragment.InformationFragmentTest.until;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selmeren.zerog.AppTestBase;
import com.selmeren.zerog.R;
import com.selmeren.zerog.fragment.InformationFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.FansServer;

/** The photo gallery pages through the server's photo sets, refreshes to the first page and opens a set. */
@RunWith(RobolectricTestRunner.class)
public class GalleryFragmentTest extends AppTestBase {

    @Test
    public void galleryPagesToTheEndRefreshesAndOpensAPhotoSet() {
        List<JSONObject> photos = FansServer.state().photos;
        // Ten photos plus two extra adapter items are expected once the first page arrives, and
        // photo n sits at adapter position n + 1, so the first photo is row 1.
        RecyclerView list = InformationFragmentTest.page(InformationFragmentTest.main(), 3, R.id.gallery_refreshrecyclerview, 10 + 2);
        assertEquals(photos.get(0).getString("title"),
                ((TextView) InformationFragmentTest.row(list, 1).findViewById(R.id.stargallery_item_title)).getText().toString());

        InformationFragmentTest.loadMore(list);
        until(() -> list.getAdapter().getItemCount() == photos.size() + 2);
        InformationFragmentTest.untilNoMoreToast(list);
        InformationFragmentTest.pullDown(list);
        until(() -> list.getAdapter().getItemCount() == 10 + 2);

        // Adapter position 10 holds photo index 9, the last photo of the refreshed first page, and
        // gallery details are expected with type "2".
        InformationFragmentTest.row(list, 10).performClick();
        assertDetail(nextStarted(), "2", photos.get(9).getString("photo_group_id"));
    }
}
