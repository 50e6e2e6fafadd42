package com.tellenix.sczhongyizl.wxapi;

import com.tellenix.ui.activity.WXEntryBaseActivity;

/**
 * Description : 请在此类中进行微信的回调
 */
public class WXEntryActivity extends WXEntryBaseActivity {
	
}
