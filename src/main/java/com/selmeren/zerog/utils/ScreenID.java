package com.selmeren.zerog.utils;

/**
 * 功能:此类用于用户行为统计唯一ID
 */
public class ScreenID {


    /*[1.1广场]*/
    public static final String SCREEN_ID_SQUARE = "1.1";
    /*[1.2新闻]*/
    public static final String SCREEN_ID_NEWS = "1.2";
    /*[1.2.1新闻详情]*/
    public static final String SCREEN_ID_NEW_DETAIL = "1.2.1";
    /*[1.3行程]*/
    public static final String SCREEN_ID_STROKE = "1.3";
    /*[1.3.1行程详情]*/
    public static final String SCREEN_ID_STROKE_DETAIL = "1.3.1";
    /*[1.4写真]*/
    public static final String SCREEN_ID_GET_PHOTOS = "1.4";
    /*[1.4.1写真详情]*/
    public static final String SCREEN_ID_PHOTO_DETAIL = "1.4.1";
    /*[1.5音乐]*/
    public static final String SCREEN_ID_GET_AUDIO = "1.5";
    /*[1.5.1音乐详情]*/
    public static final String SCREEN_ID_AUDIO_DETAIL = "1.5.1";
    /*[1.5.2专辑详情]*/
    public static final String SCREEN_ID_MUSIC_DETAIL = "1.5.2";
    /*[1.6视频]*/
    public static final String SCREEN_ID_VIDEO = "1.6";
    /*[1.6.1视频详情]*/
    public static final String SCREEN_ID_VIDEO_DETAIL = "1.6.1";
    /*[1.6.2视频全屏]*/
    public static final String SCREEN_ID_ALL_VIDEO_DETAIL = "1.6.2";
    /*[1.7艺人]*/
    public static final String SCREEN_ID_ARTIST = "1.7";
    /*[1.7.1艺人详情]*/
    public static final String SCREEN_ID_ARTIST_DETAIL = "1.7.1";
    /*[1.8关注]*/
    public static final String SCREEN_ID_CARE = "1.8";

    /*[3.1全部产品]*/
    public static final String SCREEN_ID_ALL_PRODUCT = "3.1";
    /*[3.1.1产品搜索]*/
    public static final String SCREEN_ID_PRODUCT_SEARCH = "3.1.1";
    /*[3.1.2产品购物车]*/
    public static final String SCREEN_ID_SHOPPING_CART = "3.1.2";
    /*[3.1.3产品详情]*/
    public static final String SCREEN_ID_PRODUCT_DETAIL = "3.1.3";
    /*[3.1.4确认订单]*/
    public static final String SCREEN_ID_ORDER_CONFIRM = "3.1.4";
    /*[3.1.5支付确认]*/
    public static final String SCREEN_ID_PAY_CONFIRM = "3.1.5";
    /*[3.1.6地址保存]*/
    public static final String SCREEN_ID_ADDRESS_SAVE = "3.1.6";

    /*[3.3我的订单]*/
    public static final String SCREEN_ID_MY_ORDER = "3.3";
    /*[3.3.1实体订单详情]*/
    public static final String SCREEN_ID_PRODUCT_ORDER_DETAIL = "3.3.1";
    /*[3.3.2订单详情]*/
    public static final String SCREEN_ID_TICKET_ORDER_DETAIL = "3.3.2"; //电子票订单详情
    /*[3.3.2.1电子票详情]*/
    public static final String SCREEN_ID_TICKET_DETAIL = "3.3.2.1"; //电子票详情
    /*[3.2我的收藏]*/
    public static final String SCREEN_ID_MY_COLLECTION = "3.2";
    /*[3.4产品登录]*/
    public static final String SCREEN_ID_PRODUCT_LOGIN = "3.4";

    /*4.1直播列表*/
    public static final String SCREEN_ID_LIVING_ROOM_LIST = "4.1";
    /*4.1.1横屏直播间*/
    public static final String SCREEN_ID_LIVING_ROOM_HORIZONTAL = "4.1.1";
    /*4.1.2竖屏直播间*/
    public static final String SCREEN_ID_LIVING_ROOM_VERTICAL = "4.1.2";
    /*4.1.3直播贡献榜单*/
    public static final String SCREEN_ID_LIVING_REPLAY_CONTRIBUTION_LIST = "4.1.3";
    /*4.1.4横屏回放直播间*/
    public static final String SCREEN_ID_REPLAY_ROOM_HORIZONTAL = "4.1.4";
    /*4.1.5竖屏回放直播间*/
    public static final String SCREEN_ID_REPLAY_ROOM_VERTICAL = "4.1.5";
    /*4.1.6粉丝贡献榜单*/
    public static final String SCREEN_ID_FANS_PERSONAL_CONTRIBUTION_1 = "4.1.6";

    /*4.2明星人气榜*/
    public static final String SCREEN_ID_STAR_POPULARITY_RANKING = "4.2";
    /*4.2.1贡献榜单*/
    public static final String SCREEN_ID_STAR_POPULARITY_CONTRIBUTION_LIST = "4.2.1";

    /*4.3明星选秀*/
    public static final String SCREEN_ID_THEATER_INTERACTIVE_LIST = "4.3";
    /*4.3.1选秀直播间*/
    public static final String SCREEN_ID_THEATER_INTERACTIVE_DETAIL = "4.3.1";
    /*4.3.2选秀贡献榜单*/
    public static final String SCREEN_ID_THEATER_INTERACTIVE_CONTRIBUTION_LIST = "4.3.2";
    /*4.3.3粉丝贡献榜单*/
    public static final String SCREEN_ID_FANS_PERSONAL_CONTRIBUTION_2 = "4.3.3";

    /*[5.1我的-会员账户界面]*/
    public static final String SCREEN_ID_LOGIN = "5.1";
    /*[5.1.1首次登陆获取信息界面]*/
    public static final String SCREEN_ID_LOGIN_FIRST = "5.1.1";
    /*[5.2个人信息页面]*/
    public static final String SCREEN_ID_INFO = "5.2";
    /*[5.2.1修改图像界面]*/
    public static final String SCREEN_ID_INFO_PIC = "5.2.1";
    /*[5.2.2修改昵称]*/
    public static final String SCREEN_ID_INFO_EDIT = "5.2.2";
    /*[5.3粉币账户页面]*/
    public static final String SCREEN_ID_INFO_WEALTH = "5.3";
    /*[5.3.1充值方式界面]*/
    public static final String SCREEN_ID_RECHARGE = "5.3.1";
    /*[5.4关于界面]*/
    public static final String SCREEN_ID_ABOUT = "5.4";
    /*[5.4.1二维码分享]*/
    public static final String SCREEN_ID_QRCODE = "5.4.1";
    /*[5.4.2积分说明]*/
    public static final String SCREEN_ID_SCORE_EXPLAIN = "5.4.2";
    /*[5.4.3推荐官方微信、微博]*/
    public static final String SCREEN_ID_COMPANY_INTRODUCTION = "5.4.3";
    /*[5.4.4法律说明]*/
    public static final String SCREEN_ID_LEGAL_EXPLAIN = "5.4.4";
    /*[5.4.5版本更新]*/
    public static final String SCREEN_ID_VERSION_UPDATE = "5.4.5";
    /*[5.4.6清空缓存]*/
    public static final String SCREEN_ID_CLEAR_RECORD = "5.4.6";

    /*【活动分享】*/
    /*[6.2活动页面]*/
    public static final String SCREEN_ID_ACTIVE_SCREEN = "6.2";
    /*[6.3应用启动]*/
    public static final String SCREEN_ID_APP_START = "6.3";

    /*【99.直播】*/
    /*[99.1直播登录]*/
    public static final String SCREEN_ID_LIVING_LOGIN = "99.1";
    /*[99.2直播列表]*/
    public static final String SCREEN_ID_LIVING_LIST = "99.2";
    /*[99.3直播间列表]*/
    public static final String SCREEN_ID_LIVING_PLUG_FLOW_VERTICAL = "99.3";
    /*[99.4回放直播间列表]*/
    public static final String SCREEN_ID_LIVING_PLUG_FLOW_HORIZONTAL = "99.4";

}
