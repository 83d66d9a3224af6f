/*
 * Holds app-wide constants: service base URLs, a shop query template, app credentials, content
 * type codes, a payment polling limit and a broadcast action.
 */
package com.selmeren.zerog.config;

public class Config {

        public final static String URL_IP = "mine.example";

    public final static String URL_FINDS = "http://finds.example/fansfinds/";

    public final static String URL_INFO = "http://info.example/fansinfo";

    public final static String URL_MY = "http://mine.example/fansmine";

    public final static String URL_SHOP = "http://shop.example/";

    /**
     * Format template: String.format fills the first %s with the token and the second with the
     * user id.
     */
    public final static String URL_SHOP_PARAM = "allItems?&token=%s&usr_id=%s&term_cat=1";


    public final static String APP_ID = "YOUR_APP_ID";
    public final static String APP_KEY = "YOUR_APP_KEY";

    public final static String APP_ID_WX = "YOUR_WX_APP_ID";


    /*****
     * 类型定义
     ******/

    public static String TERMINATED_TYPE = "1";


    /**
     * Detail type codes, kept as strings from 0 to 4.
     */
    public final static String TYPE_NEWS_DETAIL = "0";

    public final static String TYPE_STROKE_DETAIL = "1";

    public final static String TYPE_PHOTO_DETAIL = "2";

    public final static String TYPE_VIDEO_DETAIL = "3";

    public final static String TYPE_MUSIC_DETAIL = "4";


    public final static int PAY_QUERY_TIME_OUT = 60;


    /**
     * Intent action name, and the extra key for its return value.
     */
    public static final String XINGGUAN_START_BROADCAST             = "xingguan.start.broadcast";
    public static final String BROADCAST_EXTRA_RETURN               = "return";

}
