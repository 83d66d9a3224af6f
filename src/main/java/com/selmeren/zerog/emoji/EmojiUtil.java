/*
 * Builds a name-to-drawable table on first use from the R.drawable fields listed in
 * SinaEmoji.EmojiResArray, then uses it in both directions. Outgoing text is URL-encoded as UTF-8.
 * Incoming text is decoded when it looks encoded, parseEmoji then normalizes its bracket tokens,
 * and getExpressionString covers each known token with an ImageSpan. The panel list and every name
 * lookup go through getEmojiMap, so the table is built once and shared.
 */
package com.selmeren.zerog.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;

import com.selmeren.zerog.R;
import com.selmeren.zerog.utils.DisplayUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情文字与表情图片的转换。表情在文字里写作 "[name]"，name 为 SinaEmoji 表中
 * 图片的资源名（去掉结尾的 "_thumb"，重名时用全名）。
 */
public class EmojiUtil {

    /**
     * Matches one bracketed token of letters, digits and underscores; group 1 is the name without
     * brackets, so "[a b]" or "[]" never match.
     */
    private static final Pattern EMOJI_TOKEN = Pattern.compile("\\[([A-Za-z0-9_]+)\\]");
    /** 整段都是 URL 编码后的字符 */
    private static final Pattern URL_ENCODED = Pattern.compile("([A-Za-z0-9.*_\\-+]|%[0-9A-Fa-f]{2})*");
    private static final String THUMB = "_thumb";

    /**
     * Filled once by getEmojiMap under the class lock and never rebuilt; null until first use.
     */
    private static Map<String, Integer> sEmojiMap;

    /**
     * name -> 图片资源，顺序同 SinaEmoji.EmojiResArray（同一图片只留第一个）
     */
    private static synchronized Map<String, Integer> getEmojiMap() {
        if (sEmojiMap == null) {
            Map<Integer, String> names = new HashMap<>();
            // Reverse map from resource id to field name, read by reflection from the static int
            // fields of R.drawable.
            for (Field field : R.drawable.class.getFields()) {
                try {
                    names.put(field.getInt(null), field.getName());
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            // All drawable names, used to tell whether stripping _thumb would collide with another
            // resource's name.
            Set<String> allNames = new HashSet<>(names.values());
            sEmojiMap = new LinkedHashMap<>();
            for (int res : SinaEmoji.EmojiResArray) {
                String name = names.get(res);
                // Skips ids with no drawable field and ids already added, so an id repeated in the
                // array keeps its first name and position.
                if (name != null && !sEmojiMap.containsValue(res)) {
                    // relax_flower 与 relax_flower_thumb 都有：这种 _thumb 保留全名
                    String shortName = stripThumb(name);
                    sEmojiMap.put(allNames.contains(shortName) ? name : shortName, res);
                }
            }
        }
        return sEmojiMap;
    }

    /**
     * 表情面板的全部表情
     */
    public static List<Emoji> getEmojiList() {
        List<Emoji> list = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : getEmojiMap().entrySet()) {
            list.add(new Emoji(entry.getKey(), entry.getValue()));
        }
        return list;
    }

    /**
     * 表情名规范化：大小写、"_thumb" 结尾都可识别；不是表情返回 null
     */
    private static String emojiName(String raw) {
        // Lowercases first, so "[ABC_THUMB]" becomes "abc_thumb"; if that is not a key, "abc" is
        // tried, giving "abc" or null.
        String name = raw.toLowerCase(Locale.US);
        if (getEmojiMap().containsKey(name)) {
            return name;
        }
        name = stripThumb(name);
        return getEmojiMap().containsKey(name) ? name : null;
    }

    private static String stripThumb(String name) {
        // Removes one trailing "_thumb": "abc_thumb" gives "abc", and "abc" comes back unchanged.
        return name.endsWith(THUMB) ? name.substring(0, name.length() - THUMB.length()) : name;
    }

    /**
     * 发送的形式：UTF-8 的 URL 编码（接收方先 URLDecoder.decode 再显示）
     */
    public static String sendEmojiText(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If the charset is rejected, the text is sent unencoded.
            return text;
        }
    }

    /**
     * 解码后的文字中的表情写法统一为 "[name]"，不认识的 [..] 原样保留
     */
    public static String parseEmoji(String text) {
        if (text == null) {
            return "";
        }
        Matcher matcher = EMOJI_TOKEN.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            String name = emojiName(matcher.group(1));
            // For an unknown name the whole original token, brackets included, is written back;
            // quoteReplacement keeps the replacement literal.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(name == null ? matcher.group() : "[" + name + "]"));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * 文字中的 "[name]" 换成表情图片
     */
    public static CharSequence getExpressionString(Context context, String text) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        // Every image is a square 20sp on a side, converted to pixels by DisplayUtil.
        int size = DisplayUtil.sp2px(context, 20);
        Matcher matcher = EMOJI_TOKEN.matcher(spannable);
        while (matcher.find()) {
            String name = emojiName(matcher.group(1));
            if (name != null) {
                Drawable drawable = context.getResources().getDrawable(getEmojiMap().get(name));
                drawable.setBounds(0, 0, size, size);
                // The span covers the full "[name]" token, so the text stays in the string and
                // only its drawing is replaced by the image aligned to the text bottom.
                spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /**
     * 弹幕文字：聊天室收到的仍是 URL 编码的文字，先解码，再换成表情图片
     */
    public static CharSequence getEmojiText(String text, Context context) throws IOException {
        // Decodes only when the text has a "%" or "+" and consists wholly of URL-encoded
        // characters: "hi%5Babc%5D" becomes "hi[abc]", while "a + b" contains spaces and is left
        // as is.
        if (text != null && (text.contains("%") || text.contains("+")) && URL_ENCODED.matcher(text).matches()) {
            text = URLDecoder.decode(text, "UTF-8");
        }
        return getExpressionString(context, parseEmoji(text));
    }

    /**
     * 输入框显示带表情图片的文字
     */
    public static void handlerEmojiText(EditText editText, String text, Context context) throws IOException {
        // Same parsing as getEmojiText but with no URL decoding; the spanned result replaces the
        // whole content of the box.
        editText.setText(getExpressionString(context, parseEmoji(text)));
    }
}
