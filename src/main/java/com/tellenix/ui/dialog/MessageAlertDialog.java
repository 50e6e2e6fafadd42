/*
 * Shows an app message in a full-width, non-cancelable dialog with a confirm button and, when the
 * message carries a link, a refuse button. showMessage stores the message, builds the view and
 * shows the window. A click opens the link in the in-app browser or a banner popup and reports the
 * click or dismissal through UTrack when the message has a UMessage. It then marks the message
 * read in AppMessageManager and refreshes the manager.
 */
package com.tellenix.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.R;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.message.UTrack;
import com.tellenix.bean.BannerItemBean;
import com.tellenix.global.AppMessage;
import com.tellenix.global.AppMessageManager;
import com.tellenix.ui.activity.EsBrowserActivity;
import com.tellenix.ui.banner.BannerPopup;
import com.tellenix.util.UrlUtil;

/**
 * 显示应用消息的对话框
 */

public class MessageAlertDialog extends Dialog
        implements android.view.View.OnClickListener {
    private String url;
    private Activity activity;
    private AppMessage message;

    public MessageAlertDialog(@NonNull Activity context) {
        super(context);
        this.activity = context;

    }

    /**
     * Requires message to be set. Without a URL the confirm button becomes an acknowledgement, and
     * the refuse button and divider are hidden and get no listener, so only confirm can close the
     * dialog.
     */
    private void initViews(View view){
        // R here is the design support library's R, so start resolves through it while the other
        // ids use the app's R by full name.
        TextView startSettingBtn = (TextView) view.findViewById(R.id.start);
        View refuseBtn  = view.findViewById(com.sytatia.escode.R.id.refuse);

        startSettingBtn.setOnClickListener(this);
        url =  message.getUrl();
        TextView updateInfo = (TextView) view.findViewById(com.sytatia.escode.R.id.update_info);
        updateInfo.setText(message.getInfo());
        if (TextUtils.isEmpty(url)){
            //无链接
            startSettingBtn.setText("知道了");
            refuseBtn.setVisibility(View.GONE);
            view.findViewById(com.sytatia.escode.R.id.line_view).setVisibility(View.GONE);
        }else{
            refuseBtn.setOnClickListener(this);
        }
    }

    /**
     * 统计消息被关闭
     */
    private void trackDismissMessage(){
        if (message.getUMessage() != null){
            UTrack.getInstance(getContext()).trackMsgDismissed(message.getUMessage());
        }
    }

    /**
     * 统计消息被点击
     */
    private void trackClickMessage(){
        if (message.getUMessage() != null){
            UTrack.getInstance(getContext()).trackMsgClick(message.getUMessage());
        }
    }

    public void dismissAndTrack(){
        trackDismissMessage();
        dismiss();
    }
    /**
     * 显示消息
     */
    public void showMessage(AppMessage message){

        if (getWindow() != null){
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setWindowAnimations(com.sytatia.escode.R.style.PopupAnimation);
            getWindow().setGravity(Gravity.CENTER);
        }
        setCancelable(false);
        // Assigned before show(), because the first show() runs onCreate, which calls initViews
        // and reads message.
        MessageAlertDialog.this.message = message;
        View view = LayoutInflater.from(activity).inflate(com.sytatia.escode.R.layout.message_alert_dialog, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        initViews(view);
        // show() comes before setContentView and the width change: it creates the window on first
        // call, then the freshly built view replaces the one onCreate set, and the width is
        // applied to the shown window's attributes.
        show();
        setContentView(view);
        Window window = getWindow();
        Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (d.getWidth()); // 宽度为屏幕宽度
        window.setAttributes(lp);


    }
    @Override
    public void onClick(View view) {
        // Whichever button was pressed, the message is marked read and the manager refreshed after
        // the switch.
        switch (view.getId()){
            case R.id.start:
                if (!TextUtils.isEmpty(url)){
                    // Web URLs open in the in-app browser; any other link is handed to BannerPopup
                    // as a banner item's link.
                    if (UrlUtil.isWebUrl(url)){
                        EsBrowserActivity.start(getContext(),url);
                    }else{
                        BannerPopup bannerPopup = new BannerPopup(activity);
                        BannerItemBean bean=new BannerItemBean();
                        bean.setLink(url);
                        bannerPopup.setBanner(bean,"http://www.app.example");
                        bannerPopup.open();
                    }
                }
                trackClickMessage();
                dismiss();
                break;
            case com.sytatia.escode.R.id.refuse:
                dismissAndTrack();
                break;
        }
        AppMessageManager.getInstance().markAsRead(message);
        AppMessageManager.getInstance().refresh();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = LayoutInflater.from(activity).inflate(com.sytatia.escode.R.layout.message_alert_dialog, null);
        initViews(view);
        setContentView(view);

    }
}
