// Stand-in for the ShareSDK social-share SDK (cn.sharesdk.wechat.moments.WechatMoments): the WechatMoments share platform.
// WeChat hands no share result back to the sharing app.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }

    /** WeChat returns no share result to the app, so the app reports completion itself. */
    @Override
    protected boolean reportsResult() {
        return false;
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
