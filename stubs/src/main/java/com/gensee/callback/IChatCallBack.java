// Stand-in for the live-class SDK's chat callback (com.gensee.callback.IChatCallBack).
package com.gensee.callback;

import com.gensee.routine.UserInfo;

public interface IChatCallBack {
    void onChatEnable(boolean enable);

    void onChatJoinConfirm(boolean isAll);

    void onChatToPersion(long userId, String content, String rich);

    void onChatWithPersion(UserInfo userInfo, String content, String rich);

    void onChatWithPublic(UserInfo userInfo, String content, String rich);
}
