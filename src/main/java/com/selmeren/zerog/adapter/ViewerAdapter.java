/*
 * Shows each ViewerModel as a row holding only a head image, which a Fresco SimpleDraweeView loads
 * from the model's picture URI. The holder looks up the image view once by id when it is created.
 * onBindViewHolder then only sets or clears that view's URI.
 */
package com.selmeren.zerog.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selmeren.zerog.R;
import com.selmeren.zerog.model.ViewerModel;

import java.util.List;

public class ViewerAdapter extends RecyclerView.Adapter<ViewerAdapter.ViewerHolder> {

    /**
     * Expected to be non-null, since getItemCount reads its size directly.
     */
    private List<ViewerModel> mData;

    private Context mContext;

    public ViewerAdapter(Context context, List<ViewerModel> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public ViewerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewerHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_viewer, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewerHolder holder, int position) {
        // An empty picture string clears the image, so the view does not keep whatever image it
        // showed before.
        if (!TextUtils.isEmpty(mData.get(position).picture)) { // 加载头像
            // Uri.parse does not reject badly formed strings, so any non-empty value is handed to
            // the drawee view as it is.
            holder.headView.setImageURI(Uri.parse(mData.get(position).picture));
        } else {
            holder.headView.setImageURI((Uri) null);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewerHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView headView;

        public ViewerHolder(View itemView) {
            super(itemView);
            // The lookup and cast happen once per holder, and later binds reuse the same view.
            headView = (SimpleDraweeView) itemView.findViewById(R.id.viewer_head_img);
        }
    }

}
