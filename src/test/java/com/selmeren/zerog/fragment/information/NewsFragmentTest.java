/*
 * Checks the news page, opened as page 1 through the InformationFragmentTest helpers, against the
 * fake server's news list. It verifies the first page and its first title, then loads more until
 * every news item plus two extra rows is shown and the no-more toast appears. Last, it clicks the
 * final news row and checks the detail intent.
 */
package com.selmeren.zerog.fragment.information;

import static com.selmeren.zerog.fragment.InformationFragmentTest.assertDetail;
import static com.selmeren.zerog.fragment.InformationFragmentTest.until;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.selmeren.zerog.AppTestBase;
import com.selmeren.zerog.R;
import com.selmeren.zerog.fragment.InformationFragmentTest;
import com.selmeren.zerog.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.FansServer;

/** The news list pages through the server's news and opens a news detail. */
@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest extends AppTestBase {

    @Test
    public void newsListPagesToTheEndAndOpensDetail() {
        int total = FansServer.state().news.size();
        MainActivity main = InformationFragmentTest.main();
        RecyclerView list = InformationFragmentTest.page(main, 1, R.id.news_refreshrecycler, 12);
        assertEquals(10 + 2, list.getAdapter().getItemCount());
        TextView title = (TextView) InformationFragmentTest.row(list, 1).findViewById(R.id.item_news_title);
        assertEquals(FansServer.state().news.get(0).getString("title"), title.getText().toString());

        // After loading more, the count must reach the server's whole news list plus the same two
        // extra items as on the first page.
        InformationFragmentTest.loadMore(list);
        until(() -> list.getAdapter().getItemCount() == total + 2);
        InformationFragmentTest.untilNoMoreToast(list);

        // Adapter positions are the news index plus one, so position total holds the last item,
        // index total - 1; news details are expected with type "0".
        InformationFragmentTest.row(list, total).findViewById(R.id.news_item).performClick();
        assertDetail(nextStarted(), "0", FansServer.state().news.get(total - 1).getString("news_id"));
    }
}
