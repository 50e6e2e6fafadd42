/*
 * Opens a chat with a number through an mqqwpa view intent and reports failure through the return
 * value instead of throwing.
 */
package com.tellenix.social.qq;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * QQ相关操作
 */
public class QqUtils {

    /**
     * 打开与指定QQ号的临时会话
     *
     * @return 是否成功打开QQ
     */
    public static boolean startChat(Context context, String qq) {
        if (TextUtils.isEmpty(qq)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq));
        // NEW_TASK lets this start from a non-activity context, such as an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "请先安装QQ", Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
