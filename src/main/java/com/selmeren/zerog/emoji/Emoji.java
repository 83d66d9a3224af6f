/*
 * Holds one panel emoji, its name and drawable resource; getContent wraps the name in brackets to
 * give the text typed into the input box.
 */
package com.selmeren.zerog.emoji;

/**
 * 表情面板中的一个表情：文字形式为 "[name]"，图片为 SinaEmoji 表中的资源
 */
public class Emoji {

    private final String name;
    private final int imageRes;

    public Emoji(String name, int imageRes) {
        this.name = name;
        this.imageRes = imageRes;
    }

    public int getImageRes() {
        return imageRes;
    }

    /**
     * 插入输入框的文字
     */
    public String getContent() {
        return "[" + name + "]";
    }
}
