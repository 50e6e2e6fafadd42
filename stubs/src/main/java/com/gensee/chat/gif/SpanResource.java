// Stand-in for the live-class SDK's emoji text helper (com.gensee.chat.gif.SpanResource). Emoji travel in
// chat text as keys such as 【微笑】; the map holds one plain coloured dot per key (emoji first, then the
// six role icons the chat list puts before a name). Rich text keeps the keys; plain text shows [name].
package com.gensee.chat.gif;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpanResource {
    private static final String[] EMOJI = {"微笑", "大笑", "鼓掌", "点赞", "鲜花", "疑问", "再见", "加油"};
    private static final int[] EMOJI_COLORS = {0xFFFFC107, 0xFFFF9800, 0xFF8BC34A, 0xFF03A9F4,
            0xFFE91E63, 0xFF9C27B0, 0xFF607D8B, 0xFFF44336};
    private static final String[] ROLE_KEYS = {"【extra.gs_vipnv.png】", "【extra.gs_vipnan.png】",
            "【extra.gs_svip.png】", "【extra.gs_vip_teacher.png】", "【extra.gs_vip_panelist.png】",
            "【extra.gs_vipting.png】"};
    private static final int[] ROLE_COLORS = {0xFFDF43A3, 0xFF3C8BEF, 0xFFD4AF37, 0xFFFF3F3A, 0xFF6F2DC8, 0xFF59A803};
    private static final Pattern KEY = Pattern.compile("【[^】]+】");
    private static Map<String, Drawable> browMap;

    public static synchronized Map<String, Drawable> getBrowMap(Context context) {
        if (browMap == null) {
            int size = (int) (20 * context.getResources().getDisplayMetrics().density);
            Map<String, Drawable> map = new LinkedHashMap<>();
            for (int i = 0; i < EMOJI.length; i++) {
                map.put("【" + EMOJI[i] + "】", dot(EMOJI_COLORS[i], size));
            }
            for (int i = 0; i < ROLE_KEYS.length; i++) {
                map.put(ROLE_KEYS[i], dot(ROLE_COLORS[i], size));
            }
            browMap = Collections.unmodifiableMap(map);
        }
        return browMap;
    }

    private static Drawable dot(int color, int size) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        drawable.setSize(size, size);
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }

    /** [number of emoji keys, number of characters they take] */
    public static int[] getAvatarCount(String text) {
        int[] count = new int[2];
        Matcher m = KEY.matcher(text == null ? "" : text);
        while (m.find()) {
            count[0]++;
            count[1] += m.group().length();
        }
        return count;
    }

    public static String convertToSendText(String text) {
        Matcher m = KEY.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String key = m.group();
            m.appendReplacement(sb, Matcher.quoteReplacement("[" + key.substring(1, key.length() - 1) + "]"));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    public static String convertToSendRichText(String text) {
        return text;
    }

    public static CharSequence convetToSpan(String text, Context context) {
        return convetRichToExpression(context, text, 0, null, null);
    }

    /**
     * The size argument and the last two arguments are ignored in this stub. Each known key
     * becomes an ImageSpan of the fixed 20dp dot from getBrowMap, and any 【...】 key not in the map
     * stays plain text.
     */
    public static Spanned convetRichToExpression(Context context, String rich, int size, Object a, Object b) {
        SpannableString span = new SpannableString(rich == null ? "" : rich);
        Map<String, Drawable> map = getBrowMap(context);
        Matcher m = KEY.matcher(span);
        while (m.find()) {
            Drawable drawable = map.get(m.group());
            if (drawable != null) {
                span.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), m.start(), m.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }
}
