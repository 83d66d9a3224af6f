/*
 * Shows AttentionInformationModel entries in a RecyclerView, one row per entry with a square
 * picture, title, introduction, publish date and a colored category label. The constructor fixes a
 * row height at one sixth of the screen height, and onBindViewHolder applies it to the row and to
 * both sides of the picture. Each row is tagged with its model when bound, and the adapter itself
 * is the click listener for every row: it reads the tag back and passes it to the registered
 * OnRecyclerViewItemClickListener. setList, addList and cleanList change the data without calling
 * notifyDataSetChanged, so the caller has to notify the RecyclerView afterwards.
 */
package com.selmeren.zerog.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.selmeren.zerog.R;
import com.selmeren.zerog.model.AttentionInformationModel;

import java.util.ArrayList;
import java.util.List;

public class AttentionInformationAdapter extends RecyclerView.Adapter<AttentionInformationAdapter.InformationItem> implements View.OnClickListener {
    /**
     * Starts empty but becomes null after setList(null); getItemCount, addList and cleanList all
     * allow for that.
     */
    private List<AttentionInformationModel> list = new ArrayList<>();
    private final Context context;
    //高度
    private final int height;

    public AttentionInformationAdapter(Context context) {
        this.context = context;
        //设置图片的大小
        @SuppressWarnings( "deprecation" ) WindowManager wm = (WindowManager) context.getSystemService( Context.WINDOW_SERVICE );
        wm.getDefaultDisplay().getWidth();
        // For example, a display 1920 pixels high gives rows and pictures 320 pixels high.
        height = wm.getDefaultDisplay().getHeight() / 6;
    }

    public void setList(List<AttentionInformationModel> list) {
        // Keeps the caller's list instance, so later changes the caller makes to that list show up
        // here.
        this.list = list;
    }

    public void addList(List<AttentionInformationModel> list) {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        // A null argument throws here, because addAll needs a collection.
        this.list.addAll(list);
    }

    public List<AttentionInformationModel> getList() {
        return list;
    }

    public void cleanList() {
        if (list != null)
            list.clear();
    }

    @Override
    public InformationItem onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.attention_information_item, viewGroup, false);
        // Every row shares this adapter as its listener; onClick depends on the tag set in
        // onBindViewHolder to know which model was clicked.
        view.setOnClickListener(this);
        return new InformationItem(view);
    }

    @Override
    public void onBindViewHolder(InformationItem informationItem, int position) {
        // Holders are reused, so the tag has to be reset on each bind or a click would report the
        // previous row's model.
        informationItem.itemView.setTag(list.get(position));
        ViewGroup.LayoutParams layoutParams = informationItem.itemView.getLayoutParams();
        layoutParams.height = height;
        informationItem.itemView.setLayoutParams(layoutParams);
        // Forces the picture into a height-by-height square that matches the resize in the Picasso
        // request below.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(height, height);
        informationItem.picture.setLayoutParams(layoutParams1);
        if (!TextUtils.isEmpty(list.get(position).introduction_photo)) {
            Picasso.with(context).load(list.get(position).introduction_photo)
                    .error(R.drawable.default_pic).resize(height, height).centerCrop()
                    .into(informationItem.picture);
        } else {
            // Cancelling the load still pending on this reused ImageView stops an older row's
            // image from arriving late and replacing the default picture.
            Picasso.with(context).cancelRequest(informationItem.picture);
            informationItem.picture.setImageResource(R.drawable.default_pic);
        }
        if (!TextUtils.isEmpty(list.get(position).title)) {
            informationItem.title.setText(list.get(position).title);
        } else {
            informationItem.title.setText("");
        }
        if (!TextUtils.isEmpty(list.get(position).introduction)) {
            informationItem.introduction.setText(list.get(position).introduction);
        } else {
            informationItem.introduction.setText("");
        }
        if (!TextUtils.isEmpty(list.get(position).publish_dat)) {
            informationItem.publish_dat.setText(list.get(position).publish_dat);
        } else {
            informationItem.publish_dat.setText("");
        }
        if (!TextUtils.isEmpty(list.get(position).public_class)) {
            informationItem.public_class.setText(list.get(position).public_class);
        } else {
            informationItem.public_class.setText("");
        }
        // These codes override the raw text set just above: 0, 1, 2 and 3 must match exactly,
        // while any value starting with 4, such as "42", is shown as audio. For any other value
        // the raw text stays, and the background is whatever the reused view last had.
        if ("0".equals(list.get(position).public_class)) {
            informationItem.public_class.setText("新闻");
            informationItem.public_class.setBackgroundResource(R.drawable.attention_information_bg_red);
        } else if ("2".equals(list.get(position).public_class)) {
            informationItem.public_class.setText("图库");
            informationItem.public_class.setBackgroundResource(R.drawable.attention_information_bg_purple);
        } else if ("3".equals(list.get(position).public_class)) {
            informationItem.public_class.setText("视频");
            informationItem.public_class.setBackgroundResource(R.drawable.attention_information_bg_orange);
        } else if ("1".equals(list.get(position).public_class)) {
            informationItem.public_class.setText("行程");
            informationItem.public_class.setBackgroundResource(R.drawable.attention_information_bg_green);
        } else if (list.get(position).public_class != null && list.get(position).public_class.startsWith("4")) {
            informationItem.public_class.setText("音频");
            informationItem.public_class.setBackgroundResource(R.drawable.attention_information_bg_blue);
        }
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag is the model bound to this row in onBindViewHolder.
            mOnItemClickListener.onItemClick(v, (AttentionInformationModel) v.getTag());
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, AttentionInformationModel model);
    }


    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class InformationItem extends RecyclerView.ViewHolder {
        @Bind(R.id.attention_information_item_picture)
        ImageView picture;
        @Bind(R.id.attention_information_item_title)
        TextView title;
        @Bind(R.id.attention_information_item_introduction)
        TextView introduction;
        @Bind(R.id.attention_information_item_publish_dat)
        TextView publish_dat;
        @Bind(R.id.attention_information_item_class)
        TextView public_class;

        public InformationItem(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
