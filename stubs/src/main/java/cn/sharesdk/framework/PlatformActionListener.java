// Stand-in for the ShareSDK social-share SDK (cn.sharesdk.framework.PlatformActionListener):
// the result callbacks of a platform action.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
