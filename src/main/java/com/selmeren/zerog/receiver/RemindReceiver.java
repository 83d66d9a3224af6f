/*
 * Handles the remind_broad broadcast for one live: it removes the stored type "1" notification
 * record for live_id and always posts a notification that opens SplashActivity. It also opens
 * RemindActivity when the appStart preference is true. requestCode ties each live's PendingIntent
 * to its id, so reminders for different lives do not cancel each other.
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
 * 该接受者对闹钟广播进行处理
 */
public class RemindReceiver extends BroadcastReceiver {
	/**
	 * The request code of one live's reminder: its alarm is set and cancelled, and its
	 * notification opened, under this code, so reminders of different lives stay apart.
	 */
	public static int requestCode(String liveId) {
		// String.valueOf turns a null id into "null", so a null liveId gives the hash of that text
		// instead of throwing.
		return String.valueOf(liveId).hashCode();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("NEC ", " RemindReceiver " + intent.getAction());
		if (intent.getAction().equals("remind_broad")) {
			String live_id = intent.getStringExtra("live_id");
			NotificationDao.deleteNotification(FansApplication.usrId, "1", live_id);

			NotificationManager myNM = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Intent notificationIntent = new Intent(context, SplashActivity.class);
			// FLAG_CANCEL_CURRENT replaces only a PendingIntent with the same request code, that
			// is, an earlier reminder for this same live.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode(live_id),
					notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			Notification myNotify;
			if (android.os.Build.VERSION.SDK_INT >= 16) {
				myNotify = new Notification.Builder(context)
						.setContentTitle(context.getString(R.string.reserve_remind))
						.setContentText(context.getString(R.string.reserve_will_begin))
						.setSmallIcon(R.mipmap.ic_launcher).setContentIntent(pendingIntent)
						.setAutoCancel(true)
						.build();
			}else{
				myNotify = new NotificationCompat.Builder(context)
						.setContentTitle(context.getString(R.string.reserve_remind))
						.setContentText(context.getString(R.string.reserve_will_begin))
						.setSmallIcon(R.mipmap.ic_launcher).setContentIntent(pendingIntent)
						.setAutoCancel(true)
						.build();
			}

			myNotify.sound = Uri.parse("android.resource://com.selmeren.zerog/raw/alarm");
			try {
				// The id drops the first character and parses the rest: a live_id of "x42" posts
				// under id 42, so each live keeps its own notification. If the rest is not a
				// number, it falls back to id 0, which all such lives share.
				myNM.notify(Integer.valueOf(live_id.substring(1)), myNotify);
			} catch (NumberFormatException e) {
				myNM.notify(0, myNotify);
			}

			Intent intent2 = new Intent("remind_update");
			intent2.putExtra("remind_live_id", live_id);
			Log.e("NEC ", " " + SharePreferenceUtil.getBoolean(context, "appStart", false));
			if(SharePreferenceUtil.getBoolean(context, "appStart", false)) {//程序在前台
				Intent i = new Intent();
				i.setClass(context, RemindActivity.class);
				i.putExtra("live_id", live_id);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}
		}
	}

}
