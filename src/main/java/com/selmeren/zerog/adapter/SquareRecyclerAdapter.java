/*
 * Feeds a RecyclerView one flat list built from three sources. With B bulletins, position 0 is the
 * banner header, positions 1..B are bulletin tiles in two alternating layouts, B+1 is a hot slot,
 * and every later position is a blog row. onCreateViewHolder inflates a layout for each type, and
 * onBindViewHolder passes the holder to an init method for that type. Bulletin tiles take their
 * image from a cached file under mFile, or from an AsyncImageTask that writes the image size and
 * uri back onto the model. Blog rows get an avatar, HTML text and a picture grid. The setters only
 * swap list references, so the caller must notify the adapter afterwards.
 */
package com.selmeren.zerog.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.selmeren.zerog.R;
import com.selmeren.zerog.api.CommonUtil;
import com.selmeren.zerog.event.SquareEvent;
import com.selmeren.zerog.model.BannerModel;
import com.selmeren.zerog.model.BlogModel;
import com.selmeren.zerog.model.BulletinModel;
import com.selmeren.zerog.utils.TimeUtil;
import com.selmeren.zerog.utils.URLImageGetter;
import com.selmeren.zerog.viewHolder.FooterViewHolder;
import com.selmeren.zerog.viewHolder.HeaderViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public class SquareRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "SquareRecyclerAdapter";
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_SECOND_NORMAL = 2;
    public static final int TYPE_HOT = 3;
    public static final int TYPE_FOOTER = 4;
    private Context mContext;
    public List<BannerModel> mBannerModelList;
    public List<BulletinModel> mBulletinModelList;
    public List<BlogModel> mBlogModelList;
    /**
     * A new PictureAdapter replaces this on every setFootLayout call, so it only ever holds the
     * grid adapter of the blog row bound most recently.
     */
    public PictureAdapter adapter;
    /**
     * Passed to every CommonUtil call as the place where cached bulletin images and avatars are
     * looked up or saved.
     */
    private File mFile;
    /**
     * Used only as a scratch slot inside onCreateViewHolder; it holds whichever holder was created
     * last.
     */
    private RecyclerView.ViewHolder mViewHolder;

    private HeaderViewHolder mHeaderViewHolder;
    public SquareRecyclerAdapter(Context context,File file){
        this.mContext = context;
        this.mFile = file;
        this.mBannerModelList = new ArrayList<>();
        this.mBulletinModelList = new ArrayList<>();
        this.mBlogModelList = new ArrayList<>();
    }

    /**
     * These setters replace the list reference and do not notify the RecyclerView. A null list
     * would make getItemCount throw.
     */
    public void setBannerList(List<BannerModel> mList)
    {
        this.mBannerModelList = mList;
    }

    public void setBulletinList(List<BulletinModel> mList)
    {
        this.mBulletinModelList = mList;
    }

    public void setBlogList(List<BlogModel> mList)
    {
        this.mBlogModelList = mList;
    }

    @Override
    public int getItemCount() {
        // The banner list adds only the single header slot, and the hot slot adds one more. For
        // example, 4 bulletins and 3 blogs give 9 positions: 0 header, 1-4 tiles, 5 hot, 6-8
        // blogs.
        return mBulletinModelList.size() +mBlogModelList.size()+ 2;
    }



    @Override
    public int getItemViewType(int position) {
        // Bulletin positions alternate by parity. With 4 bulletins, positions 1 and 3 become
        // TYPE_NORMAL and positions 2 and 4 become TYPE_SECOND_NORMAL. Both types use
        // NormalViewHolder with different layouts.
        int type = 0;
        if(position == 0)
            type = TYPE_HEADER;
        else {
            if(position >= 1 && position <= mBulletinModelList.size() && (position %2 ==1)) {
                // 普通,第一列
                type = TYPE_NORMAL;
            } else if(position >= 1 && position <= mBulletinModelList.size() && (position %2 ==0)) {
                // 普通,第二列
                type = TYPE_SECOND_NORMAL;
            } else if(position == mBulletinModelList.size() + 1 ) {
                //全网热点
                type = TYPE_HOT;
            } else if(position > (mBulletinModelList.size() + 1)) {
                //推荐微博
                type = TYPE_FOOTER;
            }
        }
        return type;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch(viewType)
        {
            case TYPE_HEADER:
                View headerView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.square_header_view,parent,false);
                mViewHolder = new HeaderViewHolder(headerView,mContext,mBannerModelList);
                break;
            case TYPE_NORMAL:
                View normalView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.square_viewflipper_item,parent,false);
                mViewHolder = new NormalViewHolder(normalView);
                // A non-recyclable holder is never put in the recycled pool for reuse at another
                // position, so the holder that an AsyncImageTask keeps still belongs to its
                // bulletin when the task finishes.
                mViewHolder.setIsRecyclable(false);
                break;
            case TYPE_SECOND_NORMAL:
                View normalItemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.fragment_square_item2,parent,false);
                mViewHolder = new NormalViewHolder(normalItemView);
                mViewHolder.setIsRecyclable(false);
                break;
            case TYPE_HOT:
                View hotView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_square_hot,parent,false);
                mViewHolder = new HotViewHolder(hotView);
                break;
            case TYPE_FOOTER:
                View commentView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_comment_square,parent,false);
                // The footer holder keeps the blog list reference it was given here, while
                // initFooter reads the adapter's current list on each bind.
                mViewHolder = new FooterViewHolder(commentView,mContext,mBlogModelList);
                break;

        }

        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.d(TAG, "position:" + position);
        // The type is recomputed from the position instead of being read from the holder, so both
        // depend only on the current list sizes.
        int type = getItemViewType(position);
        switch(type)
        {
            case TYPE_HEADER:
                initHeader(holder, position);
                break;
            case TYPE_NORMAL:
            case TYPE_SECOND_NORMAL:
                initNormal(holder,position);
                break;
            case TYPE_HOT:
                initHot(holder,position);
                break;
            case TYPE_FOOTER:
                initFooter(holder,position);
                break;
        }
    }
    /**
     * The hot slot binds no data and shows only its inflated layout.
     */
    private void initHot(RecyclerView.ViewHolder holder, int position){

    }
    private void initHeader(RecyclerView.ViewHolder holder, int position){
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        // The current banner list is passed on every bind, so a list swapped in by setBannerList
        // reaches the header without creating a new holder.
        headerViewHolder.refreshViewPager(mBannerModelList);

    }
    private void initNormal (RecyclerView.ViewHolder holder, int position){

        Uri uri;
        // Subtracting 1 skips the header. The same offset is used in NormalViewHolder.onClick.
        BulletinModel bulletinModel = mBulletinModelList.get(position - 1);

        // There are three cases. A cached file is laid out at once. A model that was already
        // loaded but got a null uri is laid out with no image, which stops a failed download from
        // being retried on every rebind. Any other case starts a background fetch.
        File file = CommonUtil.formatFile(bulletinModel.introduction_photo, mFile, bulletinModel.id);
        if(file.exists()){
            uri = Uri.fromFile(file);
            try {
                setLayoutData(holder, uri, bulletinModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if(bulletinModel.isLoad && bulletinModel.uri == null)
            {
                try {
                    setLayoutData(holder, null, bulletinModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else {
                AsyncImageTask task = new AsyncImageTask(holder, bulletinModel);
                // Each bind that misses the cache creates its own cached thread pool to run the
                // task.
                task.executeOnExecutor(Executors.newCachedThreadPool(),bulletinModel.introduction_photo);
            }
        }
    }
    private void initFooter(RecyclerView.ViewHolder holder,int position){
        // This skips the header, the B bulletins and the hot slot. For example, with B=4, position
        // 6 maps to blog index 0.
        BlogModel blogModel = mBlogModelList.get(position - mBulletinModelList.size() - 2);
        setFootLayout(holder,blogModel);
    }



    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        //对于全局Header和Footer设置全屏显示
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // The header spans every column of a staggered grid.
        if(lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams
                && holder.getLayoutPosition() == 0) {
            StaggeredGridLayoutManager.LayoutParams p =
                    (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(true);
        }
        // Positions above B are the hot slot and the blog rows, and they also span every column.
        // Only bulletin tiles share the columns.
        if(lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams && holder.getLayoutPosition() > mBulletinModelList.size()) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(true);
        }
    }

    /**
     * The avatar view is tagged with this blog before any load starts. onPostExecute compares the
     * tag by identity, so a result that arrives after the row has been rebound to another blog is
     * dropped.
     */
    public void setFootLayout(final RecyclerView.ViewHolder viewHolder, final BlogModel blogModel)
    {
        final FooterViewHolder footerViewHolder = (FooterViewHolder) viewHolder;
        AsyncTask asyncTask = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                Uri uri = null;
                try {
                    // params[0] is the avatar_large value passed to execute below.
                    uri = CommonUtil.getRoundImageURI(String.valueOf(params[0]),mFile, blogModel.artist_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return uri;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                if(o != null && footerViewHolder.mHearImage.getTag() == blogModel){
                    Uri uri = Uri.parse(String.valueOf(o));
                    Picasso.with(mContext).load(uri).into(footerViewHolder.mHearImage);
                }
            }
        };
        footerViewHolder.mHearImage.setTag(blogModel);
        File file = CommonUtil.formatFile(blogModel.avatar_large, mFile, blogModel.artist_id);
        // A cached avatar file is shown straight away. Otherwise the task fetches a round image
        // uri off the main thread.
        if(file.exists()){
            Picasso.with(mContext).load(file).into(footerViewHolder.mHearImage);
        } else{
            asyncTask.execute(blogModel.avatar_large);
        }
        URLImageGetter imageGetter = new URLImageGetter(footerViewHolder.mContent, mContext);
        SpannableString spanableInfo = new SpannableString(Html.fromHtml(blogModel.text, imageGetter, null));
        // The span covers the whole text, so every link in the HTML is drawn white and without an
        // underline.
        spanableInfo.setSpan(new NoUnderlineSpan(), 0, spanableInfo.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        footerViewHolder.mContent.setText(spanableInfo);
        String date = TimeUtil.parseTime(blogModel.created_at);
        footerViewHolder.mTimeSend.setText(date);
        footerViewHolder.mFromText.setText(mContext.getString(R.string.wei_bo_from) + blogModel.source);
        footerViewHolder.mSummaryTitle.setText(blogModel.screen_name);
        String pic_Ids = blogModel.pic_Ids;
        String[] idArray = new String[0];
        if(!TextUtils.isEmpty(pic_Ids)) {
            // Each comma-separated id becomes one picture. An empty or null id string gives an
            // empty grid.
            idArray = pic_Ids.split(",");
        }
        String path = blogModel.thumbnail_pic;
        // The last character of the base path is checked so that exactly one separator joins it to
        // each id. For example, "pics" with ids "a,b" gives "pics/a" and "pics/b".
        if(!TextUtils.isEmpty(path) && !File.separator.equals(path.substring(path.length() - 1, path.length()))){
            path = path + File.separator;
        }
        List<String> pathList = new ArrayList<>();
        for(int i = 0; i < idArray.length;i++){
            String wholePath = path + idArray[i];
            pathList.add(wholePath);
        }
        // The built paths are stored on the model as well as being handed to the grid adapter.
        blogModel.pathList = pathList;
        adapter = new PictureAdapter(mContext, pathList,mFile);
        footerViewHolder.mPicture.setAdapter(adapter);
        // The grid height is measured only after the new adapter is set, because the measurement
        // reads the adapter's views.
        setGridViewHeightBasedOnChildren(footerViewHolder.mPicture);
    }

    /**
     * Sizes and fills one bulletin tile. It throws on any failure, and every caller catches and
     * prints the exception.
     */
    public void setLayoutData(RecyclerView.ViewHolder holder, Uri uri, BulletinModel bulletinModel) throws Exception {
        NormalViewHolder normalViewHolder = (NormalViewHolder) holder;

        ViewGroup.LayoutParams params = normalViewHolder.mSquareLayout.getLayoutParams();
        // A size computed earlier and cached on the model is reused, so the tile keeps its size
        // when it is bound again.
        if (bulletinModel.imageWidth != 0 && bulletinModel.imageHeight != 0 ) {
                params.height = bulletinModel.imageHeight;
                params.width = bulletinModel.imageWidth;
        } else {
            WindowManager wm = (WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            BitmapFactory.Options option = new BitmapFactory.Options();
            // Only the image bounds are decoded into outWidth and outHeight; no pixel data is
            // loaded.
            option.inJustDecodeBounds = true;
            if(uri != null){
                String path = uri.getPath();
                BitmapFactory.decodeFile(path, option);
                int outWidth = option.outWidth;
                int outHeight = option.outHeight;

                // The tile is half the screen width minus 20, and its height keeps the image's
                // aspect ratio. For example, on a 1080-wide screen an 800x600 image gives a width
                // of 520 and a height of 520*600/800 = 390.
                params.height = (width/2 -20) * outHeight/outWidth;
                params.width = (width/2 -20);
            } else {
                params.height = (width/2 -20);
                params.width = (width/2 -20);
            }
            // The size is cached before the 300 minimum below is applied, so the stored height can
            // be under 300 and is raised again on every bind.
            bulletinModel.imageHeight = params.height;
            bulletinModel.imageWidth = params.width;
        }
        if(params.height < 300)
        {
            params.height = 300;
        }
        normalViewHolder.mSquareLayout.setLayoutParams(params);
        if(uri != null){
            // The photo goes into mSquareStar, resized and center-cropped to the final tile size.
            // The default picture is shown if loading fails.
            Picasso.with(mContext).load(uri).resize(params.width,params.height).centerCrop().error(R.drawable.default_pic).into(normalViewHolder.mSquareStar);
        }

        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) ((NormalViewHolder) holder).mSquareImageText.getLayoutParams();
        // The caption width matches the tile width so that the caption covers the whole tile.
        textParams.width = params.width;
        normalViewHolder.mSquareImageText.setText("  " + bulletinModel.title);
        setAttrByType(normalViewHolder,bulletinModel.type);
        normalViewHolder.mSquareImageText.setLayoutParams(textParams);
    }
    /**
     * Chooses the icon for the bulletin's type string. A type not listed leaves the icon view
     * unchanged, and a null type makes the string switch throw NullPointerException, which the
     * callers of setLayoutData catch.
     */
    public void setAttrByType(NormalViewHolder viewHolder,String type) {
        switch (type){
            case "0":
                Picasso.with(mContext).load(R.drawable.square_talk_image).into(viewHolder.mSquareImageView);
                break;
            case "1":
                Picasso.with(mContext).load(R.drawable.square_locate_image).into(viewHolder.mSquareImageView);
                break;
            case "2":
                Picasso.with(mContext).load(R.drawable.square_pic_image).into(viewHolder.mSquareImageView);
                break;
            case "3":
                Picasso.with(mContext).load(R.drawable.square_camera_image).into(viewHolder.mSquareImageView);
                break;
            case "4-1":
                Picasso.with(mContext).load(R.drawable.square_heart_image).into(viewHolder.mSquareImageView);
                break;
            case "4-2":
                Picasso.with(mContext).load(R.drawable.square_music_image).into(viewHolder.mSquareImageView);
                break;
        }
        // The caption background is set for every type, including types that have no icon.
        viewHolder.mSquareImageText.setBackgroundResource(R.color.black_70);
    }



    /**
     * Sizes the GridView to its full content height so that it shows every picture inside the
     * scrolling row. The loop steps 3 at a time and measures only the first item of each row, so 5
     * pictures measure items 0 and 3, giving two rows.
     */
    public void setGridViewHeightBasedOnChildren(GridView gridView) {
        // 获取GridView对应的Adapter
        PictureAdapter listAdapter = (PictureAdapter) gridView.getAdapter();

        if (listAdapter != null) {
            int col = 3;
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i+=col) {
                View listItem = listAdapter.getView(i, null, gridView);
                // measure(0,0) passes unspecified specs, so each item reports its natural height.
                listItem.measure(0,0);
                totalHeight += listItem.getMeasuredHeight();

                Log.i("NEC", "gridView " + i + ":" + "totalHeight = " + totalHeight);
            }
            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            params.height = totalHeight;
            ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 70, 10);
            gridView.setLayoutParams(params);
        }
    }




    public class NormalViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.square_layout) FrameLayout mSquareLayout;
        @Bind(R.id.square_image_view) ImageView mSquareImageView;
        @Bind(R.id.square_star_image) ImageView mSquareStar;
        @Bind(R.id.square_image_text) TextView mSquareImageText;

        public NormalViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.square_layout)
        public void onClick( View view){
            // Subtracting 1 from the layout position undoes the header offset and finds the tapped
            // bulletin, which is posted to EventBus subscribers.
            EventBus.getDefault().post(new SquareEvent(mBulletinModelList.get(getLayoutPosition() - 1)));
        }
    }
    public class HotViewHolder extends RecyclerView.ViewHolder{
        public HotViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Turns the underline off and draws the text white. setFootLayout applies it over the whole
     * blog text.
     */
    class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(mContext.getResources().getColor(R.color.white));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Fetches a bulletin's image uri through CommonUtil.getImageURI on a background thread. On the
     * main thread it then marks the model as loaded, stores the uri and lays out the held tile.
     */
    class AsyncImageTask extends AsyncTask<String,Integer,Uri>{

        private RecyclerView.ViewHolder mHolder;
        private BulletinModel mBulletinModel;
        public AsyncImageTask(RecyclerView.ViewHolder holder,BulletinModel bulletinModel){
            this.mHolder = holder;
            this.mBulletinModel = bulletinModel;
        }
        @Override
        protected Uri doInBackground(String... params) {
            Uri uri = null;
            try {
                // A failure is printed and leaves the uri null, and onPostExecute still runs with
                // that null value.
                uri = CommonUtil.getImageURI(params[0],mFile,mBulletinModel.id);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return uri;
        }

        @Override
        protected void onPostExecute(Uri uri) {
            super.onPostExecute(uri);
            // isLoad is set even when the uri is null, which sends later binds of this bulletin to
            // initNormal's branch that does not fetch again.
            mBulletinModel.isLoad = true;
            mBulletinModel.uri = uri;
            if(mHolder != null)
            try {
                setLayoutData(mHolder, uri,mBulletinModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
