// Stand-in for the ShareSDK WeChat utilities (cn.sharesdk.wechat.utils.WXMediaMessage): a message
// that WeChat hands to the app, carrying one media object.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public IMediaObject mediaObject;

    /** The payload types a message can carry. */
    public interface IMediaObject {
    }
}
