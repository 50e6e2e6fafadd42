/*
 * Deprecated popup for typing chat text, prefilled with earlier text and reporting back through a
 * ChatInputListener. It calls onDialogOpened when built, and every dismiss hands the current text
 * to onDialogClosed so the caller can keep a draft. Touching or clicking the edit box, or building
 * in focus-on-show mode, sets pendingFocus and, after a short delay, focuses the box and forces
 * the soft keyboard up. dismissIfPending closes the popup only while that flag is set. Quick
 * replies chosen in the tip view are appended to the text.
 */
package com.sytatia.genseelive.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gensee.view.ChatEditText;
import com.oblelio.mygenseelive.R;
import com.sytatia.genseelive.adapter.ExpressionAdapter;
import com.sytatia.genseelive.callback.ChatInputListener;
import com.sytatia.genseelive.views.ChatTipView;

/**
 * @deprecated 直播间的聊天界面, 用于聊天时用户输入
 */
@Deprecated
public class ChatInputDialog extends PopupWindow implements View.OnClickListener,
        ExpressionAdapter.OnExpressionClickListener, ChatTipView.QuickReplyListener {
    private final ChatEditText chatEdit;
    private final ChatTipView tipView;
    private final InputMethodManager inputMethodManager;
    /**
     * Either value is compared with the mode constructor argument; any mode other than
     * MODE_FOCUS_ON_SHOW behaves like MODE_NORMAL.
     */
    public static int MODE_NORMAL = 0;//点击编辑按钮模式
    public static int MODE_FOCUS_ON_SHOW = 1;//直接弹出软件盘模式，需要延迟

    private ChatInputListener listener;

    /**
     * True after a touch, a click or focus-on-show construction; false in normal mode until then,
     * and again after dismissIfPending closes the popup.
     */
    private boolean pendingFocus;//当前对话框是否即将获取焦点


    @SuppressLint("ClickableViewAccessibility")
    public ChatInputDialog(Context context, ChatInputListener listener, int mode, Editable editable) {
        super(context);

        this.listener = listener;

        inputMethodManager = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View mView = inflater.inflate(R.layout.gs_chat_dialog, null);
        chatEdit = (ChatEditText) mView.findViewById(R.id.gs_dialog_chat_edit_text);
        tipView = (ChatTipView) mView.findViewById(R.id.gs_chat_tip_view);
        // Quick replies picked in the tip view come back through onReplySelected.
        tipView.setListener(this);

        chatEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                pendingFocus = true;
                // Switches to input-method mode before the delayed keyboard request below.
                setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                // 延迟获取焦点并弹出软键盘
                chatEdit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        chatEdit.setFocusable(true);
                        chatEdit.requestFocus();
                        // SHOW_FORCED keeps the keyboard up until it is explicitly hidden.
                        inputMethodManager.showSoftInput(chatEdit, InputMethodManager.SHOW_FORCED);
                    }
                }, 200);
                // Returning true consumes the touch, so the edit box's own touch handling,
                // including its click listener, does not run for touches.
                return true;
            }
        });

        TextView send = (TextView) mView.findViewById(R.id.gs_chat_send_msg);
        chatEdit.setOnClickListener(this);
        send.setOnClickListener(this);
        chatEdit.setFocusableInTouchMode(true);
        chatEdit.setText(editable);
        // Puts the cursor after the last character of the prefilled text.
        chatEdit.setSelection(String.valueOf(editable).length());
        // In focus-on-show mode, focus is requested right away, and the posted task repeats the
        // request after 200 ms and raises the keyboard.
        if (mode == MODE_FOCUS_ON_SHOW) {
            chatEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    chatEdit.setFocusable(true);
                    chatEdit.requestFocus();
                    inputMethodManager.showSoftInput(chatEdit, InputMethodManager.SHOW_FORCED);
                }
            }, 200);
            pendingFocus = true;
            chatEdit.requestFocus();
        } else {
            pendingFocus = false;
        }


        //设置弹出窗体背景
        this.setBackgroundDrawable(new BitmapDrawable());

        //设置弹出窗体的视图
        this.setContentView(mView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Keeps the popup working together with the soft keyboard whether or not it is focusable.
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Resizes the window so the popup content stays above the keyboard.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // With a background drawable set and the popup focusable, a touch outside closes it, which
        // goes through dismiss below and reports the text.
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        this.setFocusable(true);

        // Fires inside the constructor, before the caller has shown the popup.
        listener.onDialogOpened();
    }

    /**
     * For example, right after construction in normal mode this does nothing; after a touch on the
     * edit box it clears the flag and dismisses.
     */
    public void dismissIfPending() {
        if (pendingFocus) {
            pendingFocus = false;
            this.dismiss();
        }
    }

    // 选择了其他快捷回复
    @Override
    public void onReplySelected(String text) {
        // Appends the reply to the existing text and moves the cursor to the new end.
        StringBuilder builder = new StringBuilder(chatEdit.getText().toString()).append(text);
        chatEdit.setText(builder);
        chatEdit.setSelection(builder.toString().length());
    }

    // 选择了表情
    @Override
    public void onExpressionClick(String textRule, Drawable drawable) {
        chatEdit.insertAvatar(textRule, 0);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs on every dismiss, including outside touches and dismissIfPending, so the listener
        // always gets the final text.
        listener.onDialogClosed(chatEdit.getText());
    }

    // 点击了输入框&发送按钮……
    @Override
    public void onClick(View v) {
        // Both the edit box and the send button end up here. The popup stays open; it marks focus
        // pending, raises the keyboard after 130 ms and passes the edit box to the listener, which
        // reads the text.
        pendingFocus = true;
        chatEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                chatEdit.setFocusable(true);
                chatEdit.requestFocus();
                inputMethodManager.showSoftInput(chatEdit, InputMethodManager.SHOW_FORCED);
            }
        }, 130);
        listener.onInputClicked(chatEdit);


    }

}
