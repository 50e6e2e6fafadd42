// Stand-in for the live-class SDK's emoji loader (com.gensee.rtlib.EmojiResource): prepares the emoji
// map that SpanResource serves.
package com.gensee.rtlib;

import android.content.Context;

import com.gensee.chat.gif.SpanResource;

public class EmojiResource {
    public static void initChatResource(Context context) {
        SpanResource.getBrowMap(context);
    }
}
