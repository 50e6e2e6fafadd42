/*
 * Shows an HTML page in a WebView, choosing what to load from the "Title" extra. For four section
 * titles and the register title it builds "<url extra>.html", loads it from the app's storage
 * folder under Resource/assets when that file exists, and otherwise loads the packaged asset at
 * the same relative path. For three other titles it enables JavaScript and loads the "url" extra
 * as given. In that web mode, page file pickers go out through startActivityForResult: the
 * WebView's callback is kept in a field until onActivityResult answers and clears it. Downloads
 * are handed to an ACTION_VIEW intent, and the back key walks WebView history before finishing.
 */
package com.tellenix.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tellenix.global.EverStarApplication;
import com.sytatia.escode.R;

import java.io.File;

/**
 *网页浏览器，通用
 *
 */
@Deprecated
public class LegacyWebBrowserActivity extends Activity {
    /**
     * Displays the "Item" extra, not the "Title" extra that picks the content.
     */
    private TextView titleView;
    private WebView webView;
    private ImageButton backButton;

    /**
     * Callback from the older single-Uri openFileChooser overloads; it is set just before the
     * chooser starts and is answered and cleared in onActivityResult.
     */
    private ValueCallback<Uri> filePathCallback;
    /**
     * Callback from onShowFileChooser, which expects an array of Uris; it follows the same set,
     * answer and clear cycle as filePathCallback.
     */
    private ValueCallback<Uri[]> filePathCallbacks;
    /**
     * Every chooser launch uses this one request code, so onActivityResult tells the two kinds of
     * request apart by which callback field is non-null.
     */
    private final static int FILE_CHOOSER_REQUEST_CODE = 1;


    /**
     * Answers whichever callback is pending. A cancelled pick or an empty Intent sends null, so
     * the page learns that nothing was chosen. Nulling the field afterwards means a stored
     * callback is answered at most once.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_CHOOSER_REQUEST_CODE && filePathCallback!=null) {
            Uri results = null;
            // Check that the response is a good one
            if (data != null && resultCode == Activity.RESULT_OK) {
                results = data.getData();
            }
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;

        }
        if (requestCode == FILE_CHOOSER_REQUEST_CODE && filePathCallbacks != null) {
            Uri result = data != null && resultCode == Activity.RESULT_OK ? data.getData() : null;
            // A picked Uri becomes a one-element array; when nothing was picked, null is sent
            // rather than an empty array.
            filePathCallbacks.onReceiveValue(result == null ? null : new Uri[]{result});
            filePathCallbacks = null;
        }

    }

    @Override
    public void finish() {
        // Removes every child of the window's decor view, the WebView included, before the normal
        // finish runs.
        ViewGroup view = (ViewGroup) (getWindow().getDecorView());
        view.removeAllViews();
        super.finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_compass_content);
        EverStarApplication.getInstance().addActivity(this);
        //标题
        titleView = (TextView) findViewById(R.id.app_title);
        // Only "Title" chooses the branch below; it is matched exactly against each section title
        // with compareTo.
        String title = getIntent().getStringExtra("Title");
        String item = getIntent().getStringExtra("Item");
        titleView.setText(item);
        //返回按钮
        backButton = (ImageButton) findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LegacyWebBrowserActivity.this.finish();
            }
        });
        webView = (WebView) findViewById(R.id.webViewOutline);
        webView.getSettings().setBuiltInZoomControls(true);

        // For example, a url extra of "ch1" gives "ch1.html". The web branch at the end ignores
        // this name and loads the raw extra instead.
        String filename =getIntent().getStringExtra("url")+".html";
        // No separator is inserted after this folder, so the built paths are only well formed if
        // the folder string already ends with one.
        String foldername = EverStarApplication.getAppProduct().getFolderInSd();
        String filepathname_kaoshidagang = "";
        String filepathname_kaoshijingyan = "";
        String filepathname_kaodiansuji = "";
        String filepathname_kaoqianbidu = "";
        String filepathname_assets="";

        //考试大纲
        if(title.compareTo("考试大纲")==0){
            filepathname_kaoshidagang = foldername+"Resource/assets/kaoshidagang/"+filename;
            File localfile_kaoshidagang = new File(filepathname_kaoshidagang);

            // A copy on storage takes precedence over the packaged asset, so a file placed there
            // replaces the bundled page without an app update.
            if(localfile_kaoshidagang.exists()){
                webView.loadUrl("file://"+filepathname_kaoshidagang);
            }
            else {
                webView.loadUrl("file:///android_asset/kaoshidagang/"+filename);
            }
        }

        //考试经验
        if(title.compareTo("考试经验")==0){
            filepathname_kaoshijingyan = foldername+"Resource/assets/kaoshijingyan/"+filename;
            File localfile_kaoshijingyan = new File(filepathname_kaoshijingyan);

            if(localfile_kaoshijingyan.exists()){
                webView.loadUrl("file://"+filepathname_kaoshijingyan);
            }
            else {
                webView.loadUrl("file:///android_asset/kaoshijingyan/"+filename);
            }
        }

        //考点速记
        if(title.compareTo("考点速记")==0){
            filepathname_kaodiansuji = foldername+"Resource/assets/kaodiansuji/"+filename;
            File localfile_kaodiansuji = new File(filepathname_kaodiansuji);

            if(localfile_kaodiansuji.exists()){
                webView.loadUrl("file://"+filepathname_kaodiansuji);
            }
            else {
                webView.loadUrl("file:///android_asset/kaodiansuji/"+filename);
            }
        }

        //考前必读
        if(title.compareTo("考前必读")==0){
            filepathname_kaoqianbidu = foldername+"Resource/assets/kaoqianbidu/"+filename;
            File localfile_kaoqianbidu = new File(filepathname_kaoqianbidu);

            if(localfile_kaoqianbidu.exists()){
                webView.loadUrl("file://"+filepathname_kaoqianbidu);
            }
            else {
                webView.loadUrl("file:///android_asset/kaoqianbidu/"+filename);
            }
        }

        //注册
        if(title.compareTo("注册")==0){
            // The register page sits directly under Resource/assets and the asset root, with no
            // section subfolder.
            filepathname_assets = foldername+"Resource/assets/"+filename;
            File localfile_url = new File(filepathname_assets);

            if(localfile_url.exists()){
                webView.loadUrl("file://"+filepathname_assets);
            }
            else {
                webView.loadUrl("file:///android_asset/"+filename);
            }
        }

        //系列产品
        if(title.compareTo("系列产品")==0){
        }

        //软件解绑定
        if((title.compareTo("软件解绑定")==0)||(title.compareTo("系列产品")==0)||(title.compareTo("个人中心")==0)){
            //web视图加载中文本
            webView.getSettings().setJavaScriptEnabled(true);
            // Applies only to the three web titles in the condition above. JavaScript may open
            // windows, and local file access is left on for the WebView.
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setAllowFileAccess(true);
            // On Jelly Bean and later, pages loaded from file URLs may not read other files or
            // reach other origins; those setters do not exist before that level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                webView.getSettings().setAllowFileAccessFromFileURLs(false);
                webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            }
            webView.getSettings().setDefaultTextEncodingName("UTF-8");

            // Together these settings lay the page out at its own viewport width and zoom out so
            // the whole width fits the screen.
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.setVisibility(View.VISIBLE);
            webView.setWebChromeClient(new WebChromeClient(){
                //打开文件选择器
                public void openFileChooser(
                        ValueCallback<Uri> uploadFile) {
                    // Unlike onShowFileChooser, none of the three openFileChooser overloads
                    // carries @Override, since they are not in the public WebChromeClient API.
                    // Each one stores the callback and offers every file type.
                    filePathCallback = uploadFile;
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("*/*");
                    LegacyWebBrowserActivity.this.startActivityForResult(
                            Intent.createChooser(i, "File Chooser"),
                            FILE_CHOOSER_REQUEST_CODE);
                }

                public void openFileChooser(ValueCallback uploadFile,
                                            String acceptType) {
                    // The raw ValueCallback is stored in the Uri-typed field without a check, so
                    // whatever is delivered later is passed to it as a single Uri.
                    filePathCallback = uploadFile;
                    Intent i = new Intent(
                            Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("*/*");
                    LegacyWebBrowserActivity.this.startActivityForResult(Intent
                                    .createChooser(i, "File Browser"),
                            FILE_CHOOSER_REQUEST_CODE);
                }

                public void openFileChooser(
                        ValueCallback<Uri> uploadFile,
                        String acceptType, String capture) {
                    filePathCallback = uploadFile;
                    Intent i = new Intent(
                            Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("*/*");
                    LegacyWebBrowserActivity.this.startActivityForResult(Intent
                                    .createChooser(i, "File Browser"),
                            FILE_CHOOSER_REQUEST_CODE);
                }

                @Override
                public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> uploadFiles,
                                                 FileChooserParams fileChooserParams) {
                    // The chooser Intent comes from the page's own FileChooserParams, so the
                    // page's accept types apply here. Returning true tells the WebView that the
                    // callback will be answered later.
                    filePathCallbacks = uploadFiles;
                    LegacyWebBrowserActivity.this.startActivityForResult(Intent
                                    .createChooser(fileChooserParams.createIntent(), "File Chooser"),
                            FILE_CHOOSER_REQUEST_CODE);
                    return true;
                }

                // Asks the user through a dialog whether the requesting origin may use location.
                public void onGeolocationPermissionsShowPrompt(
                        final String origin,
                        final GeolocationPermissions.Callback callback) {
                    // The page gets the location only when the user allows it.
                    new AlertDialog.Builder(LegacyWebBrowserActivity.this)
                            .setMessage(origin + " 请求获取您的位置")
                            .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The last argument false means the choice is not retained, so
                                    // the page is asked again on its next request.
                                    callback.invoke(origin, true, false);
                                }
                            })
                            .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    callback.invoke(origin, false, false);
                                }
                            }).show();
                    super.onGeolocationPermissionsShowPrompt(origin,
                            callback);
                }
            });

            webView.setWebViewClient(new WebViewClient() {
                // Returning false lets the WebView load every link itself instead of passing it to
                // another app.
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;
                }
            });

            webView.setDownloadListener(new DownloadStartListener());

            // The extra is loaded unchanged, with no ".html" suffix and no folder prefix.
            webView.loadUrl(getIntent().getStringExtra("url"));
        }
    }

    /**
     * Hands the download URL to whatever app handles ACTION_VIEW for it; the user agent, MIME type
     * and length are not used.
     */
    private class DownloadStartListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * Pairs with addActivity in onCreate. The WebView is hidden and destroyed, and the activity is
     * removed from the application's registry.
     */
    public void onDestroy() {
        super.onDestroy();
        webView.setVisibility(View.GONE);

        webView.destroy();
        EverStarApplication.getInstance().removeActivity(this);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history. Once no history is left, back sets
        // RESULT_OK and finishes.
        if (webView.canGoBack() && (keyCode == KeyEvent.KEYCODE_BACK)) {
            webView.goBack();
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                setResult(RESULT_OK);
                finish();
            }
        }
        return true;
    }

    /**
     * onPause and onResume are forwarded so the WebView pauses and resumes along with the
     * activity.
     */
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    public void onResume() {
        super.onResume();
        webView.onResume();
    }
}
