/*
 * Holds a single, lazily created lookup table that translates page identifiers into the statistics
 * codes defined in ScreenID. The keys mix class names, action strings and, for shop pages, the
 * code strings themselves, so callers look up whatever name they have in map. The table is filled
 * once in the private constructor and exposed as a public, mutable HashMap, and getInstance
 * returns the same object on every call after the first.
 */
package com.selmeren.zerog.utils;

import java.util.HashMap;

/**
 * 功能描述:用于用户行为上传接口
 */
public class UserActionUtil {
    private static UserActionUtil userActionUtil = null;
    /**
     * Instance field initializers run before the constructor body whatever their place in the
     * source, so map already exists here even though it is declared further down.
     */
    private UserActionUtil() {
        map.put("SquareFragment", ScreenID.SCREEN_ID_SQUARE );//广场页面
        map.put("NewsFragment", ScreenID.SCREEN_ID_NEWS  );//新闻页面
        map.put("newsDetail", ScreenID.SCREEN_ID_NEW_DETAIL   );//新闻详情页面
        map.put("StrokeFragment", ScreenID.SCREEN_ID_STROKE );//行程页面
        map.put("itineraryDetail", ScreenID.SCREEN_ID_STROKE_DETAIL   );//行程详情页面
        map.put("GalleryFragment", ScreenID.SCREEN_ID_GET_PHOTOS );//写真页面
        map.put("photosDetail", ScreenID.SCREEN_ID_PHOTO_DETAIL   );//写真详情页面
        map.put("MusicFragment", ScreenID.SCREEN_ID_GET_AUDIO );//音乐页面
        map.put("musicDetail", ScreenID.SCREEN_ID_AUDIO_DETAIL   );//音乐列表页面
        map.put("AlbumDetailActivity", ScreenID.SCREEN_ID_MUSIC_DETAIL   );//音乐详情页面
        map.put("VideoFragment", ScreenID.SCREEN_ID_VIDEO );//视频页面
        map.put("videoDetail", ScreenID.SCREEN_ID_VIDEO_DETAIL   );//视频详情页面
        map.put("videoFullScreen", ScreenID.SCREEN_ID_ALL_VIDEO_DETAIL   );//视频全屏播放页面
        map.put("ActorFragment", ScreenID.SCREEN_ID_ARTIST );//艺人页面
        map.put("action_artist_detial", ScreenID.SCREEN_ID_ARTIST_DETAIL   );//艺人详情页面
        map.put("AttentionFragment", ScreenID.SCREEN_ID_CARE );//关注页面


        // Shop pages use their own code as key, so a lookup returns the key unchanged;
        // SCREEN_ID_PAY_CONFIRM has no entry.
        map.put("3.1", ScreenID.SCREEN_ID_ALL_PRODUCT);//全部产品页面
        map.put("3.1.1", ScreenID.SCREEN_ID_PRODUCT_SEARCH  );//产品搜索页面
        map.put("3.1.3", ScreenID.SCREEN_ID_PRODUCT_DETAIL   );//产品详情页面
        map.put("3.1.2", ScreenID.SCREEN_ID_SHOPPING_CART  );//购物车页面
        map.put("3.1.4", ScreenID.SCREEN_ID_ORDER_CONFIRM   );//订单确认页面
        map.put("3.1.6", ScreenID.SCREEN_ID_ADDRESS_SAVE   );//地址保存页面

        map.put("3.3.1", ScreenID.SCREEN_ID_PRODUCT_ORDER_DETAIL  );//实体订单详情页面
        map.put("3.2", ScreenID.SCREEN_ID_MY_COLLECTION   );//我的收藏页面

        map.put("3.3", ScreenID.SCREEN_ID_MY_ORDER  );//我的订单页面
        map.put("3.3.2", ScreenID.SCREEN_ID_TICKET_ORDER_DETAIL  );//电子票订单详情页面
        map.put("3.3.2.1", ScreenID.SCREEN_ID_TICKET_DETAIL   );//电子票详情页面
        map.put("3.4", ScreenID.SCREEN_ID_PRODUCT_LOGIN   );//产品登录页面

        //直播-表演界面
        map.put("LiveListFragment", ScreenID.SCREEN_ID_LIVING_ROOM_LIST );
        map.put("LiveLandActivity", ScreenID.SCREEN_ID_LIVING_ROOM_HORIZONTAL  );
        map.put("LiveActivity", ScreenID.SCREEN_ID_LIVING_ROOM_VERTICAL  );
        // HashMap.put replaces earlier values and RankLiveActivity is put again below, so this
        // value is overwritten and lookups for that key give
        // SCREEN_ID_THEATER_INTERACTIVE_CONTRIBUTION_LIST.
        map.put("RankLiveActivity", ScreenID.SCREEN_ID_LIVING_REPLAY_CONTRIBUTION_LIST   );
        map.put("PlayBackLandActivity", ScreenID.SCREEN_ID_REPLAY_ROOM_HORIZONTAL );
        map.put("PlayBackActivity", ScreenID.SCREEN_ID_REPLAY_ROOM_VERTICAL  );
        map.put("RankLiveFansActivity", ScreenID.SCREEN_ID_FANS_PERSONAL_CONTRIBUTION_1   );

        //天使-发现界面
        map.put("RankFragment", ScreenID.SCREEN_ID_STAR_POPULARITY_RANKING );
        map.put("RankArtistActivity", ScreenID.SCREEN_ID_STAR_POPULARITY_CONTRIBUTION_LIST);
        //粉丝-问答
        map.put("InteractionFragment", ScreenID.SCREEN_ID_THEATER_INTERACTIVE_LIST );
        map.put("TheatreActivity", ScreenID.SCREEN_ID_THEATER_INTERACTIVE_DETAIL  );
        map.put("RankLiveActivity", ScreenID.SCREEN_ID_THEATER_INTERACTIVE_CONTRIBUTION_LIST);
        map.put("RankFansActivity", ScreenID.SCREEN_ID_FANS_PERSONAL_CONTRIBUTION_2   );

        //个人信息
        map.put("MyActivity", ScreenID.SCREEN_ID_LOGIN);
        map.put("FirstLoginActivity", ScreenID.SCREEN_ID_LOGIN_FIRST  );
        map.put("PerInfoActivity", ScreenID.SCREEN_ID_INFO  );
        map.put("InfoEditActivity", ScreenID.SCREEN_ID_INFO_EDIT  );
        map.put("RechargeActivity", ScreenID.SCREEN_ID_RECHARGE   );

        map.put("AboutActivity", ScreenID.SCREEN_ID_ABOUT );
        map.put("QaCodeActivity", ScreenID.SCREEN_ID_QRCODE  );
        map.put("ScoreActivity", ScreenID.SCREEN_ID_SCORE_EXPLAIN  );
        map.put("RecommendedActivity", ScreenID.SCREEN_ID_COMPANY_INTRODUCTION  );
        map.put("LegalexplanationActivity", ScreenID.SCREEN_ID_LEGAL_EXPLAIN  );
        map.put("UpdateActivity", ScreenID.SCREEN_ID_VERSION_UPDATE  );
        map.put("CleanActivity", ScreenID.SCREEN_ID_CLEAR_RECORD  );
        //            直播
        map.put("", ScreenID.SCREEN_ID_LIVING_LOGIN  );
        map.put("", ScreenID.SCREEN_ID_LIVING_LIST   );
        map.put("", ScreenID.SCREEN_ID_LIVING_PLUG_FLOW_VERTICAL);
        map.put("", ScreenID.SCREEN_ID_LIVING_PLUG_FLOW_HORIZONTAL  );
        map.put("ActiveActivity",ScreenID.SCREEN_ID_ACTIVE_SCREEN);
    }

    public HashMap<String,String> map = new HashMap<>();

    public static UserActionUtil getInstance(){
        // Created on the first call and reused afterwards, so the map is filled only once and
        // changes made to it through map persist for later callers.
        if(userActionUtil == null){
            userActionUtil = new UserActionUtil();

        }
        return userActionUtil;
    }
}
