// Stand-in for ShareSDK's Platform (cn.sharesdk.framework; not served): the share target named in a
// PlatformActionListener callback.
package cn.sharesdk.framework;

public class Platform {
    private final String mName;

    public Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
