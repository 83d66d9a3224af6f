package com.selmeren.zerog.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.model.GiftModel;
import com.selmeren.zerog.service.GiftDownload;

import java.util.List;

public class GiftDownlandUtil {
    private static GiftDownload.GiftBinder mBinder;
    private static List<GiftModel> giftData;
    private static ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBinder = (GiftDownload.GiftBinder)service;
            // giftData is read when the connection arrives, so the list from the latest
            // starServer call wins; it is handed over before startDownload runs.
            mBinder.setGiftDownloadData(giftData);
            mBinder.startDownload();
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBinder = null;
        }
    };

    public static void starServer(Context context,List<GiftModel> data){
        Log.i("NEC gift"," startServer");
        giftData = data;
        // Android does not connect a bound connection again, so a later call hands the list on itself.
        if (mBinder != null) {
            mBinder.setGiftDownloadData(giftData);
            mBinder.startDownload();
            return;
        }
        Intent intent=new Intent();
        intent.setClass(context, GiftDownload.class);
        // Binds through the application context, so the binding is not tied to the caller; the
        // passed context only names the service class.
        FansApplication.context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }
}
