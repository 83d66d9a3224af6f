/*
 * Holds the same kind of dialog titles, integer status codes and Chinese texts as Message, again
 * as public static final constants linked only by the X_VALUE and X naming. Every integer code
 * here has the same name and value in Message, so either class gives the same number. The
 * differences lie in the texts and the set of fields: this class adds a download-failure text,
 * lacks the 902 code, the 409 text and the unknown-error text, and words the request-failure, code
 * 402 and decryption texts differently.
 */
package com.selmeren.zerog.utils;

/**
 * Message declares fields with these same names in the same package, so code that statically
 * imports one name from both classes cannot use it unqualified; the class prefix decides which
 * text is shown.
 */
public class MessageInfo {
    public final static String FANS_TITLE_PROMPT = "提示";
    public final static String FANS_TITLE_PITY = "太遗憾了";
    public final static String FANS_TITLE_WRONG = "错误";
    public final static String FANS_TITLE_WARNING = "警告";

    public final static String FANS_TITLE_AUTHENTICATE_FAILED = "认证失败";
    public final static String FANS_TITLE_LOGIN_FAILED = "登录失败";
    public final static String FANS_TITLE_CHECK_VERSION = "版本检查";

    /*网络错误信息-------------------------------------*/
    public static final String NET_MESSAGE_ERROR = "请检查网络";//请检查网络
    /**
     * Reads "network request failed", where Message's same-named text reads "network connection
     * failed, please check the network".
     */
    public static final String NET_MESSAGE_REQUEST_ERROR = "网络请求失败";
    /**
     * Reads "download failed"; Message has no such constant.
     */
    public static final String NET_MESSAGE_DOWNLOAD_ERROR = "下载失败";


    /*登陆错误信息-------------------------------------*/
    public final static int FANS_ACTION_MESSAGE_ERROR = 99;//操作信息错误
    public final static int FANS_ACCOUNT_LOGIN_IN_OTHER_VALUE = 2;//该用户账号已在其他地方登陆
    public final static String FANS_ACCOUNT_LOGIN_IN_OTHER = "您的账号已从其他设备上登录。";//您的账号已从其他设备上登录。
    public final static int FANS_LOGIN_ACCOUNT_OR_PWD_WRONG_VALUE = 1;//账号或密码错误，请重新输入
    public final static String FANS_LOGIN_ACCOUNT_OR_PWD_WRONG = "账号或密码错误，请重新输入。";//账号或密码错误，请重新输入
    public final static int FANS_VERSION_IS_NEWEST_VALUE = 510;//当前版本已经是最新版本
    public final static String FANS_VERSION_IS_NEWEST = "当前版本已经是最新版本";//当前版本已经是最新版本
    /*注册错误信息-------------------------------------*/
    public final static int FANS_PHONE_NUMBER_HAS_BEEN_REGISTERED_VALUE = 501;//该手机号已注册，请直接登陆
    public final static String FANS_PHONE_NUMBER_HAS_BEEN_REGISTERED = "该手机号已注册，请直接登陆。";//该手机号已注册，请直接登陆
    public final static int FANS_PHONE_NUMBER_NOT_REGISTER_VALUE = 502;//手机号未注册，无法进行修改操作。
    public final static String FANS_PHONE_NUMBER_NOT_REGISTER = "手机号未注册，无法进行修改操作。";//手机号未注册，无法进行修改操作。
    public final static int FANS_PHONE_NUMBER_CAN_NOT_BE_NULL_VALUE = 503;//手机号不能为空
    public final static String FANS_PHONE_NUMBER_CAN_NOT_BE_NULL = "手机号不能为空";//手机号不能为空
    public final static int FANS_PHONE_NUMBER_WRONG_VALUE = 504;//手机号不正确
    public final static String FANS_PHONE_NUMBER_WRONG = "手机号不正确";//手机号不正确
    public final static int FANS_LOGIN_PWD_CAN_NOT_BE_NULL_VALUE = 505;//登录密码不能为空
    public final static String FANS_LOGIN_PWD_CAN_NOT_BE_NULL = "登录密码不能为空";//登录密码不能为空
    public final static int FANS_LOGIN_PWD_INPUT_TYPE_WRONG_VALUE = 506;//登陆密码输入类型不正确
    public final static String FANS_LOGIN_PWD_INPUT_TYPE_WRONG = "登陆密码输入类型不正确";//登陆密码输入类型不正确
    public final static int FANS_LOGIN_PWD_INPUT_INCONSISTENT_VALUE = 507;//登陆密码两次输入不一致
    public final static String FANS_LOGIN_PWD_INPUT_INCONSISTENT = "登陆密码两次输入不一致";//登陆密码两次输入不一致
    public final static int FANS_GRAPH_CODES_INPUT_WRONG_VALUE = 508;//图形验证码输入不正确
    public final static String FANS_GRAPH_CODES_INPUT_WRONG = "图形验证码输入不正确";//图形验证码输入不正确
    public final static int FANS_MSG_CODES_INPUT_WRONG_VALUE = 509;//短信验证码输入不正确
    public final static String FANS_MSG_CODES_INPUT_WRONG = "短信验证码输入不正确";//短信验证码输入不正确
    public final static int FANS_CLEAR_SUCCESSFULLY_VALUE = 511;//清除成功
    public final static String FANS_CLEAR_SUCCESSFULLY = "清除成功";//清除成功
    public final static int FANS_CODES_SENT_FAILED_VALUE = 512;//验证码发送失败，请稍后再次尝试。
    public final static String FANS_CODES_SENT_FAILED = "验证码发送失败，请稍后再次尝试。";//验证码发送失败，请稍后再次尝试。

    /*直播错误信息-------------------------------------*/
    public final static int FANS_LIVE_NOT_BEGIN_VALUE = 404;//该直播视频尚未开始，请耐心等待。
    public final static String FANS_LIVE_NOT_BEGIN = "该直播视频尚未开始，请耐心等待。";//该直播视频尚未开始，请耐心等待。
    public final static int FANS_DIAMOND_INSUFFICIENT_TO_RECHARGE_VALUE = 401;//钻石数量不足，请及时充值。
    public final static String FANS_DIAMOND_INSUFFICIENT_TO_RECHARGE = "钻石数量不足，请及时充值。";//钻石数量不足，请及时充值。
    public final static int FANS_DIAMOND_INSUFFICIENT_TO_STRIVE_VALUE = 402;//钻石数量不足，请多多努力。
    /**
     * Unlike Message, whose 402 text speaks of points, this one speaks of diamonds; the value 402
     * is the same in both.
     */
    public final static String FANS_DIAMOND_INSUFFICIENT_TO_STRIVE = "钻石数量不足，请多多努力。";//钻石数量不足，请多多努力。
    public final static int FANS_DIAMOND_INSUFFICIENT_NEED_TO_RECHARGE_VALUE = 403;//当前钻石数不足，充值才能继续送礼，是否去充值？
    public final static String FANS_DIAMOND_INSUFFICIENT_NEED_TO_RECHARGE = "当前钻石数不足，充值才能继续送礼，是否去充值？";//当前钻石数不足，充值才能继续送礼，是否去充值？
    /**
     * 101 has no text partner here either; the note beside it matches that of 405.
     */
    public final static int FANS_RESERVE_REMIND_VALUE = 101;//您预约的直播即将开始，快来收看吧。
    public final static int FANS_LIVE_FOR_RESERVE_WILL_BEGIN_VALUE = 405;//您预约的直播即将开始，快来收看吧。
    public final static String FANS_LIVE_FOR_RESERVE_WILL_BEGIN = "您预约的直播即将开始，快来收看吧。";//您预约的直播即将开始，快来收看吧。
    /**
     * As in Message, 9901's text differs from code 1's only in its ASCII final full stop.
     */
    public final static int FANS_LIVE_ACCOUNT_OR_PWD_WRONG_VALUE = 9901;//账号或密码错误，请重新输入.
    public final static String FANS_LIVE_ACCOUNT_OR_PWD_WRONG = "账号或密码错误，请重新输入.";//账号或密码错误，请重新输入.

    /*数据解析错误信息-------------------------------------*/
    public final static String DECRYPT_ERROR = "解密失败";

}
