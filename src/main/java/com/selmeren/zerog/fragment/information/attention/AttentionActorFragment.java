/*
 * Shows the user's followed artists in a three-column grid, fetching them from
 * InfoAPI.getFavoriteList ten at a time. A refresh, from onStart or a pull-down, resets the offset
 * to 0 and replaces the list. A load-more uses the number of rows already shown as the offset and
 * appends the new page. Each request gets a new NetWorkCallBack that captures the state at the
 * moment it is built, and that saved state decides how the response is applied. An AttentionEvent
 * posted on the EventBus requests again at the current offset, and tapping an artist opens
 * DetailActivity for that artist's id.
 */
package com.selmeren.zerog.fragment.information.attention;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.selmeren.zerog.R;
import com.selmeren.zerog.activity.DetailActivity;
import com.selmeren.zerog.adapter.AttentionActorAdapter;
import com.selmeren.zerog.api.InfoAPI;
import com.selmeren.zerog.base.BaseActivity;
import com.selmeren.zerog.base.BaseFragment;
import com.selmeren.zerog.event.AttentionEvent;
import com.selmeren.zerog.model.AttentionActorModel;
import com.selmeren.zerog.model.net.ActionFailMessage;
import com.selmeren.zerog.model.net.FavoriteResponse;
import com.selmeren.zerog.model.net.NetFailMessage;
import com.selmeren.zerog.network.RequestListener;
import com.selmeren.zerog.view.xrecyclerview.XRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 关注-艺人 Fragment
 */

public class AttentionActorFragment extends BaseFragment {

    private AttentionActorAdapter actorAdapter;
    private XRecyclerView recyclerView;
    /**
     * Offset of the next request: 0 for a refresh, or the current adapter size for a load-more.
     */
    private int from;
    private boolean isDialogShow;
    private static final int STATE_REFRESH = 0;
    private static final int STATE_LOAD = 1;
    /**
     * Read only when a NetWorkCallBack is constructed, so it has to be set before getFavorites is
     * called.
     */
    private int state;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_attention__actor, container, false);
        // The check stops a second onCreateView on the same instance from registering twice;
        // onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(mView);

        return mView;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Every onStart reloads the first page with the progress dialog shown.
        state = STATE_REFRESH;
        isDialogShow = true;
        from = 0;
        getFavorites(from);
    }

    private void initView(View view) {
        recyclerView = (XRecyclerView) view.findViewById(R.id.attention_actor_recyclerview);
        actorAdapter = new AttentionActorAdapter(getContext());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setRefreshProgressStyle(-1, 1);
        recyclerView.setLoadingMoreProgressStyle(-1, 1);
        recyclerView.setAdapter(actorAdapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                state = STATE_REFRESH;
                from = 0;
                isDialogShow = false;
                getFavorites(from);
            }

            @Override
            public void onLoadMore() {
                state = STATE_LOAD;
                // Continues after the rows already loaded. For example, with 20 rows shown, the
                // request asks for 10 items starting at 20.
                from = actorAdapter.getList().size();
                getFavorites(from);
                isDialogShow = false;
            }
        });

        actorAdapter.setOnItemClickListener(new AttentionActorAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, AttentionActorModel model) {
                Intent intent = new Intent(getContext(), DetailActivity.class);
                Bundle bundle = new Bundle();
                // DetailActivity receives the type and the artist id in a Bundle stored under the
                // extra key "bundle_name".
                String type = "7";
                String artistId = model.artist_id;
                bundle.putString("type", type);
                bundle.putString("detail_id", artistId);
                intent.putExtra("bundle_name", bundle);
                getContext().startActivity(intent);
            }
        });

    }

    private void getFavorites(int from){
        // Requests 10 items starting at from; each request's callback keeps the state it was sent in.
        InfoAPI.getFavoriteList(from,10,new NetWorkCallBack(),FavoriteResponse.class);
    }

    @Subscribe
    public void onEvent(AttentionEvent event){
          // Uses whatever offset and state were last set, so after a load-more this repeats that
          // page and runs the duplicate filter again.
          getFavorites(from);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private class NetWorkCallBack implements RequestListener {

        /**
         * Frozen when the callback is built, so a refresh and a load-more that overlap each apply
         * their own response.
         */
        private final int requestState = state;

        @Override
        public void onBegin() {
             showProgressDialog();
        }

        @Override
        public void onResponse(Object object) {
            closeProgressDialog();
            // A response of any other type is ignored, but the dialog has already been closed
            // above.
            if (object != null && object instanceof FavoriteResponse){
                FavoriteResponse response = (FavoriteResponse) object;
                List<AttentionActorModel> actorModels = response.lstArtist;
                // Drops from the new page any artist whose artist_id is already in the adapter, so
                // shifted offsets cannot duplicate rows. For example, if the adapter holds A and B
                // and the page holds B and C, only C is appended.
                if (requestState == STATE_LOAD){
                    for (int i = 0;i < actorAdapter.getList().size();i++) {
                        for (int j = 0;j < actorModels.size(); j++){
                            if (actorAdapter.getList().get(i).artist_id.equals(actorModels.get(j).artist_id)){
                                actorModels.remove(j);
                                break;
                            }
                        }
                    }
                }
                switch (requestState){
                    case STATE_REFRESH:
                        actorAdapter.setList(actorModels);
                        // Adds the footer again, because an earlier empty page may have removed
                        // it.
                        recyclerView.getAdapter().addFooter();
                        break;
                    case STATE_LOAD:
                        actorAdapter.addList(actorModels);
                        break;
                }
                actorAdapter.notifyDataSetChanged();
                // Both are called whichever gesture started the request, so neither spinner is
                // left running.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                // A page that is empty, including one emptied by the duplicate filter, removes the
                // footer.
                if (actorModels.size() <= 0){
                    recyclerView.getAdapter().removeFooter();
                }
            }
        }

        @Override
        public void onFailure(Object message) {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
            // The dialog is closed here, since onBegin shows it for every load.
            closeProgressDialog();
            // The toast and the dialog both need an attached Activity, so nothing is shown after
            // the fragment is detached.
            if (getActivity() == null) {
                return;
            }
            if (message instanceof NetFailMessage) {
                Toast.makeText(getActivity(), ((NetFailMessage) message).message, Toast.LENGTH_SHORT).show();
            } else if (message instanceof ActionFailMessage) {
                ActionFailMessage failMessage = (ActionFailMessage) message;
                ((BaseActivity) getActivity()).showPromptDialog(failMessage.contentMsg, failMessage.titleMsg, failMessage.numberOfBtn, failMessage.dialogColor, positive, null);
            }
        }
    }

    /**
     * Closes the prompt opened in onFailure. It assumes the host Activity is a BaseActivity.
     */
    private final View.OnClickListener positive = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((BaseActivity) getActivity()).dialogView.dismiss();
        }
    };
}
