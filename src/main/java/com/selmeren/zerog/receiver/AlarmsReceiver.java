/*
 * Handles the stroke_broad alarm broadcast: it removes the stored type "0" notification record for
 * the alarm's itemId. Then it either opens RemindActivity directly when the appStart preference is
 * true, or posts a system notification with the alarm sound that opens SplashActivity.
 */
package com.selmeren.zerog.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.R;
import com.selmeren.zerog.activity.RemindActivity;
import com.selmeren.zerog.activity.SplashActivity;
import com.selmeren.zerog.db.dao.NotificationDao;
import com.selmeren.zerog.utils.SharePreferenceUtil;

/**
 * 该接受者对闹钟广播进行处理：程序已启动时打开提醒页面，否则发出Notification
 */
public class AlarmsReceiver extends BroadcastReceiver {
	public static final String TAG = "AlarmsReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("NEC ", " RemindReceiver " + intent.getAction());
		if (intent.getAction().equals("stroke_broad")) {
			NotificationDao.deleteNotification(FansApplication.usrId, "0", intent.getStringExtra("itemId"));

			// appStart defaults to false, so with no stored flag the notification branch is taken.
			if (SharePreferenceUtil.getBoolean(context, "appStart", false)) {
				Intent i = new Intent();
				i.setClass(context, RemindActivity.class);
				i.putExtra("from", "AlarmsReceiver");
				i.putExtra("itemId", intent.getStringExtra("itemId"));
				// NEW_TASK is required to start an Activity from a receiver's Context.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			} else {
				NotificationManager myNM = (NotificationManager) FansApplication.context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				Intent notificationIntent = new Intent(FansApplication.context, SplashActivity.class);
				// Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for
				// SplashActivity under code 0 and creates a new one, so only the newest
				// notification's intent stays valid.
				PendingIntent pendingIntent = PendingIntent.getActivity(FansApplication.context, 0, notificationIntent,
						PendingIntent.FLAG_CANCEL_CURRENT);
				Notification myNotify;
				// Notification.Builder.build exists from API 16; older devices use the support
				// library builder, and both branches set the same title, text, icon and
				// auto-cancel.
				if (android.os.Build.VERSION.SDK_INT >= 16) {
					myNotify = new Notification.Builder(FansApplication.context)
							.setContentTitle(FansApplication.context.getString(R.string.stroke_notification_title))
							.setContentText(FansApplication.context.getString(R.string.prepare_for_your_care_day))
							.setSmallIcon(R.mipmap.ic_launcher).setContentIntent(pendingIntent).setAutoCancel(true)
							.build();
				} else {
					myNotify = new NotificationCompat.Builder(FansApplication.context)
							.setContentTitle(FansApplication.context.getString(R.string.stroke_notification_title))
							.setContentText(FansApplication.context.getString(R.string.prepare_for_your_care_day))
							.setSmallIcon(R.mipmap.ic_launcher).setContentIntent(pendingIntent).setAutoCancel(true)
							.build();
				}

				myNotify.sound = Uri.parse("android.resource://com.selmeren.zerog/raw/alarm");
				// The fixed id 1 means a later alarm replaces a notification that is still showing
				// instead of adding a second one.
				myNM.notify(1, myNotify);
			}
		}
	}

}
