/*
 * An in-app browser that opens the URL passed in the "url" extra inside a WebView made by the
 * app's WebViewFactory. Page start and finish events show and hide a progress bar, progress
 * updates fill it, and page titles become the toolbar title. The share menu item sends a share of
 * the current page through a login check. Back steps through the WebView history before leaving,
 * and the pause, resume and destroy callbacks are passed on to the WebView.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.tellenix.global.AppComponent;
import com.tellenix.global.WebViewFactory;
import com.tellenix.share.ShareManager;
import com.tellenix.ui.activity.base.BaseAnalyticsActivity;
import com.sytatia.escode.R;

public class EsBrowserActivity extends BaseAnalyticsActivity {


    private WebView mWebView;
    private ProgressBar mProgressBar;

    /**
     * This is the only shown way the "url" extra is set, so starting the activity by other means
     * leaves the URL null.
     */
    public static void start(Context context,@NonNull String url) {
        Intent intent = new Intent(context, EsBrowserActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }


    /**
     * Receives WebView progress in the range 0 to 100.
     */
    private void updateProgress(int progress){
        mProgressBar.setProgress(progress);
    }

    private void hideProgressBar(){
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    private void showProgressBar(){
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public WebView getWebView() {
        return mWebView;
    }

    @Override
    public void onBackPressed() {
        // Back first pops the page history. The activity closes only when there is no earlier
        // page.
        if (getWebView().canGoBack()) {
            getWebView().goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_es_browser);
        LinearLayout contentLayout = findViewById(R.id.container);
        mProgressBar = findViewById(R.id.loading_progressbar);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Any item in this menu triggers the share, because the click listener ignores which item
        // was clicked.
        toolbar.inflateMenu(R.menu.share_new);
        final Runnable shareAction = new Runnable() {
            @Override
            public void run() {
                // Shares the page currently loaded in the WebView, using the mActivity field from
                // the base class.
                ShareManager.getInstance(mActivity).shareWebPage(mActivity, getWebView());
            }
        };
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Hands the share action to Login2Activity.requireLogin rather than sharing
                // directly. Returning true marks the click as handled.
                Login2Activity.requireLogin(EsBrowserActivity.this, shareAction);
                return true;
            }
        });
        // The WebView is built in code, with null as the second factory argument, and added to the
        // container instead of being declared in the layout.
        mWebView = AppComponent.getInstance().getWebViewFactory().createWebView(this, null);
        contentLayout.addView(mWebView);
        mWebView.loadUrl(getIntent().getStringExtra("url"));
        // The chrome and web clients extend the factory's clients and call super first, so the
        // factory's default handling still runs before the progress updates.
        getWebView().setWebChromeClient(new WebViewFactory.ChromeClient(this) {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                updateProgress(progress);
                // Hides the bar once progress reaches 100, even if onPageFinished has not fired
                // yet.
                if (progress == 100) {
                    hideProgressBar();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The toolbar title follows each page's title as it loads.
                toolbar.setTitle(title);
            }
        });
        getWebView().setWebViewClient(new WebViewFactory.WebClient(this) {
            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageStarted shows the bar again, so it reappears for each new navigation after
                // being hidden here.
                hideProgressBar();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showProgressBar();
            }
        });



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the WebView after the activity's own teardown so it releases its resources.
        getWebView().destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the WebView with the activity stops its page processing while the screen is not
        // visible; onResume restarts it.
        getWebView().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWebView().onResume();
    }
}
