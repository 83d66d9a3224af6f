/*
 * Formats numeric strings for display with Chinese units and creates the loading dialog. Both
 * formatters parse with BigDecimal, show the original text when it is not a number, and share
 * unit, which divides and truncates to one decimal place.
 */
package com.selmeren.zerog.utils;

import android.content.Context;
import android.text.TextUtils;

import com.selmeren.zerog.view.ZerogDialog;

import java.math.BigDecimal;

/**
 * 数字显示格式与加载对话框
 */
public class MessageUtils {

    /**
     * 人气/贡献值：一万以上显示为“x.x万”，其他原样显示
     */
    public static String getPopular(String number) {
        BigDecimal value = parse(number);
        if (value == null) {
            // Non-numeric or empty input is shown unchanged; null becomes an empty string.
            return number == null ? "" : number;
        }
        if (value.compareTo(new BigDecimal(10000)) >= 0) {
            return unit(value, 10000, "万");
        }
        // Below ten thousand, trailing zeros are dropped: "1200.0" shows as "1200".
        return value.stripTrailingZeros().toPlainString();
    }

    /**
     * 总贡献值：一亿以上显示为“x.x亿”，一万以上为“x.x万”
     */
    public static String getPopularAll(String number) {
        BigDecimal value = parse(number);
        if (value == null) {
            return number == null ? "" : number;
        }
        if (value.compareTo(new BigDecimal(100000000)) >= 0) {
            return unit(value, 100000000, "亿");
        }
        // Values under one hundred million go to getPopular, which parses the same string again.
        return getPopular(number);
    }

    /**
     * 新建加载对话框
     */
    public static ZerogDialog getProgressDialog(Context context) {
        return new ZerogDialog(context);
    }

    private static BigDecimal parse(String number) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        try {
            return new BigDecimal(number.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String unit(BigDecimal value, long divisor, String unit) {
        // Truncates rather than rounds: 15999 / 10000 = 1.5999 becomes 1.5, shown as "1.5万"; 20000
        // gives 2.0, which is stripped to "2万".
        BigDecimal v = value.divide(new BigDecimal(divisor), 1, BigDecimal.ROUND_DOWN);
        return v.stripTrailingZeros().toPlainString() + unit;
    }
}
