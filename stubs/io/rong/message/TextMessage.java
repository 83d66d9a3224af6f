// Stand-in for RongCloud's TextMessage (io.rong.message; the SDK is not served): a text body.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class TextMessage extends MessageContent {
    private final String mContent;

    private TextMessage(String content) {
        mContent = content;
    }

    public static TextMessage obtain(String text) {
        return new TextMessage(text);
    }

    public String getContent() {
        return mContent;
    }

    @Override
    public String toString() {
        return "TextMessage{" + mContent + "}";
    }
}
