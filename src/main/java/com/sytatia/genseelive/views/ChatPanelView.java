/*
 * RelativeLayout that inflates the chat dialog layout into itself and wires up the message field,
 * quick-reply tips, emoji grid, send button and expression button. Each constructor calls initView
 * after the superclass constructor. The panel registers itself as the click listener for the field
 * and buttons. It also acts as the callback for the emoji grid's adapter, so tapping an expression
 * reaches onExpressionClick, which inserts it into the message field.
 */
package com.sytatia.genseelive.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.view.ChatEditText;
import com.oblelio.mygenseelive.R;
import com.sytatia.genseelive.adapter.ExpressionAdapter;

/**
 * 聊天面板
 */

public class ChatPanelView extends RelativeLayout implements View.OnClickListener, ExpressionAdapter.OnExpressionClickListener {

    /**
     * Keyboard service, fetched once in initView.
     */
    private InputMethodManager inputMethodManager;
    private ChatEditText chatEdit;

    private GridView emojiGrid;
    private ChatTipView tipView;
    private ImageView expressButton;


    public ChatPanelView(Context context) {
        super(context);
        initView();
    }

    public ChatPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ChatPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this as the parent attaches the layout's children to this view and
        // returns this, so the lookups below search the panel itself.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.gs_chat_main_dialog, this);

        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The casts require these ids to have these view types in the layout, or a
        // ClassCastException is thrown.
        chatEdit = (ChatEditText) rootView.findViewById(R.id.gs_dialog_chat_edit_text);
        tipView = (ChatTipView) rootView.findViewById(R.id.gs_chat_tip_view);


        emojiGrid = (GridView) rootView.findViewById(R.id.gs_chat_grid_view);
        TextView sendButton = (TextView) rootView.findViewById(R.id.gs_chat_send_msg);
        expressButton = (ImageView) rootView.findViewById(R.id.gs_chat_express_panel);

        tipView = (ChatTipView) rootView.findViewById(R.id.gs_chat_tip_view);


        chatEdit.setOnClickListener(this);
        expressButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        // Focusable in touch mode is needed for requestFocus to succeed on touch devices, so the
        // field holds focus once the panel is built.
        chatEdit.setFocusableInTouchMode(true);
        chatEdit.requestFocus();

        // Passing this as the callback routes grid taps to onExpressionClick.
        ExpressionAdapter expressionAdapter = new ExpressionAdapter(getContext(), this);
        emojiGrid.setAdapter(expressionAdapter);
    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public void onExpressionClick(String nickName, Drawable drawable) {
        // Inserts the tapped expression's name through the field's insertAvatar with a size of 0.
        chatEdit.insertAvatar(nickName, 0);
    }
}
