/*
 * Shows actors in a RecyclerView as rows one third of the screen wide, each with a picture, a name
 * and a period text. The width is measured once in the constructor and reused on every bind. Each
 * row's view holds its AttentionActorModel as a tag, which the click handler passes to the
 * registered listener.
 */
package com.selmeren.zerog.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selmeren.zerog.R;
import com.selmeren.zerog.model.AttentionActorModel;

import java.util.ArrayList;
import java.util.List;

public class AttentionActorAdapter extends RecyclerView.Adapter<AttentionActorAdapter.ActorItem>
        implements View.OnClickListener {

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private List<AttentionActorModel> list = new ArrayList<>();
    private ViewGroup.LayoutParams params;
    /**
     * One third of the default display width in pixels, rounded down by integer division; it is
     * not measured again if the display size changes later.
     */
    int width;

    /**
     * 构造函数
     * @param context
     */
    public AttentionActorAdapter(Context context){
        //初始化屏幕尺寸
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth()/3;

    }
    /**
     * 设置列表数据
     */
    public void setList(List<AttentionActorModel> list) {
        // Keeps the caller's list object and does not notify the RecyclerView, so the caller must
        // call notifyDataSetChanged.
        this.list = list;

    }

    /**
     * 数据在原来的基础上增加
     * @param list
     */
    public void addList(List<AttentionActorModel> list){
        // Creates a list only if none is set. Otherwise the items go onto the object given to
        // setList, so the caller's list grows as well. No notify here either.
        if(this.list == null){
            this.list = new ArrayList<>();
        }
        this.list.addAll(list);
    }

    /**
     * 获取当前列表数据
     * @return List<AttentionActorModel>
     */
    public List<AttentionActorModel> getList(){
        // Returns the live list, not a copy, so edits made through it change what the adapter
        // shows.
        return  list;
    }

    @Override
    public AttentionActorAdapter.ActorItem onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.attention_actor_item, viewGroup, false);
        view.setOnClickListener(this);
        AttentionActorAdapter.ActorItem actorItem = new AttentionActorAdapter.ActorItem(view);
        return actorItem;
    }

    @Override
    public void onBindViewHolder(AttentionActorAdapter.ActorItem actorItem, int i) {
        // Rewritten on each bind so that a recycled row reports its current model when clicked.
        actorItem.itemView.setTag(list.get(i));
        //设置item宽度
        ViewGroup.LayoutParams itemLayoutParams = actorItem.itemView.getLayoutParams();
        // For example, a display 1080 pixels wide gives width 360, so the row is 360 by 405 pixels
        // and the picture below is 340 by 340.
        itemLayoutParams.width  = width;
        itemLayoutParams.height =width+45;

        actorItem.itemView.setLayoutParams(itemLayoutParams);
        //设置图片宽度
        LinearLayout.LayoutParams pictureParams = new LinearLayout.LayoutParams(width-20, width-20);
        actorItem.picture.setLayoutParams(pictureParams);

        if(!TextUtils.isEmpty(list.get(i).head_portrait)) {
            actorItem.picture.setImageURI(Uri.parse(list.get(i).head_portrait));
        } else {
            actorItem.picture.setImageURI((Uri) null);
        }

        if (!TextUtils.isEmpty(list.get(i).name_cn)){
            actorItem.name.setText(list.get(i).name_cn);
        } else {
            actorItem.name.setText("");
        }

        if (!TextUtils.isEmpty(list.get(i).period)){
            // The right padding is set in both branches, so a recycled row that had a period does
            // not keep its 20-pixel gap when the next one has none.
            actorItem.favorites_dat.setPadding(0,0,20,0);
            actorItem.favorites_dat.setText(list.get(i).period);
        } else {
            actorItem.favorites_dat.setPadding(0,0,0,0);
            actorItem.favorites_dat.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v,(AttentionActorModel) v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, AttentionActorModel data);
    }

    public class ActorItem extends RecyclerView.ViewHolder {
        @Bind(R.id.attention_actor_item_image)
        SimpleDraweeView picture;
        @Bind(R.id.attention_actor_item_name)
        TextView name;
        @Bind(R.id.attention_actor_item_favorites_dat)
        TextView favorites_dat;
        public ActorItem(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
