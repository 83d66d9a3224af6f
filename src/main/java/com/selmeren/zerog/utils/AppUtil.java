/*
 * Static helpers for checking phone numbers, parsing and formatting dates, reading bitmap
 * resources and opening the share panel. Each date method builds its own SimpleDateFormat, so no
 * formatter is shared between calls. doShare fills the share panel from the activity or from a
 * ShareInfo. It also registers a callback that, after a completed share from a DetailActivity,
 * runs a script function in that activity's web view.
 */
package com.selmeren.zerog.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.selmeren.zerog.activity.DetailActivity;
import com.selmeren.zerog.share.ShareInfo;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class AppUtil {
	
	/**
	 * True unless tel is exactly 11 digits starting with 1, because matches tests the whole
	 * string: a 1 followed by ten digits gives false, and a 1 followed by nine gives true. A null
	 * tel throws.
	 */
	public static boolean isNotMobile(String tel) {
		String regularExpression = "[1][0-9]{10}";
		return !tel.matches(regularExpression);
	}

	public static String getNowString() {
		// Formats today in the device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		Date date = new Date();

		return sdf.format(date);
	}

	/**
	 * 将一个日期字符串转换成java.util.Date类型
	 * 
	 * @param strDate
	 * @return 转换失败时返回null
	 */
	public static Date getDateFromString(String strDate) {
		// SimpleDateFormat parses leniently by default, so a month of 13 rolls over into January
		// of the next year. Any exception, including one from a null input, yields null.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = sdf.parse(strDate);
		} catch (Exception e) {
			// 字符串不合法会抛异常
			Log.e("NEC getDateFromString", "fail");
		}
		return date;
	}
	/**
	 * 将typeLong形式时间转换成字符串
	 *
	 * */
	public static String getDateToString(long time) {
		Date d = new Date(time);
		// HH gives a 24-hour clock, and since every field is numeric the output does not depend on
		// the locale's language.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分",new Locale("ENGLISH", "CHINA"));
		return sf.format(d);
	}

	/**
	 * 将typeStr形式时间转换成yyyy.MM.dd字符串
	 *
	 * */
	public static String getDateToStringType3(String time) {
		// The input is parsed as an English month abbreviation with a 12-hour hh clock (12 is read
		// as 0, and 0 is taken too) and an AM/PM marker. The same instance is then switched to the
		// output pattern, and unparseable input gives "".
		SimpleDateFormat sdf  = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss aa",Locale.ENGLISH);
		Date myDate = null;
		try {
			myDate = sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		// Reuses the parsed instance with a new pattern, so the output keeps its English locale
		// and default time zone.
		sdf.applyPattern("yyyy.MM.dd");
		return sdf.format(myDate) == null ? "" : sdf.format(myDate);
	}

	/**
	 * 将typeStr形式时间转换成MM月dd日HH点mm分字符串
	 *
	 * */
	public static String getDateToString(String time) {
		// Parses the same input form as getDateToStringType3. Output uses HH, so a PM time comes
		// out on the 24-hour clock, e.g. 03:04 PM gives 15点04分.
		SimpleDateFormat sdf  = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss aa",Locale.ENGLISH);
		Date myDate = null;
		try {
			myDate = sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		sdf.applyPattern("MM月dd日HH点mm分");
		return sdf.format(myDate) == null ? "" : sdf.format(myDate);
	}

	/**
	 * 以RGB_565格式读取资源图片
	 */
	public static Bitmap readBitmap(Context context, int resId){
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving memory but dropping
		// alpha.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		//获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is,null,opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

    /**
     * 一键分享
     * @param shareInfo  要分享的内容
     */
    public static void doShare(Activity activity, ShareInfo shareInfo){
        // The application context initialises the SDK and shows the panel, while the activity
        // itself is kept for the callback.
        Context context = activity.getApplicationContext();
        ShareSDK.initSDK(context);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setCallback(new OneKeyShareCallback(activity));

        // For a DetailActivity, the title and all three URLs come from the activity and
        // shareInfo's title and URL are not read. Text and image still come from shareInfo, so it
        // must be non-null in both branches.
        if(activity instanceof DetailActivity){
            DetailActivity detailActivity  = (DetailActivity) activity;
            String shareTitle = detailActivity.getShareTitle();
            String shareUrl = detailActivity.getShareUrl();
            oks.setTitle(shareTitle);
            oks.setTitleUrl(shareUrl);
            oks.setUrl(shareUrl);
            oks.setSiteUrl(shareUrl);
        }else{
            String title = shareInfo.getTitle();
            if(title != null) {
                // title标题
                oks.setTitle(title);
            }

            // titleUrl点击标题后的跳转链接
            String titleUrl = shareInfo.getUrl();
            // One URL serves as the title link, the content link and the site link; a null URL
            // leaves all three unset.
            if(titleUrl != null) {
                oks.setTitleUrl(titleUrl);
                oks.setUrl(titleUrl);
                oks.setSiteUrl(titleUrl);
            }
        }

        String text = shareInfo.getText();
        if(text != null) {
            oks.setText(text);
        }

        //网络图片的url
        String imageUrl = shareInfo.getImageUrl();
        if(imageUrl != null) {
            oks.setImageUrl(imageUrl);
        }


        // 启动页面
        oks.show(context);
    }

    /**
     * Holds the activity that started the share, so a completed share can notify its page.
     */
    private static class OneKeyShareCallback implements PlatformActionListener{
        private Activity mActivity;
        public OneKeyShareCallback(Activity activity){
            mActivity = activity;
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            Log.i("OneKeyShareCallback", "onComplete");
            // Only a DetailActivity's page is told about a completed share; errors and
            // cancellations are just logged.
            if(mActivity!=null && mActivity instanceof DetailActivity){
                DetailActivity detailActivity  = (DetailActivity) mActivity;
                detailActivity.getWebView().loadUrl("javascript:window.infoShare();");
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            Log.i("OneKeyShareCallback", "onError");
        }

        @Override
        public void onCancel(Platform platform, int i) {
            Log.i("OneKeyShareCallback", "onCancel");
        }
    }
}
