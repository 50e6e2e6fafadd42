/*
 * Shows one URL in a WebView. newInstance stores the URL in the arguments under the key
 * "BrowserSimpleFragment", and onCreateView reads it back, configures the WebView and loads it.
 * Pause and resume are forwarded to the WebView. The WebView is destroyed in onDestroyView and the
 * field is nulled, so the lifecycle calls after that skip it.
 */
package com.sytatia.genseelive.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.oblelio.mygenseelive.R;

public class BrowserSimpleFragment extends BaseFragment {

    public static final String TAG = "BrowserSimpleFragment";
    WebView webView;
    private WebViewClient webViewClient;
    private long timestamp;

    public static BrowserSimpleFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("BrowserSimpleFragment", url);
        BrowserSimpleFragment fragment = new BrowserSimpleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * LOAD_CACHE_ELSE_NETWORK serves any cached copy, even a stale one, and goes to the network
     * only on a cache miss.
     */
    private void applyCacheMode(WebSettings settings) {
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }

    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        webView.requestFocus();
        applyCacheMode(settings);
        webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean handled;
                if (!url.startsWith("http")) {
                    // non-http schemes are handed to other apps
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // no installed app handles this scheme
                    }
                    handled = true;
                } else {
                    view.loadUrl(url);
                    handled = true;
                }
                return handled;
            }
        };
        webView.setWebViewClient(webViewClient);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gs_fragment_broswer_simple, null);
        webView = (WebView) view.findViewById(R.id.gs_webView);
        // Arguments exist only when the fragment was built through newInstance.
        String url = getArguments().getString("BrowserSimpleFragment");
        // Settings and the client are installed before the first loadUrl so they apply to that
        // first page too.
        initWebView();
        webView.loadUrl(url);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check guards against a later call after the WebView was already destroyed and
        // cleared.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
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
}
