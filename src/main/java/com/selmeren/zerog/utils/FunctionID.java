/*
 * Defines fixed string identifiers as named constants, grouped by blank lines into login and key
 * exchange, artist and content lookups, comments and favourites, recharge and gifts, live and
 * playback rooms, voting, and a few more at the end. Nothing here computes anything or holds
 * changing state: every field is a public static final String initialised with a literal, so each
 * value is settled at compile time. Most values are the field name in CamelCase, but several
 * differ from their names, so the string, not the field name, is what a reader gets.
 */
package com.selmeren.zerog.utils;

/**
 * Has no methods or instance fields; because each field is a compile-time constant, javac copies
 * its literal into every class that reads it, so changing a value here also requires recompiling
 * those classes.
 */
public class FunctionID {
    public final static String LOGIN = "Login";

    /**
     * 秘钥获取
     */
    public static final String GETRSAKEY = "getRSAKey";

    /**
     * 秘钥发送
     */
    public static final String SENDKEY = "sendKey";
    
    /**
     * This value and the two above start with a lowercase letter while the rest start uppercase;
     * String.equals is case-sensitive, so "loginByStart" and "LoginByStart" never compare equal.
     */
    public static final String LOGINBYSTART = "loginByStart";

    public final static String GETVERSION = "GetVersion";

    public final static String GETARTISTLIST = "GetArtistList";
    /**
     * The value ends in "Infor", not "Info" as the field name does; the field can be renamed
     * without touching the string, but editing the string changes what every reader receives.
     */
    public final static String GETARTISTINFO = "GetArtistInfor";

    public final static String GETINFORBEHAVIOR = "GetInforBehavior";
    public final static String GETPIAZZADATA = "GetPiazzaData";

    public final static String INFORPRAISE = "InforPraise";
    public final static String INFORCOMMENT = "InforComment";
    public final static String GETINFORCOMMENT = "GetInforComment";
    public final static String INFORFAVORITES = "InforFavorites";
    public final static String INFORSHARE = "InforShare";
    public final static String GETFAVORITES = "GetFavorites";
    public final static String GETNEWSOUTLINE = "GetNewsOutline";
    public final static String GETPHOTOSOUTLINE = "GetPhotosOutline";
    public final static String GETVIDEOOUTLINE = "GetVideoOutline";
    public final static String GETDISCOUTLINE = "GetDiscOutline";
    public final static String GETITINERARYOUTLINE = "GetItineraryOutline";
    public final static String GETMUSICOUTLINE = "GetMusicOutline";

    public final static String GETFANSDATA = "GetFansData";
    public final static String SAVEFANSDATA = "SaveFansData";
    public final static String SAVEFANSPICTURE = "SaveFansPicture";
    public final static String SAVEUSERACTION = "SaveUserAction";

    public final static String SENDVERIFICATION = "SendVerification";

    public final static String CHANGEINFORPOINT = "ChangeInforPoint";
    public final static String GETARTISTPHOTOS = "GetArtistPhotos";
    public final static String GETARTISTVIDEO = "GetArtistVideo";
    public final static String GETARTISTBLOG = "GetArtistBlog";
    public final static String GETABOUTINFOR = "GetAboutInfor";

    public final static String GETMYFORTUNE = "GetMyFortune";
    public final static String GETRECHARGEHIS = "GetRechargeHis";
    public final static String CREATERECHARGEORDER = "CreateRechargeOrder";
    public final static String SAVERECHARGERESULT = "SaveRechargeResult";
    public final static String QUERYRECHARGESTATE = "QueryRechargeState";
    public final static String BUY_GIFT = "BuyGift";
    public final static String GET_GIFTS = "GetGifts";

    public final static String GETNEWSDETAIL = "GetNewsDetail";
    public final static String GETPHOTOSDETAIL = "GetPhotosDetail";
    public final static String GETVIDEODETAIL = "GetVideoDetail";
    public final static String GETITINERARYDETAIL = "GetItineraryDetail";
    public final static String GETMUSICDETAIL = "GetMusicDetail";
    public final static String GETDISCDETAIL = "GetDiscDetail";

    public final static String CLICK_PRAISE = "ClickPraise";

    public final static String GETARTISTDETAIL = "GetArtistDetail";

    /**
     * Holds the same value as GET_GIFTS above, so the two are interchangeable under equals;
     * editing only one of them would make them differ.
     */
    public static final String GETGIFTS = "GetGifts";

    public final static String GET_START_PAGE_INFO ="GetStartPageInfo";//启动页信息获取
    public final static String GET_LIVE_LIST ="GetLiveList";//直播列表获取
    public final static String GET_LIVE_ROOM_INFO ="GetLiveRoomInfo";//直播信息获取
    public final static String GET_PLAYBACK_LIST ="GetPlaybackList";//回放列表获取
    public final static String GET_PLAYBACK_ROOM_INFO ="GetPlaybackRoomInfo";//回放信息获取
    public final static String GET_MY_FINDS ="GetMyFinds";//发现消息获取
    public final static String UP_DATE_MY_FINDS ="UpdateMyFinds";//发现消息已读
    /**
     * Field name and value diverge: the value carries "Live" and "UsrId", which the name does not.
     */
    public final static String GET_CONTRIBUTION_BY_USER_ID = "GetLiveContributionByUsrId";//获取用户直播贡献
    public final static String ENTER_LIVE_PLAY_BACK_ROOM="EnterLivePlaybackRoom";//进入直播回放间
    public final static String REENTER_LIVE_ROOM="ReEnterLiveRoom";//重进入直播回放间
    public final static String EXIT_LIVE_ROOM="ExitLiveRoom";//退出直播回放间
    public final static String GET_LIVE_CONTRIBUTION="GetLiveContribution";//获取直播贡献榜
    public final static String GET_PB_CONTRIBUTION_BY_USER_ID="GetPbContributionByUsrId";//获取用户回放贡献
    public final static String INSERT_LIVE_CHAT="InsertLiveChat";//添加直播聊天信息
    public final static String GET_USER_HEAD_LIST="GetUserHeadList";//获取用户头像列表
    public final static String GET_LIVE_ARTIST_HEAD="GetLiveArtistHead";//获取直播艺人头像
    public final static String GET_PLAY_BACK_CONTRIBUTION="GetPlaybackContribution";//获取回放贡献榜
    public final static String INSERT_PLAYBACK_COMMENT="InsertPlaybackComment";//添加回放评论
    /**
     * The field name lacks the "Get" prefix that its value "GetPlaybackComment" has, unlike most
     * fields here.
     */
    public final static String PLAYBACK_COMMENT="GetPlaybackComment";//获取回放评论
    //-------投票接口
    public final static String GET_POPULAR_VOTE = "GetPopularVote";
    public final static String GET_POPULAR_CONTRIBUTION = "GetPopularContribution";
    public final static String POPULAR_VOTE = "PopularVote";
    public final static String GET_THEATER_VOTE = "GetTheaterVote";
    public final static String GET_THEATER_ARTIST_SORT = "GetTheaterArtistSort";
    public final static String GET_THEATER_CONTRIBUTION = "GetTheaterContribution";
    /**
     * The value shortens "User" to "Usr", as the live and playback contribution values above do.
     */
    public final static String GET_THEATER_CONTRIBUTION_BY_USER_ID = "GetTheaterContributionByUsrId";
    public final static String GET_THEATER_VOTE_LIST = "GetTheaterVoteList";
    public final static String THEATER_VOTE = "TheaterVote";
    public final static String INSERT_THEATER_CHAT = "InsertTheaterChat";


    /**
     * The value keeps the spelling "Boardcast" used in the field name.
     */
    public final static String SEND_BOARDCAST="SendBoardcast";//弹幕
    public final static String GET_SERVER_TIME_NOW = "GetServerTimeNow";//获取服务器当前时间
}
