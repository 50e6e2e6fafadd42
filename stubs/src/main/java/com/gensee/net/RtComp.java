// Stand-in for the live-class SDK's room resolver (com.gensee.net.RtComp). The real one asks the vendor's
// server for the room; this one checks the parameters and hands back a join string (domain, number,
// nick name, password, user id) for RtSimpleImpl.joinWithParam, on the main thread.
package com.gensee.net;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gensee.entity.InitParam;

public class RtComp {
    public static final int ERR_DOMAIN = -100;
    public static final int ERR_PARAM = -107;

    public interface Callback {
        void onInited(String rtParam);

        void onErr(int errCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Callback callback;

    public RtComp(Context context, Callback callback) {
        this.callback = callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void initWithGensee(InitParam param) {
        final int err;
        final String rtParam;
        if (TextUtils.isEmpty(param.getDomain())) {
            err = ERR_DOMAIN;
            rtParam = null;
        } else if (TextUtils.isEmpty(param.getLiveId()) || TextUtils.isEmpty(param.getJoinPwd())) {
            err = ERR_PARAM;
            rtParam = null;
        } else {
            err = 0;
            rtParam = new Uri.Builder().scheme("rt").authority(param.getDomain())
                    .appendQueryParameter("number", param.getLiveId())
                    .appendQueryParameter("nickName", param.getNickName() == null ? "" : param.getNickName())
                    .appendQueryParameter("pwd", param.getJoinPwd())
                    .appendQueryParameter("userId", String.valueOf(param.getUserId()))
                    .build().toString();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                Callback cb = callback;
                if (cb == null) {
                    return;
                }
                if (err == 0) {
                    cb.onInited(rtParam);
                } else {
                    cb.onErr(err);
                }
            }
        });
    }
}
