// Stand-in for the Umeng push SDK (com.umeng.message.PushAgent): registers the device for push.
// register() needs the app key and secret; it gives the device a token, made once and kept in
// the app's preferences, and reports it through onSuccess on the main thread (onFailure when the
// key or secret is missing). No push server is reached, so no message arrives.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;


import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String appkey;
    private String secret;
    private String channel;
    private boolean debug;
    private UmengMessageHandler messageHandler;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setAppkeyAndSecret(String appkey, String secret) {
        this.appkey = appkey;
        this.secret = secret;
    }

    public void setMessageChannel(String channel) {
        this.channel = channel;
    }

    public void setDebugMode(boolean debug) {
        this.debug = debug;
    }

    public void setMessageHandler(UmengMessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public void register(final IUmengRegisterCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appkey) || TextUtils.isEmpty(secret)) {
                    callback.onFailure("-1", "appkey or secret is empty");
                    return;
                }
                callback.onSuccess(getDeviceToken());
            }
        });
    }

    private synchronized String getDeviceToken() {
        SharedPreferences prefs = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        String token = prefs.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_token", token).apply();
        }
        return token;
    }

    /** Records that the app was started (the SDK counts app starts for push statistics). */
    public void onAppStart() {
    }
}
