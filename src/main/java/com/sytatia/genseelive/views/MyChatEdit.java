/*
 * ChatEditText whose input filter caps the content at maxLength using counts from
 * SpanResource.getAvatarCount. Text is converted through SpanResource when read for sending, and
 * avatars are inserted at the cursor. Every constructor installs the filter, so each instance
 * enforces the cap.
 */
package com.sytatia.genseelive.views;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import com.gensee.chat.gif.SpanResource;
import com.gensee.view.ChatEditText;

public class MyChatEdit extends ChatEditText {

    /**
     * Limit in the units the filter counts, not raw characters.
     */
    private long maxLength = 100;

    public MyChatEdit(Context context) {
        super(context);
        installFilters();
    }

    public MyChatEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        installFilters();
    }

    public MyChatEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        installFilters();
    }

    private void installFilters() {
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The count for the existing text is its length minus index 1 of the array plus
                // index 0. Example: length 20 with counts {2, 8} gives 20 - 8 + 2 = 14.
                int[] count1 = SpanResource.getAvatarCount(dest.toString());
                int originLength = dest.toString().length() - count1[1] + count1[0];
                int[] count2 = SpanResource.getAvatarCount(source.toString());
                int addLength = source.toString().length() - count2[1] + count2[0];
                // All of dest is counted, including any range being replaced. An edit that would
                // exceed the limit is rejected whole by returning "". Example: 95 counted plus 10
                // added gives 105 > 100, so nothing is inserted.
                if (count1[0] + count2[0] > maxLength || originLength + addLength > maxLength) {
                    return "";
                } else {
                    // Returning the source unchanged keeps its spans.
                    return source;
                }
            }
        }});
    }

    @Override
    public String getChatText() {
        String temp = getText().toString();
        // Empty text returns "" without calling SpanResource.
        if ("".equals(temp)) {
            temp = "";
        } else {
            temp = SpanResource.convertToSendText(temp);
        }
        return temp;
    }

    @Override
    public String getRichText() {
        String temp = getText().toString();
        if ("".equals(temp)) {
            temp = "";
        } else {
            temp = SpanResource.convertToSendRichText(temp);
        }
        return temp;
    }


    @Override
    public void insertAvatar(String s, int size) {
        // Inserts the converted span at the start of the current selection, which is the cursor
        // when nothing is selected.
        getText().insert(getSelectionStart(), SpanResource.convetToSpan(s.toString(), getContext()));
    }
}
