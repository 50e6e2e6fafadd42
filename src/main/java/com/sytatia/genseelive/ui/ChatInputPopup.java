/*
 * Deprecated chat input popup with an expression grid. The constructor inflates the layout and
 * wires the edit box, the expression toggle and the send button to onClick. It fills the grid with
 * an ExpressionAdapter that calls back onExpressionClick, and raises the keyboard shortly
 * afterwards. The expression button swaps between the grid and the soft keyboard. Send hides the
 * grid, passes the edit box to onInputClicked, then dismisses. Unlike ChatInputDialog, it never
 * calls onDialogOpened or onDialogClosed.
 */
package com.sytatia.genseelive.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gensee.view.ChatEditText;
import com.oblelio.mygenseelive.R;
import com.sytatia.genseelive.adapter.ExpressionAdapter;
import com.sytatia.genseelive.callback.ChatInputListener;
import com.sytatia.genseelive.views.ChatTipView;

/**
 * <P>
 * 带表情面板的聊天输入弹窗。
 */
@Deprecated
public class ChatInputPopup extends PopupWindow implements View.OnClickListener,
        ExpressionAdapter.OnExpressionClickListener {
    private final ChatEditText chatEdit;
    private final ChatTipView tipView;
    private final GridView gridView;
    private final ImageView expressButton;
    private final InputMethodManager inputMethodManager;
    private final ChatInputListener listener;

    public ChatInputPopup(Context context, ChatInputListener listener) {
        super();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inputMethodManager = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);

        this.listener = listener;

        View mView = inflater.inflate(R.layout.gs_chat_main_dialog, null);
        chatEdit = (ChatEditText) mView.findViewById(R.id.gs_dialog_chat_edit_text);
        tipView = (ChatTipView) mView.findViewById(R.id.gs_chat_tip_view);
        gridView = (GridView) mView.findViewById(R.id.gs_chat_grid_view);
        TextView send = (TextView) mView.findViewById(R.id.gs_chat_send_msg);
        expressButton = (ImageView) mView.findViewById(R.id.gs_chat_express_panel);
        chatEdit.setOnClickListener(this);
        expressButton.setOnClickListener(this);
        send.setOnClickListener(this);
        chatEdit.setFocusableInTouchMode(true);
        // Focus is requested before the popup is shown, so the delayed keyboard request below
        // targets this box.
        chatEdit.requestFocus();

        // The adapter gets this popup as its callback, so tapping an expression reaches
        // onExpressionClick.
        gridView.setAdapter(new ExpressionAdapter(context, this));

        //设置弹出窗体背景
        this.setBackgroundDrawable(new BitmapDrawable());

        //设置弹出窗体的视图
        this.setContentView(mView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        this.setFocusable(true);

        // SHOW_IMPLICIT marks the request as not coming directly from the user, so the keyboard
        // may close on its own later, unlike the SHOW_FORCED calls in onClick.
        chatEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(chatEdit, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 15);// 延迟弹出软键盘
    }

    // 选择了表情
    @Override
    public void onExpressionClick(String textRule, Drawable drawable) {
        chatEdit.insertAvatar(textRule, 0);
    }

    @Override
    public void dismiss() {
        // Hides the keyboard while the popup window still exists; tipView lives in the same
        // window, so its token identifies that window.
        inputMethodManager.hideSoftInputFromWindow(tipView.getWindowToken(), 0);
        super.dismiss();
    }

    // 点击了表情图标&发送按钮……
    @Override
    public void onClick(View v) {
        // Clicks on the edit box also arrive here but match neither id, so they do nothing.
        int id = v.getId();
        if (id == R.id.gs_chat_express_panel) {
            // isShown is true only when the grid and all its ancestors are visible. Tapping once
            // shows the grid and hides the keyboard; tapping again hides the grid and brings the
            // keyboard back.
            if (gridView.isShown()) {
                gridView.setVisibility(View.GONE);
                inputMethodManager.showSoftInput(chatEdit, InputMethodManager.SHOW_FORCED);
            } else {
                inputMethodManager.hideSoftInputFromWindow(chatEdit.getWindowToken(), 0);
                gridView.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.gs_chat_send_msg) {
            gridView.setVisibility(View.GONE);
            // The listener reads the edit box before dismiss runs, and the text is not cleared
            // here.
            listener.onInputClicked(chatEdit);
            this.dismiss();
            Log.d("Thread", "onClick: " + Thread.currentThread());
        }
    }

}
