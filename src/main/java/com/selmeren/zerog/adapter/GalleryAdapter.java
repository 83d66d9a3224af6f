/*
 * Feeds a RecyclerView with gallery cards. Each card is half the screen width less 40 pixels wide,
 * and its height keeps the picture's stored aspect ratio. The list belongs to the caller and is
 * shared: setList starts background downloads for entries with no known size, and each arriving
 * bitmap is written back into its entry with its dimensions before the whole list is redrawn.
 * onBindViewHolder then shows that bitmap directly, loads photo_url through Picasso, or shows the
 * bundled default picture while the size is still unknown. A tap on a card hands the registered
 * listener the GalleryModel stored as that row's tag.
 */
package com.selmeren.zerog.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.selmeren.zerog.R;
import com.selmeren.zerog.model.GalleryModel;
import com.selmeren.zerog.utils.LoadImages.AsyncImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.StarGalleryView> implements View.OnClickListener {

    private final Context context;

    /**
     * Held by reference, not copied, so loadImage writes bitmap and size straight into these same
     * entries.
     */
    private List<GalleryModel> list;

    /**
     * Card width in pixels, fixed at construction; every card's width and its derived height use
     * it.
     */
    private int width;

    /**
     * Measures only items whose stored size is zero, then rebinds once each image arrives. Call it
     * after the list is filled; the list is redrawn at once.
     */
    public void setList() {
        loadImage(list);
        notifyDataSetChanged();
    }

    /**
     * The context must supply a WindowManager, since the card width is computed from the default
     * display here.
     */
    public GalleryAdapter(Context context, List<GalleryModel> list) {
        this.list = list;
        this.context = context;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Example: on a display 1080 pixels wide the card width is 1080 / 2 - 40 = 500.
        width = wm.getDefaultDisplay().getWidth() / 2 - 40;
    }

    /**
     * Adds 0.5 before truncating so the result rounds to the nearest pixel: 5 dp at density 1.5
     * gives 7.5 + 0.5 = 8.
     */
    public static int dipTopx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public StarGalleryView onCreateViewHolder(ViewGroup viewGroup, int i) {
        View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.stargallery_item, viewGroup, false);
        // The adapter itself is the one listener for every row, and the clicked model is read back
        // from the view's tag.
        root.setOnClickListener(this);
        return new StarGalleryView(root);
    }

    @Override
    public void onBindViewHolder(StarGalleryView starGalleryView, int i) {
        // The tag is set again on every bind, so a click reports the model now shown in this row.
        starGalleryView.itemView.setTag(list.get(i));
        // Marks this holder as not reusable, so RecyclerView builds fresh holders rather than
        // rebinding this one for another position.
        starGalleryView.setIsRecyclable(false);
        int bitmapwidth = list.get(i).imagewidth;
        int bitmapheight = list.get(i).imageheight;
        // An unknown size falls back to a square of the card width, which also keeps the division
        // below from dividing by zero.
        if (bitmapwidth == 0 || bitmapheight == 0) {
            bitmapheight = width;
            bitmapwidth = width;
        }
        // Example: a width of 500 and an 800 x 1200 image give 500 * 1200 / 800 = 750. Integer
        // arithmetic truncates any remainder.
        int imageheight = width * bitmapheight / bitmapwidth;
        // Only the item at position 1 shows frameLayout; every other position hides it.
        if (i == 1) {
            starGalleryView.frameLayout.setVisibility(View.VISIBLE);
        } else {
            starGalleryView.frameLayout.setVisibility(View.GONE);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, imageheight);
        starGalleryView.relativeLayout.setLayoutParams(layoutParams);
        // A bitmap filled in by loadImage takes precedence over any Picasso load.
        if(list.get(i).bitmap==null) {
            // When either stored dimension is unknown (zero), only the bundled default picture
            // is shown and photo_url is not requested.
            if (list.get(i).imageheight == 0 || list.get(i).imagewidth == 0) {
                Picasso.with(context)
                        .load(R.drawable.default_pic)
                        .resize(bitmapwidth, bitmapheight)
                        .centerCrop()
                        .into(starGalleryView.picture);
            } else {
                // With a known size the photo is fetched and center-cropped to the stored
                // dimensions, and the default picture shows while loading and on error.
                Picasso.with(context)
                        .load(list.get(i).photo_url)
                        .placeholder(R.drawable.default_pic)
                        .error(R.drawable.default_pic)
                        .resize(bitmapwidth, bitmapheight)
                        .centerCrop()
                        .into(starGalleryView.picture);
            }
        }else {
            starGalleryView.picture.setImageBitmap(list.get(i).bitmap);
        }
        // An empty value leaves whatever text the view already holds.
        if (!TextUtils.isEmpty(list.get(i).quantity)) {
            starGalleryView.quantity.setText(list.get(i).quantity);
        }
        // quantity is hidden in every case, even after its text was set.
        starGalleryView.quantity.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(list.get(i).title)) {
            starGalleryView.title.setText(list.get(i).title);
        }
        if (!TextUtils.isEmpty(list.get(i).introduction)) {
            starGalleryView.introduction.setText(list.get(i).introduction);
        }
        if (!TextUtils.isEmpty(list.get(i).publish_dat)) {
            // A date that does not parse as yyyyMMdd leaves the field unchanged, and the exception
            // is only printed.
            try {
                starGalleryView.publish_dat.setText(getDateFormat(list.get(i).publish_dat));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Null until setOnItemClickListener is called, so clicks before that do nothing.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The cast relies on onBindViewHolder having stored a GalleryModel as the tag.
            mOnItemClickListener.onItemClick(v, (GalleryModel) v.getTag());
        }
    }

    //自定义接口
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, GalleryModel data);
    }

    /**
     * Turns an eight-digit yyyyMMdd string into the dotted yyyy.MM.dd form, and throws
     * ParseException when the text does not fit.
     */
    private String getDateFormat(String sourDate) throws ParseException {
        Date date = new SimpleDateFormat("yyyyMMdd").parse(sourDate);
        return new SimpleDateFormat("yyyy.MM.dd").format(date);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the seven views of one card, which ButterKnife.bind fills in the constructor. The
     * fields are package-private so the binder can assign them.
     */
    public class StarGalleryView extends RecyclerView.ViewHolder {

        @Bind(R.id.stargallery_item_picture)
        ImageView picture;

        @Bind(R.id.stargallery_item_quantity)
        TextView quantity;

        @Bind(R.id.stargallery_item_title)
        TextView title;

        @Bind(R.id.stargallery_item_introduction)
        TextView introduction;

        @Bind(R.id.stargallery_item_publish_dat)
        TextView publish_dat;

        @Bind(R.id.stargallery_item_rl)
        RelativeLayout relativeLayout;

        @Bind(R.id.stargallery_item_frame)
        FrameLayout frameLayout;

        public StarGalleryView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Requests only entries with a zero stored dimension; sized entries are left for Picasso in
     * onBindViewHolder.
     */
    private void loadImage(final List<GalleryModel> list) {
        AsyncImageLoader loader = new AsyncImageLoader(context);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).imageheight == 0 || list.get(i).imagewidth == 0) {
                // Copied into a final local so the callback can reach its entry after the loop has
                // moved on.
                final int finalI = i;
                loader.downloadImage(list.get(finalI).photo_url, true, new AsyncImageLoader.ImageCallback() {
                    @Override
                    public void onResponse(Bitmap bitmap, String imageUrl) {
                        if (bitmap != null) {
                            // Storing the size means a later setList skips this entry, and the
                            // next bind shows the bitmap directly.
                            list.get(finalI).bitmap = bitmap;
                            list.get(finalI).imageheight = bitmap.getHeight();
                            list.get(finalI).imagewidth = bitmap.getWidth();
                            // Each arriving image redraws the whole list, not just its own row.
                            GalleryAdapter.this.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(String imageUrl) {

                    }
                });
            }
        }
    }
}
