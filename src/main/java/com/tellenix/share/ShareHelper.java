/*
 * Builds ShareSDK parameters for QQ, QZone, WeChat friends and WeChat Moments and passes them to
 * the matching platform's share call. Every method reads the static context, so setContext must
 * run before any share call. getInstance does not store its argument. Each share method follows
 * the same steps: initialize the SDK, fill that platform's ShareParams, optionally attach a bitmap
 * and a listener, then call share.
 */
package com.tellenix.share;

import android.content.Context;
import android.graphics.Bitmap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.tellenix.util.Logger;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

import com.sytatia.escode.R;

@Deprecated
public class ShareHelper {
	private static ShareHelper instance;
	/**
	 * Static and shared by the singleton. It is set only through setContext and is used for SDK
	 * initialization and for the app-name string.
	 */
	private static Context context;

	private ShareHelper() {
	}

	public static void setContext(Context context) {
		ShareHelper.context = context;
	}

	/**
	 * Lazily creates the single instance under the class lock. The context parameter plays no part
	 * in the result.
	 */
	public static synchronized ShareHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ShareHelper();
		}
		return instance;
	}

	@Deprecated
	private boolean isShareEnabled() {
		boolean b = true;
		try {
			b = ShareConfigReader.isShareEnabled(context);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return b;
	}

	/**
	 * 分享到QQ
	 * 
	 * @param shareText
	 *            分享内容
	 * @param linkUrl
	 *            分享链接
	 * @param bitmap
	 *            分享图片
	 * @param listener
	 *            监听器
	 */
	public void shareToQQ(String shareText, String linkUrl, Bitmap bitmap,
			PlatformActionListener listener) {
		// The title defaults to the app_name string resource.
		shareToQQ(context.getString(R.string.app_name), shareText, linkUrl,
				bitmap, listener);
	}

	/**
	 * 分享到QQ
	 * 
	 * @param title
	 *            分享标题
	 * @param shareText
	 *            分享内容
	 * @param linkUrl
	 *            分享链接
	 * @param bitmap
	 *            分享图片
	 * @param listener
	 *            监听器
	 */
	public void shareToQQ(String title, String shareText, String linkUrl,
			Bitmap bitmap, PlatformActionListener listener) {
		ShareSDK.initSDK(context);
		QQ.ShareParams sp = new QQ.ShareParams();
		sp.setTitle(title);
		sp.setTitleUrl(linkUrl); // 标题的超链接
		// The text and the link are joined with no separator. For example, shareText "Look " and
		// linkUrl "L" give "Look L".
		sp.setText(shareText + linkUrl);
		sp.setUrl(linkUrl);
		sp.setComment(null);
		sp.setSite(title);
		sp.setSiteUrl(linkUrl);
		if (bitmap != null) {
			sp.setImageData(bitmap);
		}
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		if (listener != null) {
			// The listener is attached only when it is non-null.
			qq.setPlatformActionListener(listener); // 设置分享事件回调
		}
		qq.share(sp);

	}

	public boolean isLinkShareEnabled() {
		// Parses a fixed literal, so this always returns true.
		return Boolean.parseBoolean("true");
	}

	// 分享到QQ空间
	public void shareToQZone(String shareText, String linkUrl, Bitmap bitmap,
			PlatformActionListener listener) {
		ShareSDK.initSDK(context);
		String title = context.getString(R.string.app_name);
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.setTitle(title);
		sp.setTitleUrl(linkUrl); // 标题的超链接
		sp.setText(shareText);
		sp.setUrl(linkUrl);
		sp.setComment(null);
		sp.setSite(title);
		sp.setSiteUrl(linkUrl);

		if (bitmap != null) {
			sp.setImageData(bitmap);
		}

		Platform qZone = ShareSDK.getPlatform(QZone.NAME);

		if (listener != null) {
			qZone.setPlatformActionListener(listener); // 设置分享事件回调
		}
		// 执行分享
		qZone.share(sp);
	}

	// 分享到微信好友
	/**
	 * 
	 * @param title
	 *            分享标题
	 * @param shareText
	 *            文本内容
	 * @param linkUrl
	 *            链接地址
	 * @param bitmap
	 *            图片内容
	 * @param listener
	 *            监听器
	 */
	public void shareToWechat(String title, String shareText, String linkUrl,
			Bitmap bitmap, PlatformActionListener listener) {
		ShareSDK.initSDK(context);
		// b comes from isLinkShareEnabled, which returns true, so the text branch below is the one
		// taken.
		boolean b = isLinkShareEnabled();
		// for wechat friend
		Wechat.ShareParams wechatFriendShareParams = new Wechat.ShareParams();
		wechatFriendShareParams.setTitle(title);
		wechatFriendShareParams.setText(shareText);
		Platform wechatFriend = ShareSDK.getPlatform(Wechat.NAME);
		Logger.d("TAG", b);
		if (b) {
			// In text mode the link is appended to the message text, replacing the plain text set
			// above.
			wechatFriendShareParams.setShareType(Platform.SHARE_TEXT);
			wechatFriendShareParams.setText(shareText + linkUrl);
			if (listener != null) {
				// The caller's listener is told of completion right away, with a null platform and
				// action -1, before share is called. It is not registered on the platform.
				listener.onComplete(null, -1, null);
			}
		} else {
			wechatFriendShareParams.setShareType(Platform.SHARE_WEBPAGE);
			wechatFriendShareParams.setUrl(linkUrl);
			if (bitmap != null) {
				wechatFriendShareParams.setImageData(bitmap);
			}
			if (listener != null) {
				wechatFriend.setPlatformActionListener(listener); // 设置分享事件回调
			}
		}
		wechatFriend.share(wechatFriendShareParams);

	}

	public void shareToWechatWithAppName(String shareText, String linkUrl,
			Bitmap bitmap, PlatformActionListener listener) {
		// Same as shareToWechat, using the app name as the title.
		shareToWechat(context.getString(R.string.app_name), shareText, linkUrl,
				bitmap, listener);
	}

	// 分享到微信朋友圈
	public void shareToWechatMoments(String title, final String linkUrl,
			Bitmap bitmap, PlatformActionListener listener) {
		ShareSDK.initSDK(context);
		boolean b = isLinkShareEnabled();
		WechatMoments.ShareParams wechatMomentsShareParams = new WechatMoments.ShareParams();
		Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
		wechatMomentsShareParams.setTitle(title);
		if (bitmap != null) {
			wechatMomentsShareParams.setImageData(bitmap);
		}
		if (b) {
			// With b true, the text is title plus link and the share type is image. The bitmap, if
			// given, was attached above.
			wechatMomentsShareParams.setText(title + linkUrl);
			wechatMomentsShareParams.setShareType(Platform.SHARE_IMAGE);
			if (listener != null) {
				// As in shareToWechat, completion is reported to the listener before the share is
				// issued.
				listener.onComplete(null, -1, null);
			}
		} else {
			wechatMomentsShareParams.setShareType(Platform.SHARE_WEBPAGE);
			wechatMomentsShareParams.setUrl(linkUrl);
			if (listener != null) {
				wechatMoments.setPlatformActionListener(listener); // 设置分享事件回调
			}
		}
		wechatMoments.share(wechatMomentsShareParams);

	}

	public static enum ShareChannel {
		/**
		 * The numeric codes are what toString returns.
		 */
		QFriend(0), QZone(1), WXFriend(2), WXMoment(3);
		private int code;

		private ShareChannel(int c) {
			code = c;
		}

		public String toString() {
			// Returns the code as a string. For example, WXFriend gives "2".
			return String.valueOf(code);
		}
	}
}
