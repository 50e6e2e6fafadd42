/*
 * Hosts a single WebView, built by the app's WebView factory, that fills the inflated layout and
 * loads the URL given to newInstance. The WebView is created in onCreateView and the page is
 * loaded in onViewCreated, once the view exists. Pause and resume are forwarded to the WebView,
 * and onDestroyView destroys it.
 */
package com.tellenix.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tellenix.global.AppComponent;
import com.tellenix.ui.fragment.base.BaseFragment;
import com.sytatia.escode.R;

public class BrowserSimpleFragment extends BaseFragment {
    public static final String TAG = "BrowserSimpleFragment";

    public static BrowserSimpleFragment newInstance(String url) {
        Bundle args = new Bundle();
        BrowserSimpleFragment fragment = new BrowserSimpleFragment();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    WebView webView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup mainView = (ViewGroup) inflater.inflate(R.layout.fragment_broswer_simple, container, false);
        // A fresh WebView is built each time the view is created, because onDestroyView destroys
        // the previous one.
        webView = AppComponent.getInstance().getWebViewFactory().createWebView(getContext(), null);
        mainView.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.requestFocus();
        return mainView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            // Nulling the field makes the guards in onPause and onResume skip a destroyed WebView.
            webView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading waits until onViewCreated, after onCreateView has assigned webView.
        webView.loadUrl(getArguments().getString("url"));
    }
}
