/*
 * Switches the app to another product on a background thread. It loads the product's remote
 * configuration properties into the AppProduct, downloads and installs the resource zip when
 * needed, and then makes it the current product. A LoadingDialog is opened when the task is
 * constructed and shows the progress messages that are published along the way. Back on the main
 * thread, a success either starts a re-login for a logged-in user, with the callback fired from
 * the login result, or reports success directly. A failure calls onFailure and opens a dialog that
 * can start a fresh task for the same product. The Object-typed AsyncTask overrides only cast
 * their arguments and forward them to the typed methods.
 */
package com.tellenix.net;

import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.v7.app.AlertDialog;

import com.oblelio.views.LoadingDialog;
import com.tellenix.global.AppProduct;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.net.async.InfiniteAsyncTask;
import com.tellenix.net.task.ResourceManager;
import com.tellenix.ui.activity.Login2Activity;
import com.tellenix.util.CacheManager;
import com.tellenix.util.FileDownloader;
import com.tellenix.util.Logger;
import com.sytatia.escode.R;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.text.MessageFormat;
import java.util.Properties;

public class ChangeProductTask extends InfiniteAsyncTask {


    public static final String TAG = "ChangeProductTask";
    private final AppProduct product;
    private final Context context;
    private final LoadingDialog loadingDialog;
    /**
     * Written on the background thread by performSwitch and read on the main thread when the retry
     * dialog is built.
     */
    private String errorMessage;
    private final ChangeProductCallback callback;

    public ChangeProductTask(Context context, AppProduct product, @NonNull ChangeProductCallback callback) {
        this.context = context;
        this.product = product;
        // Constructing the task opens the dialog immediately, before startWork is called.
        loadingDialog = LoadingDialog.show(context);
        this.callback = callback;
    }


    /**
     * 判断当前的资源是否需要更新
     *
     * @return <code>true</code>需要更新<code>false</code>不需要更新
     */
    private boolean needsDownload() {
        // True when the product is not ready or when a remote update type other than -1 is
        // reported. For example, a ready product with type -1 skips the download.
        return !AppProductManager.getInstance().isProductReady(product)
                || ResourceManager.getRemoteUpdateType(product) != -1;
    }

    /**
     * 下载资源
     */
    private void downloadResource() throws IOException {
        FileDownloader downloader = new FileDownloader(context,
                product.getFolderInSd(), "Resource.zip", new FileDownloader.DownloadListener() {

            @Override
            public void onProgress(float mFileDownloadProgress, long totalFileSize, int mFileSize) {
                // The int cast truncates the progress, so 42.7 is shown as 42%.
                publishProgress(new CharSequence[]{MessageFormat.format("下载进度({0}%)", (int) mFileDownloadProgress)});
            }

            @Override
            public void onComplete(File localFile, int mFileSize) {

            }

        });
        downloader.download(ApiUrls.getResourceZipUrl(product.getProductType()), true);
        // A failed download becomes an IOException, and its message ends up in errorMessage.
        if (!downloader.isSuccess()) {
            throw new IOException("下载资源包失败");
        }
        ResourceManager.unpackAndInstall(context, product);
        publishProgress(new CharSequence[]{"正在复制文件..."});

    }


    /**
     * 获取配置信息
     */
    private void loadProductConfig() throws IOException {
        // Any exception, for example a null content rejected by StringReader or a missing port, is
        // wrapped into an IOException with a fixed message. The original cause only reaches the
        // printed stack trace.
        try {
            String url = ApiUrls.getProductConfigUrl(product.getProductType());
            String content = CacheManager.getInstance().getString(CacheManager.CachePolicy.NetFirst, url);
            Properties properties = new Properties();
            properties.load(new StringReader(content));
            String videoModuelEnableString = properties.getProperty("buildtime.runtime.videomodule_enable");
            String productServerPort = properties.getProperty("runtime.productServerPort");
            String guestUsername = properties.getProperty("runtime.guestUsername");
            // The news module defaults to "true" when the key is absent. The other flags parse a
            // missing value as false.
            String newsModuleEnableString = properties.getProperty("runtime.newsModuleEnable",
                    Boolean.TRUE.toString());
            String circleModuelEnableString = properties.getProperty("runtime.circleModuleEnable");
            String liveModuleEnableString = properties.getProperty("buildtime.runtime.liveModuleEnable");
            // Integer.parseInt rejects a null or non-numeric port, so this key is required for the
            // switch to succeed.
            product.setProductServerPort(Integer.parseInt(productServerPort));
            product.setGuestUserName(guestUsername);
            // The guest password is set to the same value as the guest username.
            product.setGuestPassword(guestUsername);
            product.setVideoModuleEnable(Boolean.parseBoolean(videoModuelEnableString));
            product.setNewsModuleEnable(Boolean.parseBoolean(newsModuleEnableString));
            product.setCircleModuelEnable(Boolean.parseBoolean(circleModuelEnableString));
            product.setTeachcastEnable(Boolean.parseBoolean(liveModuleEnableString));
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException("获取配置文件失败");
        }

    }

    /**
     * 登录
     */
    @UiThread
    private void loginAgain() {
        // The loading dialog stays open through the login and is dismissed only in onFinished.
        loadingDialog.setMessage("登录中...");
        UserInfo userInfo = UserInfo.getInstance();
        final UserLoginTask.Credentials credentials = new UserLoginTask.Credentials(
                userInfo.getPhoneNum(), userInfo.getPassword(), userInfo.getTmDevice());
        UserLoginTask loginTask = new UserLoginTask(context,
                credentials, new UserLoginTask.LoginCallback() {

            @Override
            public void onFinished(boolean success) {
                super.onFinished(success);
                loadingDialog.dismiss();
                // On failure the user is logged out and offered a relogin. onFailure is called
                // right after the dialog is shown, whichever button is pressed later.
                if (!success) { // 登陆失败,注销
                    UserInfo.getInstance().logout(0);
                    new AlertDialog.Builder(context).setCancelable(false)
                            .setTitle(R.string.notice)
                            .setMessage(R.string.loging_notice_service_error)
                            .setNegativeButton(R.string.ignore, null).setPositiveButton(R.string.relogin,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Login2Activity.start(context);
                                }
                            }).show();
                    callback.onFailure();
                } else {
                    callback.onSuccess();
                }
            }
        });
        loginTask.startWork(new Void[0]);

    }

    /**
     * 如果出现错误,就进行提示
     */
    private void showRetryDialog() {
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setMessage(errorMessage)
                .setPositiveButton(android.R.string.ok, null)
                .setPositiveButton("重试", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Retry builds a new task for the same product and callback, which opens
                        // its own loading dialog.
                        new ChangeProductTask(context, product, callback).startWork(new Void[0]);
                    }
                }).setNegativeButton(android.R.string.cancel, null).show();
    }

    /**
     * Runs the steps in order: notify, load config, download if needed, set the current product.
     * This method sets the current product only after the config load and any download have
     * succeeded.
     */
    protected Boolean performSwitch(Void... params) {
        try {

            AppProductManager.getInstance().notifyProductReady();

            loadProductConfig();
            if (needsDownload()) {
                downloadResource();
            }
            AppProductManager.getInstance().setCurrentProduct(product);
            SystemClock.sleep(500);
            return true;
        } catch (Exception e) {
            Logger.logError(TAG, e);
            // This fallback text is used only when the exception has no message; otherwise the
            // exception's own message replaces it.
            errorMessage = "下载文件失败";
            if (e.getMessage() != null) {
                errorMessage = e.getMessage();
            }
            return false;
        }

    }

    protected void handleResult(Boolean result) {
        super.onPostExecute(result);
        // A null result is treated as a failure.
        boolean success = null != result && result;
        Logger.log(TAG, success ? "切换成功" : "切换失败");
        if (success && UserInfo.getInstance().hasLogin()) {
            // 登录
            loginAgain();
        } else if (success) {
            loadingDialog.dismiss();
            callback.onSuccess();
        } else {
            loadingDialog.dismiss();
            callback.onFailure();
            showRetryDialog();
        }


    }

    protected void updateProgress(CharSequence... values) {
        // Only values[0] is shown. Every publishProgress call in this class passes a one-element
        // array.
        loadingDialog.setMessage(values[0]);
    }


    @Override
    protected Object doInBackground(Object[] params) {
        return performSwitch((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        handleResult((Boolean) o);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        updateProgress((CharSequence[]) values);
    }

    public interface ChangeProductCallback {
        void onSuccess();

        void onFailure();
    }
}
