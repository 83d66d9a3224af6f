/*
 * Rewrites a URL one character at a time: spaces become %20, characters above 0x7f are
 * percent-encoded as UTF-8, and other ASCII is copied as is, so reserved characters such as / and
 * ? survive.
 */
package com.selmeren.zerog.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 字符串工具
 */
public class StrUtil {

    /**
     * 把网络音乐地址中的空格和非 ASCII 字符编码，使 MediaPlayer 能直接使用
     */
    public static String replace(StringBuffer url) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c == ' ') {
                out.append("%20");
            } else if (c > 0x7f) {
                try {
                    // Each non-ASCII character becomes its UTF-8 percent groups, e.g. 中 becomes
                    // %E4%B8%AD.
                    out.append(URLEncoder.encode(String.valueOf(c), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    out.append(c);
                }
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
