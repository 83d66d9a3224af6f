/*
 * Turns DanmuModel entries into right-to-left scrolling danmaku on an IDanmakuView. Each danmaku
 * shows a round avatar, then "nickname:" and the emoji-converted content. The constructor converts
 * sizes to pixels, builds the shared DanmakuContext and registers on EventBus. setDanmakuView must
 * then attach and prepare a view, because nothing is added while the view is null. Models with an
 * avatarUrl are added only after Fresco delivers the decoded bitmap; the others get a local
 * default picture at once. Within a list, each danmaku starts at the view's current time plus
 * ADD_DANMU_TIME times its index.
 */
package com.selmeren.zerog.manager.danmu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.selmeren.zerog.R;
import com.selmeren.zerog.emoji.EmojiUtil;
import com.selmeren.zerog.event.DanmakuEvent;
import com.selmeren.zerog.event.DanmuFinishEvent;
import com.selmeren.zerog.model.DanmuModel;
import com.selmeren.zerog.utils.DisplayUtil;
import com.selmeren.zerog.view.CenteredImageSpan;
import com.selmeren.zerog.view.CircleDrawable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DanmuControl implements DanmuInterface {

    private static final String TAG = "DanmuControl";
    private static final long ADD_DANMU_TIME = 2000l; //每条滚动弹幕之间的时间间隔
    private Context mContext;

    /**
     * These size fields start as dp values (the text size as sp), and setSize overwrites them with
     * pixel values, so after construction they hold pixels.
     */
    private int BITMAP_WIDTH = 18;//头像bitmap的宽
    private int BITMAP_HEIGHT = 18;//头像bitmap的高

    private float DANMU_TEXT_SIZE = 15.0f;//弹幕文字大小

    private int DANMU_PADDING = 8;//弹幕边距
    private int DANMU_PADDING_INNER = 7;//弹幕内边距

    private int DANMU_RADIUS = 11;//半径

    /**
     * The avatar callbacks check this again because the bitmap may arrive after destroy has set it
     * to null.
     */
    private IDanmakuView mDanmakuView;

    /**
     * Built once in initDanmuConfig; the view is prepared with it, and its danmaku factory creates
     * each danmaku.
     */
    private DanmakuContext mDanmakuContext;
    private List<DanmuModel> mDanmuModels;
    private final int mGoodUserId = 1;
    private final int mMyUserId = 2;
    /**
     * Read by putDanmu as the multiplier for ADD_DANMU_TIME; with its starting value 0, the
     * danmaku starts at the view's current time.
     */
    private int mIndex = 0;

    /**
     * setSize runs first so that every avatar and danmaku built later uses pixel sizes. The
     * isRegistered guard stops EventBus from throwing on a second registration of the same object.
     * Registration lets onEvent receive re-posted DanmakuEvent batches.
     */
    public DanmuControl(Context context) {
        this.mContext = context;
        mDanmuModels = new ArrayList<>();
        setSize(context);
        initDanmuConfig();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 根据屏幕,设置尺寸
     *
     * @param context
     */
    private void setSize(Context context) {
        // Each field is converted in place, so running this twice would convert pixel values a
        // second time; the constructor is its only caller.
        BITMAP_WIDTH = DisplayUtil.dip2px(context, BITMAP_HEIGHT);
        BITMAP_HEIGHT = DisplayUtil.dip2px(context, BITMAP_HEIGHT);
        DANMU_PADDING = DisplayUtil.dip2px(context, DANMU_PADDING);
        DANMU_PADDING_INNER = DisplayUtil.dip2px(context, DANMU_PADDING_INNER);
        DANMU_RADIUS = DisplayUtil.dip2px(context, DANMU_RADIUS);
        DANMU_TEXT_SIZE = DisplayUtil.sp2px(context, DANMU_TEXT_SIZE);
    }

    /**
     * 初始化弹幕配置
     */
    private void initDanmuConfig() {
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 8); // 滚动弹幕最大显示8行

        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(5, true);

        // SpannedCacheStuffer draws Spanned text, so the avatar image span is rendered. Duplicate
        // merging is off, so identical texts from different users each appear.
        mDanmakuContext = DanmakuContext.create();
        mDanmakuContext.setDanmakuStyle(2, 10.0f)
                .setDanmakuStyle(1, 6.0f)
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.20f)
                .setScaleTextSize(1.2f)
                .setCacheStuffer(new SpannedCacheStuffer(), mCacheStufferAdapter)
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair);
    }


    @Override
    public void setDanmakuView(IDanmakuView danmakuView) {
        // The view is prepared right away, so this must be called before any danmaku is put.
        this.mDanmakuView = danmakuView;
        initDanmuView();

    }

    /**
     * 初始化灯幕View
     */
    private void initDanmuView() {
        if (mDanmakuView != null) {
            // Playback begins from prepared(), not from setDanmakuView, so the view starts only
            // once the library reports it is ready.
            mDanmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void prepared() {
                    mDanmakuView.start();
                }

                @Override
                public void updateTimer(DanmakuTimer timer) {
                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {
                }

                @Override
                public void drawingFinished() {
                    Log.d(TAG, "drawingFinished");
                    // Lets other EventBus subscribers react when the library reports that drawing
                    // has finished.
                    EventBus.getDefault().post(new DanmuFinishEvent());
                }
            });
        }
        // The parser yields an empty Danmakus, so the view starts with nothing preloaded and every
        // item shown arrives through addDanmaku.
        mDanmakuView.prepare(new BaseDanmakuParser() {
            @Override
            protected Danmakus parse() {
                return new Danmakus();
            }
        }, mDanmakuContext);
        mDanmakuView.enableDanmakuDrawingCache(true);
    }

    @Override
    public void pause() {
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
        }
    }

    @Override
    public void hide() {
        if (mDanmakuView != null) {
            mDanmakuView.hide();
        }
    }

    @Override
    public void show() {
        if (mDanmakuView != null) {
            mDanmakuView.show();
        }
    }

    @Override
    public void resume() {
        // Resume only acts on a prepared view that is paused, so calling it on a playing view does
        // nothing.
        if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
            mDanmakuView.resume();
        }
    }

    @Override
    public void destroy() {
        // After destroy the view reference is null, so pause, hide, show, resume and adding
        // danmaku do nothing.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mDanmakuView != null) {
            // dont forget release!
            mDanmakuView.release();
            mDanmakuView = null;
        }

    }

    public void getHeadImage(Uri uri) {

    }

    /**
     * Each model at index i is scheduled ADD_DANMU_TIME * i after the view's current time, e.g.
     * index 3 starts 6000 ms later. Models with an avatarUrl are added later, in the Fresco
     * callback, so insertion order can differ from list order, but their times keep their list
     * positions.
     */
    public void showDanmuList(List<DanmuModel> danmuModels) {
        if (mDanmakuView == null) {
            return;
        }

        for (int i = 0; i < danmuModels.size(); i++) {
            final DanmuModel danmuModel = danmuModels.get(i);
            final BaseDanmaku danmaku = mDanmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
            Log.d(TAG, "mDanmakuFactory" + mDanmakuContext.mDanmakuFactory + "danmaku" + danmaku + "   danmu" + danmuModel);
            // When the factory returns no danmaku, the loop stops and, if at least one model was
            // already added, the models not yet added are posted as a DanmakuEvent. onEvent passes
            // that list back into this method.
            if (danmaku == null) {
                if (i > 0) {
                    EventBus.getDefault().post(new DanmakuEvent(danmuModels.subList(i, danmuModels.size())));
                }
                break;
            }
            // A separate local is needed because the anonymous subscriber below can capture only
            // effectively final locals, and the loop counter i changes.
            int position = i;
            // Without an avatar URL, the danmaku gets the default picture from createSpannable and
            // is added synchronously.
            if (danmuModel.avatarUrl == null) {
                SpannableStringBuilder spannable = createSpannable(danmuModel.content, danmuModel.nickname);
                danmaku.text = spannable;
                danmaku.padding = DANMU_PADDING;
                danmaku.priority = 0;
                danmaku.isLive = false;
                // For example, current time 10000 and position 2 give 14000.
                danmaku.time = mDanmakuView.getCurrentTime() + ADD_DANMU_TIME * position;
                Log.d(TAG, "time :" + danmaku.time);
                danmaku.textSize = DANMU_TEXT_SIZE;
                danmaku.textColor = Color.WHITE;
                danmaku.textShadowColor = Color.RED;
                mDanmakuView.addDanmaku(danmaku);
            } else {
                // ResizeOptions only asks the decoder for a smaller bitmap; the Matrix in the
                // callback sets the exact size.
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(danmuModel.avatarUrl)
                        .setProgressiveRenderingEnabled(true)
                        .setResizeOptions(new ResizeOptions(BITMAP_WIDTH, BITMAP_HEIGHT))
                        .build();

                ImagePipeline imagePipeline = Fresco.getImagePipeline();

                DataSource<CloseableReference<CloseableImage>> dataSource =
                        imagePipeline.fetchDecodedImage(imageRequest, mContext);

                // CallerThreadExecutor runs the callback on whichever thread delivers the result.
                // The danmaku created above is filled in and added only when the bitmap arrives.
                dataSource.subscribe(new BaseBitmapDataSubscriber() {

                    @Override
                    public void onNewResultImpl(@Nullable Bitmap bitmap) {
                        // A null bitmap, or a view released by destroy before the result arrived,
                        // means this danmaku is never added.
                        if (bitmap != null && mDanmakuView != null) {
                            // The image span covers the six placeholder characters, so the
                            // circular avatar is drawn in their place and the appended text
                            // follows it.
                            String name = "bitmap";
                            SpannableStringBuilder spannable = new SpannableStringBuilder(name);
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();

                            Log.d(TAG, "width = " + width);
                            Log.d(TAG, "height = " + height);

                            Matrix matrix = new Matrix();
                            // Width and height are scaled independently, so aspect ratio is not
                            // kept: a 100x50 bitmap with a 50-pixel target gives factors 0.5 and
                            // 1.0.
                            float scaleWidth = ((float) BITMAP_WIDTH / width);
                            float scaleHeight = ((float) BITMAP_HEIGHT / height);
                            matrix.postScale(scaleWidth, scaleHeight);
                            Bitmap mDefauleBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

                            CircleDrawable circleDrawable = new CircleDrawable(mContext, mDefauleBitmap);
                            circleDrawable.setBounds(0, 0, BITMAP_WIDTH, BITMAP_HEIGHT);
                            CenteredImageSpan span = new CenteredImageSpan(circleDrawable);
                            spannable.setSpan(span, 0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                            // With empty content the danmaku shows only the avatar; nickname and
                            // text are appended only when content is non-empty.
                            if (!TextUtils.isEmpty(danmuModel.content)) {
                                spannable.append(" ");
                                spannable.append(danmuModel.nickname.trim()+":");
                                try {
                                    // If emoji conversion throws IOException, the trimmed raw
                                    // content is appended instead, so the message still appears.
                                    spannable.append(EmojiUtil.getEmojiText(danmuModel.content.trim(), mContext));
                                } catch (IOException e) {
                                    spannable.append(danmuModel.content.trim());
                                    e.printStackTrace();
                                }

                            }
                            danmaku.text = spannable;
                            danmaku.padding = DANMU_PADDING;
                            danmaku.priority = 0;
                            danmaku.isLive = false;
                            // The time is read when the bitmap arrives, not when the request was
                            // made, so a slow load shifts this danmaku later by the load time.
                            danmaku.time = mDanmakuView.getCurrentTime() + ADD_DANMU_TIME * position;
                            Log.d(TAG, "time :" + danmaku.time);
                            danmaku.textSize = DANMU_TEXT_SIZE;
                            danmaku.textColor = Color.WHITE;
                            danmaku.textShadowColor = Color.RED;
                            mDanmakuView.addDanmaku(danmaku);
                        }
                    }

                    @Override
                    public void onFailureImpl(DataSource dataSource) {
                    }
                }, CallerThreadExecutor.getInstance());
            }
        }

    }


    /**
     * 把弹幕列表拆成5批发送
     *
     * @param danmuModels
     */
    @Override
    public void putDanmuList(List<DanmuModel> danmuModels) {
        // Lists of more than 50 models are cut into five consecutive sublists, e.g. 53 models give
        // subCount 10 and ranges 0-10, 10-20, 20-30, 30-40 and 40-53, the last taking the
        // remainder. Each sublist restarts its indices at 0, so the batches share start times and
        // up to five danmaku start together every ADD_DANMU_TIME. Exactly 50 or fewer go in one
        // call.
        int subCount = danmuModels.size() / 5;
        if (danmuModels.size() > 50) {
            for (int i = 0; i < 5; i++) {
                if (i == 4) {
                    showDanmuList(danmuModels.subList(subCount * i, danmuModels.size()));
                } else {
                    showDanmuList(danmuModels.subList(subCount * i, subCount * (i + 1)));
                }
            }
        } else {
            showDanmuList(danmuModels);
        }

    }

    /**
     * 发送单条弹幕
     *
     * @param danmuModel
     */
    @Override
    public void putDanmu(final DanmuModel danmuModel) {
        // Builds the danmaku in the same way as one item of showDanmuList, with mIndex as its
        // position. DanmuManager calls this from its consumer thread, not the caller's.
        if (mDanmakuView == null) {
            return;
        }
        final BaseDanmaku danmaku = mDanmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        Log.d(TAG, "mDanmakuFactory" + mDanmakuContext.mDanmakuFactory + "danmaku" + danmaku + "   danmu" + danmuModel);
        // If the factory returns no danmaku, the model is dropped; showDanmuList may re-post the
        // models it has not yet added in the same case.
        if (danmaku == null) {
            return;
        }
        int position = mIndex;
        if (danmuModel.avatarUrl == null) {
            SpannableStringBuilder spannable = createSpannable(danmuModel.content, danmuModel.nickname);
            danmaku.text = spannable;
            danmaku.padding = DANMU_PADDING;
            danmaku.priority = 0;
            danmaku.isLive = false;
            danmaku.time = mDanmakuView.getCurrentTime() + ADD_DANMU_TIME * position;
            Log.d(TAG, "time :" + danmaku.time);
            danmaku.textSize = DANMU_TEXT_SIZE;
            danmaku.textColor = Color.WHITE;
            danmaku.textShadowColor = Color.RED;
            mDanmakuView.addDanmaku(danmaku);
        } else {
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(danmuModel.avatarUrl)
                    .setProgressiveRenderingEnabled(true)
                    .setResizeOptions(new ResizeOptions(BITMAP_WIDTH, BITMAP_HEIGHT))
                    .build();

            ImagePipeline imagePipeline = Fresco.getImagePipeline();

            DataSource<CloseableReference<CloseableImage>> dataSource =
                    imagePipeline.fetchDecodedImage(imageRequest, mContext);

            // The model parameter and the danmaku are final so this anonymous subscriber can
            // capture them.
            dataSource.subscribe(new BaseBitmapDataSubscriber() {

                @Override
                public void onNewResultImpl(@Nullable Bitmap bitmap) {
                    if (bitmap != null && mDanmakuView != null) {
                        String name = "bitmap";
                        SpannableStringBuilder spannable = new SpannableStringBuilder(name);
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();

                        Log.d(TAG, "width = " + width);
                        Log.d(TAG, "height = " + height);

                        Matrix matrix = new Matrix();
                        float scaleWidth = ((float) BITMAP_WIDTH / width);
                        float scaleHeight = ((float) BITMAP_HEIGHT / height);
                        matrix.postScale(scaleWidth, scaleHeight);
                        Bitmap mDefauleBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

                        CircleDrawable circleDrawable = new CircleDrawable(mContext, mDefauleBitmap);
                        circleDrawable.setBounds(0, 0, BITMAP_WIDTH, BITMAP_HEIGHT);
                        CenteredImageSpan span = new CenteredImageSpan(circleDrawable);
                        spannable.setSpan(span, 0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        if (!TextUtils.isEmpty(danmuModel.content)) {
                            spannable.append(" ");
                            spannable.append(danmuModel.nickname.trim() + ":");
                            try {
                                spannable.append(EmojiUtil.getEmojiText(danmuModel.content.trim(), mContext));
                            } catch (IOException e) {
                                spannable.append(danmuModel.content.trim());
                                e.printStackTrace();
                            }

                        }
                        danmaku.text = spannable;
                        danmaku.padding = DANMU_PADDING;
                        danmaku.priority = 0;
                        danmaku.isLive = false;
                        danmaku.time = mDanmakuView.getCurrentTime() + ADD_DANMU_TIME * position;
                        Log.d(TAG, "time :" + danmaku.time);
                        danmaku.textSize = DANMU_TEXT_SIZE;
                        danmaku.textColor = Color.WHITE;
                        danmaku.textShadowColor = Color.RED;
                        mDanmakuView.addDanmaku(danmaku);
                    }
                }

                @Override
                public void onFailureImpl(DataSource dataSource) {
                }
            }, CallerThreadExecutor.getInstance());
        }

    }

    /**
     * Returns null when the resource cannot be decoded; otherwise it returns a copy scaled to
     * BITMAP_WIDTH x BITMAP_HEIGHT pixels. The resource is decoded again on each call.
     */
    private Bitmap getDefaultBitmap(int resId) {
        Bitmap mDefauleBitmap = null;
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), resId);
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            Log.d(TAG, "width = " + width);
            Log.d(TAG, "height = " + height);

            Matrix matrix = new Matrix();
            float scaleWidth = ((float) BITMAP_WIDTH / width);
            float scaleHeight = ((float) BITMAP_HEIGHT / height);
            matrix.postScale(scaleWidth, scaleHeight);
            mDefauleBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            Log.d(TAG, "mDefauleBitmap getWidth = " + mDefauleBitmap.getWidth());
            Log.d(TAG, "mDefauleBitmap getHeight = " + mDefauleBitmap.getHeight());

        }
        return mDefauleBitmap;
    }

    /**
     * The synchronous counterpart of the avatar callbacks. It puts the default picture as a
     * circular span over the placeholder, then adds " nickname:" and the converted content when
     * content is non-empty.
     */
    private SpannableStringBuilder createSpannable(String content, String nickname) {
        String name = "bitmap";
        SpannableStringBuilder spannable = new SpannableStringBuilder(name);
        Bitmap mDefauleBitmap = getDefaultBitmap(R.drawable.default_pic);
        CircleDrawable circleDrawable = new CircleDrawable(mContext, mDefauleBitmap);
        circleDrawable.setBounds(0, 0, BITMAP_WIDTH, BITMAP_HEIGHT);
        CenteredImageSpan span = new CenteredImageSpan(circleDrawable);
        spannable.setSpan(span, 0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        if (!TextUtils.isEmpty(content)) {
            spannable.append(" ");
            spannable.append(nickname.trim() + ":");
            try {
                spannable.append(EmojiUtil.getEmojiText(content.trim(), mContext));
            } catch (IOException e) {
                spannable.append(content.trim());
                e.printStackTrace();
            }
        }
        return spannable;
    }

    /**
     * It is declared after the constructor, but field initializers run before the constructor
     * body, so initDanmuConfig receives a non-null proxy.
     */
    private BaseCacheStuffer.Proxy mCacheStufferAdapter = new BaseCacheStuffer.Proxy() {

        @Override
        public void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread) {
            Log.d(TAG, "prepareDrawing");
        }

        @Override
        public void releaseResource(BaseDanmaku danmaku) {
            Log.d(TAG, "releaseResource");
            if (danmaku.text instanceof Spanned) {
                // TODO 重要:清理含有ImageSpan的text中的一些占用内存的资源,例如drawable
            }
            // Clearing text drops this danmaku's reference to its spannable and the avatar
            // drawable inside it when the library releases the danmaku.
            danmaku.text = "";
        }

    };

    /**
     * The re-posted models restart their indices at 0 in showDanmuList, so they are scheduled from
     * the view's current time again.
     */
    @Subscribe
    public void onEvent(DanmakuEvent event) {
        Log.d(DanmakuEvent.class.getSimpleName(), DanmakuEvent.class.getSimpleName());
        showDanmuList(event.danmuModels);
    }

}
