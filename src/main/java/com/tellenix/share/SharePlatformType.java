package com.tellenix.share;

/**
 * Maps each platform to a numeric code; setCode changes the code on the shared constant for the
 * whole process.
 */
public enum  SharePlatformType {
	SinaWeibo (1), //新浪微博
	QZone (3), //QQ 空间
	Wechat (4), //微信朋友
	WechatMoments (5), //微信朋友圈
	WechatFavorite (6), //微信收藏
	QQ (7), //QQ 好友
	ShortMessage (13), //短信
	Alipay (52); //支付宝
	
	private SharePlatformType(int code) {
		this.code = code;
	}
	
	public int getCode() {
		return code;
	}
	
	public void setCode(int code) {
		this.code = code;
	}

	private int code;
}
