/*
 * Shows a self-test page in a full-screen dialog that hosts a WebView. newInstance stores the page
 * URL, built from the topic pair's first value and the user name, plus the pair's second value as
 * the toolbar title; onCreate reads them back. onCreateView adds a factory-made WebView to the
 * inflated layout, and onViewCreated loads the URL and wires navigation. The WebView follows the
 * fragment's pause, resume and destroy, and Back walks web history before asking to close.
 */
package com.sytatia.genseelive.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.util.Pair;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.oblelio.mygenseelive.R;
import com.tellenix.global.AppComponent;

import java.text.MessageFormat;

/**
 * 加载讨论的自测题目
 *
 */
public class TopicDialogFragment extends DialogFragment {

    public static final String TAG = "TopicDialogFragment";

    /**
     * MessageFormat puts id at {0} and userName at {1} exactly as given; string arguments are not
     * URL-encoded.
     */
    public static String buildTopicUrl(String id, String userName) {
        return MessageFormat.format("http://www.topic-exam.example/examks/lsks.do?id={0}&userName={1}",
                id, userName);
    }

    private String url;
    private String title;
    private int liveStatus;
    private WebView webView;
    private Toolbar toolbar;


    public static TopicDialogFragment newInstance(Pair<String, String> topic, String userName) {

        // Defaults liveStatus to 1.
        return newInstance(topic, userName, 1);
    }

    /**
     * topic must be non-null: first becomes the URL id, second the toolbar title.
     */
    public static TopicDialogFragment newInstance(Pair<String, String> topic, String userName, int liveStatus) {
        Bundle args = new Bundle();
        args.putString("url", buildTopicUrl(topic.first, userName));
        args.putString("title", topic.second);
        args.putInt("liveStatus", liveStatus);
        TopicDialogFragment fragment = new TopicDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_DialogWhenLarge_NoActionBar);
        url = getArguments().getString("url");
        title = getArguments().getString("title");
        liveStatus = getArguments().getInt("liveStatus");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Transparent window background so only the layout's own background shows.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().setWindowAnimations(R.style.gs_PopupAnimation);

        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.gs_fragment_topic, container, false);
        // The WebView comes from the app's factory and is added to fill the root.
        webView = AppComponent.getInstance().getWebViewFactory().createWebView(getContext(), null);
        root.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the WebView; pause and resume are forwarded in the methods below.
        if (webView != null) webView.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) webView.onResume();
    }

    @Nullable
    @Override
    public void onStart() {
        super.onStart();
        // Sizes the dialog window to the full screen in pixels, overriding the size the dialog
        // theme would give it.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        getDialog().getWindow().setLayout(metrics.widthPixels,
                metrics.heightPixels);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient());

        // Every link opens inside this same WebView; returning true stops the system from handling
        // it.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        toolbar.setTitle(title);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {


                // Only ACTION_DOWN of Back is handled, so one press acts once; other keys return
                // false and keep default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN) {

                    // Web history is walked back first; the confirmation dialog appears only when
                    // no history is left.
                    if (webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                    // 退出前确认，退出会中断考试
                    new AlertDialog.Builder(getContext())
                            .setMessage(R.string.gs_notice_leave_topic_test)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dismiss();
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();
                    return true;

                }
                return false;
            }
        });
    }
}
