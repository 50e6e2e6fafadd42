// Stand-in for the ShareSDK social-share SDK (cn.sharesdk.framework.Platform): a share target.
// share() checks that the parameters carry what their share type needs and reports the outcome
// to the installed listener: onComplete with the shared fields (for platforms that report
// results), or onError naming what is missing.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.HashMap;

public abstract class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    /** The action code that results of share() carry. */
    public static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        String missing = params == null ? "params" : params.missingField();
        PlatformActionListener l = listener;
        if (missing != null) {
            if (l != null) {
                l.onError(this, ACTION_SHARE, new IllegalArgumentException(getName() + ": no " + missing + " to share"));
            }
            return;
        }
        if (l != null && reportsResult()) {
            HashMap<String, Object> result = new HashMap<>();
            result.put("platform", getName());
            result.put("title", params.title);
            result.put("text", params.text);
            result.put("url", params.url != null ? params.url : params.titleUrl);
            l.onComplete(this, ACTION_SHARE, result);
        }
    }

    /**
     * Whether the platform app tells the sharing app how a share ended. When it does not, a valid
     * share ends with no callback (an invalid one still gets onError).
     */
    protected boolean reportsResult() {
        return true;
    }

    public static class ShareParams {
        private String title;
        private String titleUrl;
        private String text;
        private String url;
        private String comment;
        private String site;
        private String siteUrl;
        private Bitmap imageData;
        private String imagePath;
        private String imageUrl;
        private String[] imageArray;
        private int shareType;

        public ShareParams() {
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImageArray(String[] imageArray) {
            this.imageArray = imageArray;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        private boolean hasImage() {
            return imageData != null || !TextUtils.isEmpty(imagePath) || !TextUtils.isEmpty(imageUrl)
                    || (imageArray != null && imageArray.length > 0);
        }

        /** Names what this share type lacks, or null when the share can go. */
        String missingField() {
            switch (shareType) {
                case SHARE_TEXT:
                    return TextUtils.isEmpty(text) ? "text" : null;
                case SHARE_IMAGE:
                    return hasImage() ? null : "image";
                case SHARE_WEBPAGE:
                    return TextUtils.isEmpty(url) && TextUtils.isEmpty(titleUrl) ? "url" : null;
                default:
                    return TextUtils.isEmpty(title) && TextUtils.isEmpty(text) && TextUtils.isEmpty(url)
                            && TextUtils.isEmpty(titleUrl) && !hasImage() ? "content" : null;
            }
        }
    }
}
