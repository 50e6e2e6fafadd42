/*
 * Central share entry point, kept as a singleton that holds the application context. It builds a
 * list of four ShareItems, each pairing a label, an icon, a ShareSDK platform and an action that
 * knows how to fill that platform's ShareParams. share2 checks its arguments and shows
 * ShareDialogFragment; shareWith skips the dialog and runs the item whose platform class matches.
 * Each action builds its params and, for a logged-in user, adds a hashed user name to the URL. It
 * then attaches a PlatformListener keyed by the caller's tag, which reposts results on the main
 * thread to any ShareListener added with addCallback under that same tag.
 */
package com.tellenix.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.oblelio.cvplayer.interfaces.ILifeAble;
import com.umeng.comm.core.utils.DeviceUtils;
import com.tellenix.global.UserInfo;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.ui.dialog.ShareDialogFragment;
import com.tellenix.util.AppInfoUtils;
import com.tellenix.util.ListUtils;
import com.tellenix.util.Logger;
import com.tellenix.util.StringUtils2;
import com.tellenix.util.ToastUtil;
import com.sytatia.escode.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 分享的统一管理，包括功能性代码实现、UI类的实现
 * <blockquote pre>
 * UI类的更高定制，可使用{@link #shareWith(Class, FragmentActivity, String, String, String, String,
 * ShareImage, Bundle)}或者{@link #shareWith(Class, FragmentActivity, String, String, String,
 * String, String, Bundle)}直接调用底层方法
 * </pre>
 */
public class ShareManager implements ILifeAble, ShareHandler {
    public static final String TAG = "ShareManager";
    /**
     * Parses a fixed literal, so the constructor always takes the QQ-first branch: QQ, QZone,
     * WeChat text, Moments image.
     */
    private static final boolean qqFirst = Boolean.parseBoolean("true");
    @SuppressLint("StaticFieldLeak")
    private static ShareManager instance;
    private final Context context;
    private final List<ShareItem> items = new ArrayList<>();
    /**
     * Holds one listener per tag. addCallback with an existing tag replaces the earlier listener,
     * and insertion order is kept.
     */
    private final Map<String, ShareListener> callbacks = new LinkedHashMap<>();
    /**
     * Bound to the main looper, so ShareListener methods run on the UI thread whatever thread
     * ShareSDK reports from.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ShareManager(Context context) {
        this.context = context.getApplicationContext();
        // The SDK is initialized before the getPlatform calls below, which need it.
        ShareSDK.initSDK(this.context);
        if (qqFirst) {
            items.add(new ShareItem("QQ", R.drawable.ic_share_item_qq, ShareSDK.getPlatform(QQ.NAME), new
                    QQShareAction()));
            items.add(new ShareItem("QQ空间", R.drawable.ic_share_item_qzone,
                    ShareSDK.getPlatform(QZone.NAME), new QZoneShareAction()));
            items.add(new ShareItem("微信", R.drawable.ic_share_item_wechat,
                    ShareSDK.getPlatform(Wechat.NAME), new WechatTextAction()));
            items.add(new ShareItem("朋友圈", R.drawable.ic_share_item_wechat_circle,
                    ShareSDK.getPlatform(WechatMoments.NAME), new WechatMomentsImageAction()));
        } else {
            items.add(new ShareItem("微信", R.drawable.ic_share_item_wechat,
                    ShareSDK.getPlatform(Wechat.NAME), new WechatLinkAction()));
            items.add(new ShareItem("朋友圈", R.drawable.ic_share_item_wechat_circle,
                    ShareSDK.getPlatform(WechatMoments.NAME), new WechatMomentsLinkAction()));
            items.add(new ShareItem("QQ", R.drawable.ic_share_item_qq, ShareSDK.getPlatform(QQ.NAME)
                    , new QQShareAction()));
            items.add(new ShareItem("QQ空间", R.drawable.ic_share_item_qzone,
                    ShareSDK.getPlatform(QZone.NAME), new QZoneShareAction()));
        }
    }

    /**
     * Double-checked creation. The context is used only by the call that creates the instance;
     * later calls ignore it.
     */
    public static ShareManager getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager(context);
                }
            }
        }
        return instance;
    }

    @NonNull
    private StringBuilder buildShareText(Context context, String title, @Nullable String desc,
                                         String url) {
        // Example with title "T", an empty desc, url "U" and app name "A": 『T』, U and "来自 A" each
        // on their own line, joined by the line separator.
        final String wrap = ListUtils.lineSeparator();
        final StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            sb.append("『").append(title).append("』").append(wrap);
        }
        if (!TextUtils.isEmpty(desc)) {
            sb.append(desc).append(wrap);
        }
        // The URL is appended even when it is empty; title and desc are added only when non-empty.
        sb.append(url).append(wrap).append("来自 ").append(AppInfoUtils.getAppName(context));
        return sb;
    }

    private void notifyCancel(final String tag, final Platform platform, final int action) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is looked up when the runnable runs, not when it is posted. If
                // removeCallback or onDestroy runs in between, the result is dropped.
                ShareListener listener = callbacks.get(tag);
                if (listener != null) {
                    listener.onCancel(platform, action);
                }
            }
        });
    }

    private void notifyError(final String tag, final Platform platform, final int action, final
    Throwable t) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ShareListener listener = callbacks.get(tag);
                if (listener != null) {
                    listener.onError(platform, action, t);
                }
            }
        });
    }

    private void notifyComplete(final String tag, final Platform platform, final int action,
                                final HashMap<String, Object> result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ShareListener listener = callbacks.get(tag);
                if (listener != null) {
                    listener.onComplete(platform, action, result);
                }
            }
        });
    }

    public List<ShareItem> getItems() {
        return items;
    }

    /**
     * 用于分享整个App
     */
    public void shareApp(@NonNull FragmentActivity activity) {
        // Uses the fixed tag "shareApk", so a listener must be added under that tag to get this
        // share's result.
        share2(activity, "shareApk", activity.getString(R.string.share_app_title), activity
                .getString(R.string.share_language), ApiUrls.getUrl("SCZHONGYIZHULI"),
                (ShareImage) null, null);

    }

    /**
     * 分享一个网页，自动获取网页的标题，网页的链接
     */
    public void shareWebPage(@NonNull FragmentActivity activity, @NonNull WebView webView) {
        String shareTitle = webView.getTitle();
        String shareUrl = webView.getUrl();
        // Both the page title and the URL are required; if either is missing, a toast is shown and
        // nothing is shared.
        if (TextUtils.isEmpty(shareTitle) || TextUtils.isEmpty(shareUrl)) {
            Toast.makeText(activity, "标题为空", Toast.LENGTH_SHORT).show();
            return;
        }
        Object object = webView.getTag();
        // A Bundle in the WebView's tag may supply a description and an image URL. Both must be
        // non-empty, otherwise the share falls back to title and URL with no image.
        if (object instanceof Bundle) {
            Bundle bundle = (Bundle) object;
            String shareDesc = bundle.getString("shareDesc");
            String shareImageUrl = bundle.getString("shareImageUrl");
            if (!TextUtils.isEmpty(shareDesc) && !TextUtils.isEmpty(shareImageUrl)) {
                // The tag is the URL's encoded path, without query or host. A page at path /a/b
                // gets the tag /a/b, so callbacks must be added under that path.
                String tag = Uri.parse(shareUrl).getEncodedPath();
                ShareManager.getInstance(activity).share2(activity, tag, shareTitle, shareDesc
                        , shareUrl, new ShareImage(shareImageUrl), null);
                return;
            }
        }

        String tag = Uri.parse(shareUrl).getEncodedPath();
        ShareManager.getInstance(activity).share(activity, tag, shareTitle, null, shareUrl,
                (Bitmap) null, null);
    }

    /**
     * 见{@link #share2(FragmentActivity, String, String, String, String, ShareImage,
     * Bundle)}
     */
    @Deprecated
    public void share(@NonNull FragmentActivity activity, @NonNull String tag, @NonNull String
            title, @Nullable String desc, @NonNull String url, @Nullable Bitmap bitmap, @Nullable
                              Bundle bundle) {
        // A null bitmap gives a ShareImage whose isEmpty is true.
        share2(activity, tag, title, desc, url, new ShareImage(bitmap), bundle);
    }

    @Override
    public void share2(@NonNull final FragmentActivity activity, @NonNull final String tag, @NonNull
            final String title, @Nullable final String desc, @NonNull final String url, @Nullable
                               final ShareImage imageData, @Nullable final Bundle bundle) {
        // The share is rejected only when title, desc and url are all empty; any one non-empty
        // value lets it proceed.
        if (StringUtils2.isEmpty(title) && StringUtils2.isEmpty(desc) && StringUtils2
                .isEmpty(url)) {
            ToastUtil.show("分享参数错误", Toast.LENGTH_SHORT);
            Logger.e(TAG, "share tag" + tag + title + desc + url + imageData);
            return;
        }

        // All arguments, including the tag used for callbacks, are passed on to the dialog
        // fragment unchanged.
        ShareDialogFragment.newInstance(tag, title, desc, url, imageData, bundle).showDialog
                (activity);
    }

    @Deprecated
    public void share(@NonNull FragmentActivity activity, @NonNull String tag, @NonNull String
            title, @Nullable String desc, @NonNull String url, @Nullable String picOrUrl, @Nullable
                              Bundle bundle) {
        share2(activity, tag, title, desc, url, new ShareImage(picOrUrl), bundle);
    }

    public void shareWith(Class<? extends Platform> Klass, FragmentActivity activity, String tag,
                          String title, String desc, String url, ShareImage shareImage,
                          Bundle extras) {
        for (ShareItem item : items) {
            // Matches by exact platform class name. With the four items built in the constructor,
            // each platform appears once, so at most one item shares. No match does nothing.
            if (item.getPlatform().getClass().getName().equals(Klass.getName())) {
                item.share2(activity, tag, title, desc, url, shareImage, extras);
            }
        }
    }

    @Deprecated
    public void shareWith(Class<? extends Platform> Klass, FragmentActivity activity, String tag,
                          String title, String desc, String url, String picOrUrl, Bundle extras) {
        // Wraps the string as an image URL.
        shareWith(Klass, activity, tag, title, desc, url, new ShareImage(picOrUrl), extras);
    }

    public void removeCallback(@NonNull String tag) {
        callbacks.remove(tag);
    }

    /**
     * Must be called with the same tag later passed to share2 or shareWith for this listener to
     * receive that share's results.
     */
    public void addCallback(@NonNull String tag, ShareListener shareListener) {
        callbacks.put(tag, shareListener);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {
        // Clears every callback and every pending repost. Results arriving later find no listener.
        // The singleton itself stays usable, and addCallback works again.
        callbacks.clear();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The ShareSDK listener type, which addCallback and the notify methods use as the callback
     * type.
     */
    public interface ShareListener extends PlatformActionListener {
    }

    /**
     * Template for one platform. It is an inner class, so it reaches the outer handler, the
     * callbacks map and the notify methods.
     */
    private abstract class ShareActionBase implements ShareHandler {
        abstract Platform.ShareParams createParams(FragmentActivity activity, String tag, String
                title, @Nullable String desc, String url, @Nullable ShareImage shareImage, @Nullable
                                                           Bundle extras);

        abstract Platform getPlatform();

        @Override
        public void share2(FragmentActivity activity, String tag, String title, @Nullable String
                desc, String url, @Nullable ShareImage shareImageData, @Nullable Bundle extras) {
            execute(activity, tag, title, desc, url, shareImageData, extras);
        }

        protected void customizeParams(Platform.ShareParams params) {

        }

        void execute(final FragmentActivity activity, final String tag, String title, @Nullable
                final String desc, final String url, @Nullable final ShareImage shareImageData,
                     @Nullable final Bundle extras) {
            // title and desc are trimmed null-safely before createParams sees them; a null value
            // stays null.
            final Platform.ShareParams params = createParams(activity, tag, StringUtils
                    .trim(title), StringUtils.trim(desc), url, shareImageData, extras);
            // Runs after createParams, so for a logged-in user it overwrites whatever url and
            // titleUrl the subclass set.
            applyShareUrl(url, params);
            final Platform platform = getPlatform();
            // Runs after applyShareUrl, so a subclass can clear fields that applyShareUrl has just
            // set.
            customizeParams(params);

            // A new listener bound to this call's tag is set on the platform before share, so
            // results are routed to that tag's ShareListener.
            PlatformActionListener l = new PlatformListener(tag);
            platform.setPlatformActionListener(l);
            platform.share(params);
        }

        private void applyShareUrl(final String url, Platform.ShareParams params) {
            final UserInfo mUserInfo = UserInfo.getInstance();
            // Applies only when the URL is non-empty and a user is logged in; otherwise the params
            // keep what createParams set.
            if (StringUtils2.isNotEmpty(url) && mUserInfo.hasLogin()) {
                String shareUserName = UserInfo.Md5(mUserInfo.getUsername());
                // Adds the parameter to any existing query. For example, path /p with query a=1
                // becomes /p?a=1&ShareUserName=<md5 of the user name>.
                String newUrl = Uri.parse(url).buildUpon().appendQueryParameter("ShareUserName",
                        shareUserName).build().toString();
                params.setUrl(newUrl);
                params.setTitleUrl(newUrl);
            }
        }
    }

    private abstract class WechatBaseAction extends ShareActionBase {

        @Override
        Platform getPlatform() {
            return ShareSDK.getPlatform(Wechat.NAME);
        }
    }

    private abstract class WechatMomentsBaseAction extends ShareActionBase {
        @Override
        Platform getPlatform() {
            return ShareSDK.getPlatform(WechatMoments.NAME);
        }

    }

    /**
     * QQ
     */
    private class QQShareAction extends ShareActionBase {

        @Override
        Platform.ShareParams createParams(FragmentActivity activity, String tag, String title,
                                          String desc, String url, @Nullable ShareImage shareImage,
                                          @Nullable Bundle extras) {
            // Text, title and title link plus the web-page type are all that is set for QQ;
            // applyShareUrl may later replace the title link.
            final Platform.ShareParams params = new Platform.ShareParams();
            params.setText(desc);
            params.setTitle(title);
            params.setTitleUrl(url);

            // At last we should set share type to link to orientate to url.
            params.setShareType(Platform.SHARE_WEBPAGE);

            return params;
        }

        @Override
        Platform getPlatform() {
            return ShareSDK.getPlatform(QQ.NAME);
        }
    }

    private class QZoneShareAction extends ShareActionBase {

        @Override
        Platform.ShareParams createParams(FragmentActivity activity, String tag, String title,
                                          @Nullable String desc, String url, @Nullable ShareImage
                                                  shareImageData, @Nullable Bundle extras) {
            final Platform.ShareParams params = new Platform.ShareParams();
            String text;
            // An empty description is replaced by "来自 " followed by the app name.
            if (TextUtils.isEmpty(desc)) {
                text = "来自 " + AppInfoUtils.getAppName(activity);
            } else {
                text = desc;
            }

            params.setText(text);
            params.setTitle(title);
            params.setUrl(url);
            params.setTitleUrl(url);
            // The page URL is set as the image URL first. applyTo replaces it only when the
            // ShareImage carries a URL and no bitmap or path.
            params.setImageUrl(url);
            params.setSite(DeviceUtils.getAppName(activity));
            params.setSiteUrl(ApiUrls.getUrl("SCZHONGYIZHULI"));
            params.setShareType(Platform.SHARE_WEBPAGE);
            // applyTo applies at most one image source, by its priority order.
            if (shareImageData != null) {
                shareImageData.applyTo(params);
            }
            return params;
        }

        @Override
        Platform getPlatform() {
            return ShareSDK.getPlatform(QZone.NAME);
        }
    }

    private class WechatLinkAction extends WechatBaseAction {


        @Override
        Platform.ShareParams createParams(FragmentActivity activity, String tag, String title,
                                          @Nullable String desc, String url, @Nullable ShareImage
                                                  shareImageData, @Nullable Bundle extras) {
            Platform.ShareParams params = new Platform.ShareParams();
            params.setText(desc);
            params.setTitle(title);
            params.setUrl(url);
            if (shareImageData != null) {
                shareImageData.applyTo(params);
            }
            params.setShareType(Platform.SHARE_WEBPAGE);

            return params;
        }


    }

    private class WechatMomentsLinkAction extends WechatMomentsBaseAction {

        @Override
        Platform.ShareParams createParams(FragmentActivity activity, String tag, String title,
                                          @Nullable String desc, String url, @Nullable ShareImage
                                                  shareImageData, @Nullable Bundle extras) {
            Platform.ShareParams params = new Platform.ShareParams();
            params.setText(desc);
            params.setTitle(title);
            params.setUrl(url);
            if (shareImageData != null) {
                shareImageData.applyTo(params);
            }
            params.setShareType(Platform.SHARE_WEBPAGE);

            return params;
        }
    }

    private class WechatTextAction extends WechatBaseAction {

        @Override
        protected void customizeParams(Platform.ShareParams params) {
            super.customizeParams(params);
            // Clears the url, titleUrl and imageUrl that applyShareUrl set, so WeChat receives
            // plain text only. The link survives only in the text from buildShareText, which uses
            // the raw URL without the ShareUserName parameter.
            params.setUrl(null);
            params.setImageUrl(null);
            params.setTitleUrl(null);
        }

        @Override
        Platform.ShareParams createParams(FragmentActivity activity, String tag, String title,
                                          @Nullable String desc, String url, @Nullable ShareImage
                                                  shareImageData, @Nullable Bundle extras) {
            Wechat.ShareParams params = new Wechat.ShareParams();
            final StringBuilder sb = buildShareText(activity, title, desc, url);
            params.setText(sb.toString());

            params.setShareType(Platform.SHARE_TEXT);


            HashMap<String, Object> result = new HashMap<>();
            // Completion is posted with action -1 and an empty map while the params are still
            // being built, before platform.share runs. The tag's listener sees it whatever the
            // later outcome, and PlatformListener may post further results afterwards.
            notifyComplete(tag, getPlatform(), -1, result);

            return params;
        }

    }

    private class WechatMomentsImageAction extends WechatMomentsBaseAction {
        @Override
        Platform.ShareParams createParams(FragmentActivity activity, String tag, String title,
                                          @Nullable String desc, @NonNull String url, @Nullable
                                          ShareImage shareImageData, @Nullable Bundle extras) {
            WechatMoments.ShareParams params = new WechatMoments.ShareParams();

            final StringBuilder sb = buildShareText(activity, title, desc, url);
            params.setText(sb.toString());
            // Uses the caller's image when it holds any source; otherwise it falls back to the
            // image URL from a string resource.
            if (shareImageData != null && !shareImageData.isEmpty()) {
                shareImageData.applyTo(params);
            } else {
                ShareImage defaultShareImageData = new ShareImage(activity.getString(R.string
                        .product_download_qrcode_image_url));
                defaultShareImageData.applyTo(params);
            }
            // Set after the image is applied, so Moments always gets an image-type share.
            params.setShareType(Platform.SHARE_IMAGE);

            HashMap<String, Object> result = new HashMap<>();
            // As in WechatTextAction, completion is reported before platform.share is called.
            notifyComplete(tag, getPlatform(), -1, result);

            return params;
        }

    }

    /**
     * 用于统一处理分享的回调，向各个callback发送消息
     */
    private class PlatformListener implements PlatformActionListener {
        /**
         * The tag of the share that created this listener; it is the key into callbacks for every
         * result.
         */
        private final String callbackKey;

        public PlatformListener(String callbackKey) {
            this.callbackKey = callbackKey;
        }

        @Override
        public void onCancel(Platform platform, int i) {
            notifyCancel(callbackKey, platform, i);
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object>
                stringObjectHashMap) {
            notifyComplete(callbackKey, platform, i, stringObjectHashMap);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            notifyError(callbackKey, platform, i, throwable);
            // Errors are reposted to the tag's listener and also logged with the tag.
            Logger.e(TAG, "share error ,tag:" + callbackKey + throwable);
        }
    }

    /**
     * A label and an icon for display, the platform used by shareWith to match by class, and the
     * action that performs the share.
     */
    public static class ShareItem implements ShareHandler {
        private final String title;
        @DrawableRes
        private final int iconRes;
        private final Platform platform;
        private final ShareHandler handler;

        public ShareItem(String title, @DrawableRes int iconRes, Platform platform, ShareHandler
                handler) {
            this.title = title;
            this.iconRes = iconRes;
            this.platform = platform;
            this.handler = handler;
        }

        public String getTitle() {
            return title;
        }

        @DrawableRes
        public int getIconRes() {
            return iconRes;
        }

        public Platform getPlatform() {
            return platform;
        }

        @Override
        public void share2(FragmentActivity activity, String tag, String title, @Nullable String
                desc, String url, @Nullable ShareImage shareImage, @Nullable Bundle extras) {
            handler.share2(activity, tag, title, desc, url, shareImage, extras);
        }
    }

    /**
     * Carries one image source for a share: a bitmap, a file path, a URL or an array of URLs. Each
     * public constructor sets one of them, and parceling writes all four so the value can travel
     * inside dialog arguments.
     */
    public static class ShareImage implements Parcelable {
        public static final String IMAGE_DATA_KEY = "ShareImageData";
        public static final Parcelable.Creator<ShareImage> CREATOR = new Parcelable.Creator<ShareImage>() {

            @Override
            public ShareImage createFromParcel(Parcel source) {
                return new ShareImage(source);
            }

            @Override
            public ShareImage[] newArray(int size) {
                return new ShareImage[size];
            }
        };
        private String imageUrl;
        private String imagePath;
        private Bitmap bitmap;
        private String[] imageArray;

        public ShareImage(@NonNull Bitmap bmp) {
            this.bitmap = bmp;
        }

        protected ShareImage(Parcel in) {
            imageUrl = in.readString();
            imagePath = in.readString();
            // Read in the same order writeToParcel writes: url, path, bitmap, string array.
            bitmap = in.readParcelable(Bitmap.class.getClassLoader());
            imageArray = in.createStringArray();
        }

        public ShareImage(@NonNull String picUrl) {
            this.imageUrl = picUrl;
        }

        public ShareImage(@NonNull File picFile) {
            this.imagePath = picFile.getAbsolutePath();
        }

        public ShareImage(String[] imageUrlArray) {
            this.imageArray = imageUrlArray;
        }


        /**
         * Priority is bitmap, then path, then URL, then array. Only the first non-empty source is
         * set, and an empty ShareImage leaves the params unchanged.
         */
        public void applyTo(Platform.ShareParams params) {
            if (!isBitmapEmpty()) {
                params.setImageData(bitmap);
            } else if (!isPathEmpty()) {
                params.setImagePath(imagePath);
            } else if (!isUrlEmpty()) {
                params.setImageUrl(imageUrl);
            } else if (!isArrayEmpty()) {
                params.setImageArray(imageArray);
            }
        }

        /**
         * True only when none of the four sources holds anything.
         */
        public boolean isEmpty() {
            return isUrlEmpty() && isPathEmpty() && isBitmapEmpty() && isArrayEmpty();
        }

        public boolean isUrlEmpty() {
            return StringUtils.isEmpty(imageUrl);
        }

        public boolean isPathEmpty() {
            return StringUtils.isEmpty(imagePath);
        }

        public boolean isBitmapEmpty() {
            return bitmap == null;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public boolean isArrayEmpty() {
            // A null array and a zero-length array both count as empty.
            return imageArray == null || imageArray.length == 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(imageUrl);
            dest.writeString(imagePath);
            dest.writeParcelable(bitmap, flags);
            dest.writeStringArray(imageArray);
        }
    }
}
