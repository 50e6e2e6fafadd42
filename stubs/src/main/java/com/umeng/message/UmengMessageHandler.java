// Stand-in for the Umeng push SDK (com.umeng.message.UmengMessageHandler): the app's handler for
// push messages that reach the device; PushAgent hands each one to handleMessage.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    public void handleMessage(Context context, UMessage message) {
    }
}
