// Stand-in for the ShareSDK WeChat utilities (cn.sharesdk.wechat.utils.WXAppExtendObject): an
// app-extend payload with its extra info text.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;

    public WXAppExtendObject() {
    }

    public WXAppExtendObject(String extInfo) {
        this.extInfo = extInfo;
    }
}
