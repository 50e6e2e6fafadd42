/*
 * Image view type for user avatars that adds no behavior of its own; both constructors only
 * forward to AppCompatImageView.
 */
package com.tellenix.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 用户头像
 */
public class UserIcon extends AppCompatImageView {

    public UserIcon(Context context) {
        super(context);
    }

    public UserIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
