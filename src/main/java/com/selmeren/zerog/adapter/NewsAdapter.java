/*
 * Shows news items in a RecyclerView as inflated news_itme rows, each with a picture, a title and
 * the raw publish date. The constructor fixes every row's height at a quarter of the default
 * display's height, and onBindViewHolder applies those shared layout params to each row. Pictures
 * are loaded by Fresco with a downscaling request, and tapping one starts the detail activity by
 * explicit component name. setList does not notify the RecyclerView, and getItemCount reads the
 * list's size directly, so the list must be non-null and callers must trigger the refresh.
 */
package com.selmeren.zerog.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.selmeren.zerog.R;
import com.selmeren.zerog.model.NewsModel;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsItemView>{

    private List<NewsModel> list;
    private Context context;
    private ViewGroup.LayoutParams params;

    public NewsAdapter(Context context,List<NewsModel> list){

        this.list = list;
        this.context = context;
        // Row height is computed once here, with width matching the parent: a 1920-pixel-tall
        // display gives 480-pixel rows. It is not recomputed later.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int height=wm.getDefaultDisplay().getHeight();
       params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height/4);
    }

    public void setList(List<NewsModel> list){

        this.list = list;
    }

    @Override
    public NewsItemView onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_itme, viewGroup, false);
            return new NewsItemView(view);
    }

    @Override
    public void onBindViewHolder(NewsItemView newsItemView, int position) {
        newsItemView.relativeLayout.setLayoutParams(params);
        // introduction_photo is parsed as a URI and decoded at about 400 by 400 pixels, so large
        // photos are held smaller. EXIF rotation is applied.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(list.get(position).introduction_photo))
                .setResizeOptions(new ResizeOptions(400, 400))
                .setAutoRotateEnabled(true)
                .build();

        // Passing the view's old controller lets Fresco reuse it when the holder is recycled
        // instead of starting from a fresh one.
        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setOldController(newsItemView.picture.getController())
                .setImageRequest(imageRequest)
                .build();

        newsItemView.picture.setController(draweeController);

        // A new listener is set on each bind. The intent carries no extras, so it does not tell
        // the detail screen which item was tapped.
        newsItemView.picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent();
                ComponentName cmn = new ComponentName("com.selmeren.zerog" , "com.selmeren.zerog.activity.DetailActivity");
                intent.setComponent(cmn);
                context.startActivity(intent);
            }
        });
        newsItemView.title.setText(list.get(position).title);
        newsItemView.time.setText(list.get(position).publish_dat);
        // Rows alternate backgrounds by position: odd positions such as 1 and 3 get news_blue, and
        // even ones such as 0 and 2 get news_pink.
        if(position%2==1) {
            newsItemView.ll.setBackgroundResource(R.drawable.news_blue);
        } else {
            newsItemView.ll.setBackgroundResource(R.drawable.news_pink);
        }
    }

    @Override
    public int getItemCount() {
            return list.size();
    }

    public class NewsItemView extends RecyclerView.ViewHolder{

        private SimpleDraweeView picture;
        private TextView title;
        private TextView time;
        private LinearLayout ll;
        private RelativeLayout relativeLayout;

        public NewsItemView(View itemView){
            super(itemView);
            relativeLayout = (RelativeLayout)itemView.findViewById(R.id.item_news_rl);
            picture = (SimpleDraweeView)itemView.findViewById(R.id.item_news_imageview);
            title = (TextView)itemView.findViewById(R.id.item_news_title);
            time = (TextView)itemView.findViewById(R.id.item_news_time);
            ll = (LinearLayout)itemView.findViewById(R.id.item_news_ll);
        }
    }
}
