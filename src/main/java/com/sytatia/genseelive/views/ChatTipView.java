/*
 * LinearLayout that shows quick-reply buttons inflated from a layout. During construction, each
 * direct child of the flexbox gets this view as its click listener. A click forwards the child's
 * text to the QuickReplyListener set with setListener. If no listener is set, clicks do nothing.
 */
package com.sytatia.genseelive.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.oblelio.mygenseelive.R;

public class ChatTipView extends LinearLayout implements View.OnClickListener {


    private QuickReplyListener replyListener;

    public ChatTipView(Context context) {
        this(context, null);
    }

    public ChatTipView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatTipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    @Override
    public void onClick(View v) {
        // Assumes each flexbox child is a TextView or a subclass such as Button; any other view
        // type throws ClassCastException.
        TextView textview = (TextView) v;
        if (replyListener != null) {
            replyListener.onReplySelected(textview.getText().toString());
        }

    }

    private void initViews() {
        LinearLayout rootLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.gs_chat_quick_reply, this);
        FlexboxLayout flexboxLayout = (FlexboxLayout) rootLayout.findViewById(R.id.gs_flex_box_layout);
        // Only direct children present at construction are wired. Nested views and children added
        // later get no listener.
        for (int i = 0; i < flexboxLayout.getChildCount(); i++) {
            View childAt = flexboxLayout.getChildAt(i);
            childAt.setOnClickListener(this);
        }
    }

    /**
     * Holds a single listener: a new one replaces the old, and null turns forwarding off.
     */
    public void setListener(QuickReplyListener listener) {
        this.replyListener = listener;
    }

    public interface QuickReplyListener {
        void onReplySelected(String text);
    }

}
