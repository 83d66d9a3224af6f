/*
 * Builds time-stamped, hashed playback links. createSecurityLink puts a minute stamp and an MD5 of
 * key, stamp and path between the host and the path. createLiveSecurityLink appends the seconds
 * stamp, the stream name and an MD5 token as query parameters. Both read RTMP_URL_SECRET_KEY and
 * hash with getMD5.
 */
package com.selmeren.zerog.utils;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ArgUrlUtil {

	public static String RTMP_URL_SECRET_KEY = "YOUR_RTMP_SECRET_KEY";

	/** 直播URL **/
	public static final String RTMP_PLAY_URL = "rtmp://live.example/streaminput";

	public static final String STRING_DOUBLE_SLASH = "//";

	public static final String STRING_SLASH = "/";

	public static final String STRING_EMPTY = "";

	public static String DATE_FORMAT_YMDHM = "yyyyMMddHHmm";


	/**加密安全处理**/
	public static String createSecurityLink(String argUrl){

		String strSecurityLink;

		try {
			// Splitting on "//" turns input S//H/P into strUrls[0] = S and strUrls[1] = H/P, and
			// strFileName becomes P, everything after the first slash.
			String[] strUrls = argUrl.split(STRING_DOUBLE_SLASH);
			String strFileName = strUrls[1].substring(strUrls[1].indexOf(STRING_SLASH) + 1);
			String strTimeId = getSecTime(DATE_FORMAT_YMDHM);

			// Hash input is key, minute stamp, "/" and path, so the hash changes every minute.
			String strHashID = RTMP_URL_SECRET_KEY.concat(strTimeId).concat(STRING_SLASH).concat(strFileName);
			strHashID = getMD5(strHashID);
			StringBuffer sb = new StringBuffer();
			// Result has the form S//H/T/M/P, where T is the minute stamp and M the hash.
			sb.append(strUrls[0]).append(STRING_DOUBLE_SLASH);
			sb.append(strUrls[1].substring(0, strUrls[1].indexOf(STRING_SLASH) + 1));
			sb.append(strTimeId).append(STRING_SLASH);
			sb.append(strHashID).append(STRING_SLASH);
			sb.append(strFileName);

			strSecurityLink = sb.toString();

		} catch (Exception e) {
			// Any failure, such as input without "//", returns the input unchanged.
			strSecurityLink = argUrl;
		}

		return strSecurityLink;
	}


	/**加密取得时间**/
	public static String getSecTime(String argFormat) {
		// Uses the device's default time zone; yyyyMMddHHmm gives a 12-digit minute stamp.
		SimpleDateFormat format = new SimpleDateFormat(argFormat);
		String strTime = format.format(new Date());
		return strTime;
	}
	
	/**MD5加密**/
	public static String getMD5(String argStr) throws Exception {
		char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		byte[] btInput = argStr.getBytes();
		// 获得MD5摘要算法的 MessageDigest 对象
		MessageDigest mdInst = MessageDigest.getInstance("MD5");
		// 使用指定的字节更新摘要
		mdInst.update(btInput);
		// 获得密文
		byte[] md = mdInst.digest();
		// 把密文转换成十六进制的字符串形式
		int j = md.length;
		char[] str = new char[j * 2];
		int k = 0;
		for (int i = 0; i < j; i++){
			byte byte0 = md[i];
			// Each byte becomes two lowercase hex digits, high nibble first; masking with 0xF
			// undoes sign extension, so byte -1 gives "ff". The 16-byte digest always yields 32
			// characters.
			str[(k++)] = hexDigits[(byte0 >>> 4 & 0xF)];
			str[(k++)] = hexDigits[(byte0 & 0xF)];
		}
		return new String(str);
	}


	/**
	 * 获取RTMP播放URL
	 * 每次调用均须结合当前时间戳拼接md5进行权限验证
	 * token=md5（时间戳+视频（直播码）+密钥）
	 */
	public static String createLiveSecurityLink(String mVideoId) {

		Long curSec = getCurrentSecond();

		String token = "";
		try {
			// Token input is seconds, stream name and key, in that order; if hashing fails, the
			// token stays empty and the link is still built.
			token = ArgUrlUtil.getMD5(curSec.toString().concat(mVideoId).concat(RTMP_URL_SECRET_KEY));
		} catch (Exception e) {
		}

		StringBuffer sb = new StringBuffer();

		sb.append(RTMP_PLAY_URL);
		sb.append("?ts=").append(curSec.toString());
		sb.append("&name=").append(mVideoId);
		sb.append("&token=").append(token);

		// These two segments follow the token inside the query string, each repeating the stream
		// name.
		sb.append("/").append(mVideoId);
		sb.append("/").append(mVideoId);

		return sb.toString();
	}

	public static Long getCurrentSecond() {
		// Whole seconds since the epoch, truncated by integer division.
		return System.currentTimeMillis() / 1000;
	}
}
