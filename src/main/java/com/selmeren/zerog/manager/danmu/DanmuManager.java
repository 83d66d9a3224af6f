/*
 * Wraps a DanmuControl and feeds it single danmaku through a background queue. putDanmu places
 * non-null models on a LinkedBlockingQueue. The Consumer thread, started in the constructor, takes
 * each model and passes it to DanmuControl.putDanmu. Lists and lifecycle calls go straight to the
 * control on the caller's thread. destroy releases the control and interrupts the consumer.
 */
package com.selmeren.zerog.manager.danmu;

import android.content.Context;

import com.selmeren.zerog.model.DanmuModel;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import master.flame.danmaku.controller.IDanmakuView;

public class DanmuManager{

    private DanmuInterface mDanmuControl;
    private BlockingQueue<DanmuModel> mQueue;
    private Consumer mConsumer;

    public DanmuManager(Context context) {
        mDanmuControl = getDanmuControl(context);
        mQueue = new LinkedBlockingQueue<>();
        mConsumer = new Consumer();
        mConsumer.start();
    }

    public DanmuControl getDanmuControl(Context context) {
        return new DanmuControl(context);
    }

    public void setDanmuView(IDanmakuView danmakuView) {
        mDanmuControl.setDanmakuView(danmakuView);
    }

    public void pause() {
     mDanmuControl.pause();
    }

    public void hide() {
        mDanmuControl.hide();
    }

    public void show() {
        mDanmuControl.show();
    }

    public void resume() {
       mDanmuControl.resume();
    }

    public void destroy() {
        mDanmuControl.destroy();
        mConsumer.interrupt();
        mConsumer = null;
    }

    public void putDanmuList(List<DanmuModel> danmuModels) {
          mDanmuControl.putDanmuList(danmuModels);
    }

    public void putDanmu(DanmuModel danmuModel) {
        // Null models are dropped here because LinkedBlockingQueue rejects null elements with an
        // exception.
        if (danmuModel != null) {
            try {
                mQueue.put(danmuModel);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * take() waits while the queue is empty. The interrupt from destroy makes it throw
     * InterruptedException, which ends the loop and the thread.
     */
    public class Consumer extends Thread {

        @Override
        public void run() {
            super.run();
            try {
                while (true) {
                    DanmuModel danmuModel = mQueue.take();
                    if (danmuModel != null) {
                        mDanmuControl.putDanmu(danmuModel);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
