/*
 * Builds WebViews for the app. createWebView configures a CustomWebView with JavaScript, DOM
 * storage, app cache, a tagged user agent and two JavaScript bridges, then attaches WebClient,
 * ChromeClient and DownloadHandler. After each page finishes, WebClient runs SHARE_SCRIPT in the
 * page, which reports a description and image URL back to EsWebPageInfoInterface; that class
 * stores them in a Bundle kept as the view's tag. Links whose URL does not start with http are
 * handed to other apps. A download asks the user to open or copy the link. JsShareBridge lets page
 * scripts start a share through ShareManager.
 */
package com.tellenix.global;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.format.Formatter;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tellenix.contract.AppProvider;
import com.tellenix.net.StringReplacer;
import com.tellenix.share.ShareHandler;
import com.tellenix.share.ShareManager;
import com.tellenix.util.CacheDirUtil;
import com.tellenix.util.Logger;
import com.tellenix.util.ToastUtil;
import com.tellenix.video.util.NetworkUtil;

import java.text.MessageFormat;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class WebViewFactory implements AppProvider {

    private static final StringReplacer netHelper = new StringReplacer();

    @Override
    public WebView createWebView(Context context, Bundle args) {
        // The view itself runs on the application context, but the three clients get the caller's
        // context, so DownloadHandler can show dialogs when that context is an Activity.
        CustomWebView e = new CustomWebView(context, args);
        e.setWebViewClient(new WebClient(context));
        e.setWebChromeClient(new ChromeClient(context));
        e.setDownloadListener(new DownloadHandler(context));
        return e;
    }

    /**
     * Returns the URL unchanged; both loadUrl overrides pass through it.
     */
    private static String normalizeUrl(String url) {
        return url;
    }



    public static class EsWebPageInfoInterface {
        public static final String INTERFACE_NAME = "GetEsWebPageInfoInterface";
        /**
         * Defines and immediately runs a page function. It reads the content of the meta
         * description tag, then takes the src of the first img whose freshly created Image reports
         * a width and height over 50. An image not yet loaded reports 0 and is skipped. If nothing
         * is found, it still calls back with empty strings.
         */
        public static final String SHARE_SCRIPT =
                "function sendShareInfoToJava(){\n" +
                        "\tvar desc = \"\";\n" +
                        "\tvar imgurl = \"\";\n" +
                        "\ttry{\n" +
                        "\t\tdesc =  document.querySelector('meta[name=\"description\"]').getAttribute('content');\n" +
                        "\t}catch(e){\n" +
                        "\t\tconsole.log(e.message);\n" +
                        "\t};\n" +
                        "\t\n" +
                        "\t\n" +
                        "\tvar imgs = document.getElementsByTagName(\"img\");\n" +
                        "\ttry{\n" +
                        "\t\tfor(var i= 0 ; i < imgs.length;i++){\n" +
                        "\t\t\tvar img = new Image();\n" +
                        "\t\t\timg.src = imgs[i].getAttribute('src');\n" +
                        "\t\t\tif(img.width > 50 && img.height > 50){\n" +
                        "\t\t\t\timgurl = img.src;\n" +
                        "\t\t\t\tbreak;\n" +
                        "\t\t\t}\n" +
                        "\t\t}\n" +
                        "\t}catch(e){\n" +
                        "\t\tconsole.log(e.message);\n" +
                        "\t};\n" +
                        "\tconsole.log(desc);\n" +
                        "\tconsole.log(imgurl);\n" +
                        INTERFACE_NAME + ".onReceiveShareInfo(desc,imgurl);}sendShareInfoToJava();";
        private final WebView webView;

        public EsWebPageInfoInterface(WebView webView) {
            this.webView = webView;
        }

        /**
         * Registers the bridge under INTERFACE_NAME, the global name SHARE_SCRIPT calls.
         */
        @SuppressLint("AddJavascriptInterface")
        public static void inject(@NonNull WebView webView) {
            webView.addJavascriptInterface(new EsWebPageInfoInterface(webView), INTERFACE_NAME);
        }

        /**
         * Reuses a Bundle already set as the view's tag, so other readers of that tag see the
         * values; any other tag is replaced by a new Bundle. shareDesc and shareImageUrl are
         * overwritten after every finished page.
         */
        @JavascriptInterface
        public void onReceiveShareInfo(String desc, String imgurl) {
            Bundle bundle;
            if (webView.getTag() instanceof Bundle) {
                bundle = (Bundle) webView.getTag();
            } else {
                bundle = new Bundle();
                webView.setTag(bundle);
            }
            bundle.putString("shareDesc", desc);
            bundle.putString("shareImageUrl", imgurl);
            Logger.i(INTERFACE_NAME, "onReceiveShareInfo," + desc + imgurl);
        }
    }

    public static class ChromeClient extends WebChromeClient {
        private final Context context;

        public ChromeClient(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }


    }

    public static class WebClient extends WebViewClient {
        private final Context context;

        public WebClient(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        /**
         * Injects the share script after every page load, so the tag Bundle tracks the latest
         * page. This relies on JavaScript and the bridge being set up in CustomWebView.
         */
        @Override
        @CallSuper
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            view.loadUrl(
                    "javascript:" + EsWebPageInfoInterface.SHARE_SCRIPT
            );

        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        /**
         * The request-based overload defers to super, which the platform routes to this string
         * overload, so both paths reach the check below.
         */
        @SuppressWarnings("deprecation")
        @Override
        @CallSuper
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any URL not starting with "http", such as mailto:, is handed to another app. The
            // method returns true even when launching fails, so the WebView never tries to load
            // it.
            if (!url.startsWith("http")) {
                try {
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing the component and selector means the intent resolves only by
                    // action, category and data.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    // view.getContext() is the application context (see CustomWebView), which
                    // needs NEW_TASK to start an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    view.getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(MessageFormat.format("打开失败:{0}", url), true);
                }
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    public static class DownloadHandler implements DownloadListener {

        private final Context context;

        public DownloadHandler(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        @Override
        public void onDownloadStart(final String url,
                                    String userAgent,
                                    String contentDisposition,
                                    String mimetype,
                                    long contentLength) {
            // The confirmation dialog needs a live Activity window, so any other or finishing
            // context just shows the failure toast.
            if (context == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
                ToastUtil.show("打开失败 " + url, true);
                return;
            }

            // For a URL whose path ends in /files/app.apk, the message reads app.apk, a line
            // break, then the size in readable units. A URL with no path segment shows "null".
            StringBuilder message = new StringBuilder();
            message.append(Uri.parse(url).getLastPathSegment());
            message.append(System.getProperty("line.separator"));
            message.append(Formatter.formatFileSize(context, contentLength));
            new AlertDialog.Builder(context).setTitle("确定下载?")
                    .setMessage(message)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // OK hands the download URL to whatever app handles it; NEW_TASK is
                            // not needed here because context is an Activity.
                            try {
                                Uri parse = Uri.parse(url);
                                final Intent intent = new Intent(Intent.ACTION_VIEW, parse);
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                intent.setComponent(null);
                                intent.setSelector(null);
                                context.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.show("找不到下载程序", true);
                            }
                        }
                    }).setNeutralButton(android.R.string.copy, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Copy puts the URL on the clipboard as plain text with no label.
                    ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText(null, url);
                    clipboardManager.setPrimaryClip(clipData);
                    ToastUtil.show("已复制", true);
                }
            }).show();

        }
    }

    public static class JsShareBridge implements ShareHandler {
        public static final String INTERFACE_NAME = "ESJsInterface";
        private FragmentActivity activity;

        public JsShareBridge(FragmentActivity activity) {
            this.activity = activity;
        }

        /**
         * Only null or empty strings count as blank; whitespace-only values pass.
         */
        private boolean isBlank(String value) {
            return StringUtils.isEmpty(value);
        }

        @Override
        public void share2(@NonNull FragmentActivity activity,
                           @NonNull String tag,
                           @NonNull String title,
                           @Nullable String desc,
                           @NonNull String url,
                           @Nullable ShareManager.ShareImage shareImage,
                           @Nullable Bundle args) {
            ShareManager.getInstance(activity).share2(activity, tag, title, desc, url, shareImage, args);

        }

        /**
         * Exposed to page scripts as ESJsInterface.share. title, url and imageUrl must be
         * non-empty or a parameter-error toast is shown. The share tag is the URL's encoded path,
         * so a URL with path /news/12 and query x=1 gives tag /news/12.
         */
        @SuppressWarnings("unused")
        @JavascriptInterface
        public void share(@NonNull String title,
                          @NonNull String text,
                          @Nullable String image,
                          @NonNull String url,
                          @NonNull String imageUrl) {
            if (isBlank(title) || isBlank(imageUrl) || isBlank(url)) {
                ToastUtil.show("参数错误", true);
                return;
            }
            share2(activity, Uri.parse(url).getEncodedPath(), title, text, url, new ShareManager.ShareImage(imageUrl), null);
        }
    }

    /**
     * Built on the application context, so the view holds no Activity reference and its
     * getContext() returns the application.
     */
    public static class CustomWebView extends WebView {
        @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
        public CustomWebView(Context context, Bundle args) {
            super(context.getApplicationContext(), null);
            getSettings().setJavaScriptEnabled(true);
            getSettings().setAppCacheEnabled(true);
            // Pages cannot read local files through file URLs.
            getSettings().setAllowFileAccess(false);
            getSettings().setBuiltInZoomControls(true);
            getSettings().setDisplayZoomControls(false);
            getSettings().setDomStorageEnabled(true);
            // The app cache goes in a webView folder inside the directory returned by
            // CacheDirUtil.
            getSettings().setAppCachePath(CacheDirUtil.getInstance().getCachePath(context).concat("/").concat("webView"));
            // Appends fixed app, version, product and channel markers to the platform user agent,
            // so servers can tell requests come from this app.
            getSettings().setUserAgentString(getSettings().getUserAgentString()
                    + " EverStar:android"
                    + " " + "apkVersion:3660"
                    + " " + "apkProductType:SCZHONGYIZHULI"
                    + " " + "channel:SELF"
                    + " ");
            // The method exists from KitKat on and is static, so it turns off remote debugging for
            // every WebView in the process.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setWebContentsDebuggingEnabled(false);
            }
            // Chosen once at construction: online views always fetch from the network, while
            // offline views prefer cached copies. A later connectivity change does not update it.
            if (NetworkUtil.isNetworkAvailable(context)) {
                getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            } else {
                getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }
            EsWebPageInfoInterface.inject(this);
            // The share bridge is added only for FragmentActivity contexts, which ShareManager
            // needs; in other contexts ESJsInterface is undefined for the page.
            if (context instanceof FragmentActivity) {
                addJavascriptInterface(new JsShareBridge((FragmentActivity) context), JsShareBridge.INTERFACE_NAME);
            }
        }



        @Override
        public boolean isNestedScrollingEnabled() {
            return super.isNestedScrollingEnabled();
        }

        /**
         * Both load paths route through normalizeUrl before reaching the WebView.
         */
        @CallSuper
        @Override
        public void loadUrl(String url) {
            super.loadUrl(normalizeUrl(url));
        }


        @Override
        public void loadUrl(String url, Map<String, String> headers) {
            super.loadUrl(normalizeUrl(url), headers);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
        }


        @Override
        public void setWebChromeClient(WebChromeClient client) {
            super.setWebChromeClient(client);
        }
    }
}
