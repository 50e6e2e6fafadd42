/*
 * Hosts a WebView built by the app's WebViewFactory inside the fragment_browser layout and loads
 * the "url" argument, with a bottom bar shown or hidden by "showBottom". onCreateView binds the
 * views, adds the WebView to its container, reads the arguments and calls setupWebView, which runs
 * the subclass hooks in a fixed order around loadUrl. Two inner clients pass page start, finish,
 * progress, icon and title on to overridable methods and the progress bar. They also notify the
 * host activity when it implements BrowserCallback or PageStateListener. The options menu shares
 * the current page behind a login check, and onDestroyView detaches and destroys the WebView.
 */
package com.tellenix.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellenix.callback.BrowserCallback;
import com.tellenix.global.AppComponent;
import com.tellenix.global.WebViewFactory;
import com.tellenix.listener.PageStateListener;
import com.tellenix.share.ShareManager;
import com.tellenix.ui.activity.Login2Activity;
import com.tellenix.ui.fragment.base.BaseFragment;
import com.sytatia.escode.R;

/**
 * 公共浏览器fragment
 *
 */
@Deprecated
public class BaseBrowserFragment extends BaseFragment {
	/**
	 * Address of the current page: taken from the arguments, then updated on each intercepted
	 * navigation and on page finish.
	 */
	protected String url = "http://www.exam-portal.example";
	@BindView(R.id.browser_container)
	FrameLayout mContainer;
	@BindView(R.id.browser_bottom)
	protected LinearLayout mBrowserBottom;
	@BindView(R.id.loading_progressbar)
	ProgressBar mProgress;
	@BindView(R.id.browser_header)
	protected RelativeLayout mBrowserHeader;
	protected View rootView;

	protected WebView webView;

	private Activity activity;
	/**
	 * The host activity cast to BrowserCallback when it implements it, otherwise null. It is set
	 * only after setupWebView, so each use checks for null.
	 */
	private BrowserCallback browserListener;

	/** 底部按钮栏，默认不显示 */
	protected boolean showBottom = false;

	private View footerView;

	public BaseBrowserFragment() {
		super();
	}

	public static BaseBrowserFragment newInstance(String url, boolean showBottom) {
		final Bundle bundle = new Bundle();
		final BaseBrowserFragment f = new BaseBrowserFragment();
		bundle.putString("url", url);
		bundle.putBoolean("showBottom", showBottom);
		f.setArguments(bundle);
		return f;
	}

	protected void onBrowserReady() {

	}

	/**
	 * Hook order: subclasses add the header and bottom views and finish their setup before loadUrl
	 * starts the page; initView runs last with the root view.
	 */
	public void setupWebView(View v) {
		webView.setWebViewClient(new BrowserWebViewClient(getContext()));
		webView.setWebChromeClient(new BrowserWebChromeClient(getContext()));
		onPrepare();
		initHeader();
		addBottomViews();
		onSetupViews();
		onBrowserReady();
		webView.loadUrl(url);
		mBrowserBottom.setVisibility(showBottom ? View.VISIBLE : View.GONE);
		initView(v);
	}

	protected void onPrepare() {
	}

	/** 顶部视图,子类加入mBrowserHeader */
	protected void initHeader() {
	}

	/** 底部视图,子类加入mBrowserBottom */
	protected void addBottomViews() {
	}

	public void initView(View view) {
	}

	private String getPageTitle() {
		return this.webView.getTitle();
	}

	private String getCurrentTitle() {
		return this.webView.getTitle();
	}

	protected void onPageStarted(WebView view, String url) {
		mProgress.setVisibility(View.VISIBLE);

		if (browserListener != null) {
			browserListener.onPageStart();
		}
	}

	protected void onPageIconReceived(WebView view, Bitmap icon) {

	}

	protected void onSetupViews() {

	}

	/**
	 * Receives the finished page's URL and keeps it in url, then hides the progress bar and
	 * notifies any listener.
	 */
	protected void onPageLoaded(WebView view, String url) {
		this.url = url;
		mProgress.setVisibility(View.GONE);

		if (browserListener != null) {
			browserListener.onPageFinish();
		}
		if (getActivity() instanceof PageStateListener) {
			((PageStateListener) getActivity()).onLoaded();
		}

		Log.d("Haha", "new Progress加载完成");

	}

	/**
	 * If a key is missing, the default address and a hidden bottom bar are used.
	 */
	protected void readArguments() {
		url = getArguments().getString("url", "http://www.exam-portal.example");
		showBottom = getArguments().getBoolean("showBottom", false);
	}

	protected void onPageTitleReceived(WebView view, String title) {

		if (activity == null || webView == null) {
			return;
		}

	}

	public WebView getWebView() {
		return webView;
	}

	/**
	 * 返回上一页，如果没有，返回false，表示无剩余页
	 */
	public boolean goBackIfPossible() {
		if (webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return false;
	}

	private class BrowserWebViewClient extends WebViewFactory.WebClient {

		public BrowserWebViewClient(Context context) {
			super(context);
		}

		@Override
		public void onPageFinished(WebView view, String title) {
			// The second argument is the page URL that WebView passes to onPageFinished, whatever
			// its name here.
			super.onPageFinished(view, title);
			onPageLoaded(view, title);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Shows the progress bar and records the target address before the factory client
			// decides whether to load it.
			BaseBrowserFragment.this.onPageStarted(view, url);
			BaseBrowserFragment.this.url = url;
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	private class BrowserWebChromeClient extends WebViewFactory.ChromeClient {

		public BrowserWebChromeClient(Context context) {
			super(context);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar becomes INVISIBLE. Below 100 it is shown again only if it is
			// INVISIBLE, so a bar set GONE by onPageLoaded stays hidden until onPageStarted shows
			// it. Example: 40 shows the bar at 40, then 100 hides it.
			if (newProgress == 100) {
				// Ready
				mProgress.setVisibility(View.INVISIBLE);
			} else {
				if (View.INVISIBLE == mProgress.getVisibility()) {
					mProgress.setVisibility(View.VISIBLE);
				}
				mProgress.setProgress(newProgress);
			}

			if (browserListener != null) {
				browserListener.onProgress(newProgress);
			}

			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedIcon(WebView view, Bitmap icon) {
			super.onReceivedIcon(view, icon);
			onPageIconReceived(view, icon);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			onPageTitleReceived(view, title);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.browser_menu, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_browser, container, false);
		ButterKnife.bind(this, rootView);

		// The WebView comes from the shared factory and fills the container, because -1 by -1 is
		// MATCH_PARENT in both directions.
		webView = AppComponent.getInstance().getWebViewFactory().createWebView(getContext(), null);

		mContainer.addView(webView, new ViewGroup.LayoutParams(-1, -1));

		activity = getActivity();
		// Arguments must be read before setupWebView, so loadUrl uses the address that was passed
		// in.
		readArguments();
		setupWebView(rootView);
		if (getActivity() instanceof BrowserCallback) {
			browserListener = (BrowserCallback) getActivity();
		}

		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		webView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		webView.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (webView != null) {
			// The WebView is taken out of its container and emptied before destroy, so the
			// destroyed view is no longer in the view hierarchy.
			ViewGroup parent = (ViewGroup) webView.getParent();
			if (parent != null) {
				parent.removeView(webView);
			}
			webView.removeAllViews();
			webView.destroy();
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.public_menu_shared:
				// Sharing runs only through requireLogin's Runnable. The method returns true for
				// every item, marking each one as handled.
				Login2Activity.requireLogin(getContext(), new Runnable() {
					@Override
					public void run() {
						ShareManager.getInstance(getActivity()).shareWebPage(getActivity(), getWebView());
					}
				});
				break;

			default:
				break;
		}
		return true;
	}
}
