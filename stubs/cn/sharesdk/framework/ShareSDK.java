// Stand-in for ShareSDK (cn.sharesdk.framework; not served): there is no sharing service here.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    private ShareSDK() {
    }

    public static void initSDK(Context context) {
    }
}
