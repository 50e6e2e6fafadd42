/*
 * Shows question text in a TextView, with image names written in square brackets, such as
 * [fig1.png], drawn inline as images. showTextWithPictures finds the bracketed names and replaces
 * each tag with a one-character marker. It then splits the text around the markers and appends
 * plain pieces as text and each marker as an HTML img element. Each img gets a PictureImageGetter,
 * which returns a placeholder drawable at once and loads the real bitmap on a shared cached thread
 * pool. The bitmap comes from a local file, a Base64-named local file or the network, and when it
 * arrives the drawable is swapped and the view redrawn. init must supply the Application first,
 * because the placeholder, the error image and the scaling code read resources from it.
 */
package com.tellenix.business.topic;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.tellenix.global.AppProductManager;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.util.Logger;
import com.sytatia.escode.R;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 可以将带图片的题目显示出来的类
 *
 */
public class QuestionImageHelper {

    public static final String TAG = "ShowQuestionWithPicture";

    /**
     * 所有耗时操作全部使用的线程池
     */
    private static final Executor executor = Executors.newCachedThreadPool();

    private static Application application;

    /**
     * 将图片后缀jpg,png,gif,jpeg,bmp统一为小写
     *
     */
    private static String normalizeExtensions(String str) {
        // Only all-uppercase extension text is changed, and anywhere in the string, not only after
        // a dot. Mixed case such as "Jpg" is left as it is.
        return str.replace("JPG", "jpg").replace("PNG", "png").replace("GIF", "gif").replace("JPEG", "jpeg")
                .replace("BMP", "bmp");
    }

    private static String replaceImageTags(String text, ArrayList<String> keywords, String replace) {
        // The text is normalized the same way the names were, so that tags such as "[A.JPG]" still
        // match the stored name "A.jpg".
        text = normalizeExtensions(text);
        for (String keyword : keywords) {
            // Every occurrence of a tag is replaced on the first pass, so a name found twice
            // leaves nothing for its second pass.
            text = text.replace("[" + keyword + "]", replace);
        }

        return text;
    }

    /**
     * Returns the pieces with each token kept as its own entry. For example, "ab♂cd♂" gives ["ab",
     * "♂", "cd", "♂", ""]. Text without the token gives an empty list. Each step skips one
     * character, which fits the one-character marker used here.
     */
    private static ArrayList<String> splitByToken(String text, String token) {
        ArrayList<String> strList = new ArrayList<String>();
        while (text.indexOf(token) != -1) {
            Logger.debug("!!!!!!!!", "arraylist=" + strList);
            int index = text.indexOf(token);
            strList.add(text.substring(0, index));
            strList.add(token);
            text = text.substring(index + 1);
            if (text.indexOf(token) == -1) {
                strList.add(text);
            }
        }
        return strList;
    }

    public static void init(Application app) {
        application = app;
    }

    public static void showTextWithPictures(Context context, TextView contentView, String questionContent) {
        // The context argument is not used.
        showTextWithPictures(contentView, questionContent);
    }

    public static void showTextWithPictures(TextView contentView, String questionContent) {
        ArrayList<String> imageNames = new ArrayList<String>();
        // Matches "[", then non-whitespace characters taken lazily, then a dot, an image extension
        // in any case and "]". For example, "[fig1.PNG]" yields the name "fig1.png".
        Pattern pattern = Pattern.compile("\\[{1}(\\S)*?\\.(gif|jpg|jpeg|png|bmp)\\]{1}", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(questionContent);
        while (matcher.find()) {
            String imgName = normalizeExtensions(matcher.group().replace("[", "").replace("]", ""));
            imageNames.add(imgName);
        }

        questionContent = replaceImageTags(questionContent, imageNames, "♂");
        ArrayList<String> contentArray = splitByToken(questionContent, "♂");
        int imageCount = 0;
        // An empty list means no marker was found, so the text is shown unchanged; otherwise the
        // view is cleared and rebuilt piece by piece.
        if (contentArray.size() > 0) {
            contentView.setText("");
        } else {
            contentView.setText(questionContent);
        }
        for (String aContentArray : contentArray) {
            if (aContentArray.equals("♂")) {
                String str = "<img src='" + imageNames.get(imageCount) + "'" + " alt='123'" + "/>";
                Logger.debug("lina", "dddd=" + str);
                // Markers appear in the same order as the matches, so imageCount picks the
                // matching name. Each image gets its own getter, because a getter holds a single
                // drawable.
                contentView.append(
                        Html.fromHtml("<img src='" + imageNames.get(imageCount) + "'" + " alt='123'" + "/>",
                                new PictureImageGetter(contentView), null));
                imageCount++;
            } else {
                contentView.append(aContentArray);
            }
        }
    }

    /**
     * Serves one image for Html.fromHtml: it hands back a placeholder at once and replaces its
     * bitmap when the background load ends.
     */
    public static class PictureImageGetter implements Html.ImageGetter {

        /**
         * 创建时使用默认的占位图,加载完成后替换为真正加载的图片
         */
        SwappableBitmapDrawable drawable = new SwappableBitmapDrawable();
        /**
         * Held weakly so a pending load does not keep the TextView alive; refreshView then does
         * nothing.
         */
        final WeakReference<TextView> viewRef;
        private String url;

        public PictureImageGetter(TextView textView) {
            this.viewRef = new WeakReference<>(textView);
        }

        private void refreshView() {
            TextView view = viewRef.get();
            if (null != view) {
                // Setting the same text again makes the TextView lay out and draw anew, picking up
                // the swapped drawable's new bounds and bitmap.
                view.setText(view.getText());
                Logger.debug(TAG, "refreshTextView:" + System.currentTimeMillis());
            }
        }

        /**
         * Used when the load yields no bitmap: a bundled error image takes the place of the
         * placeholder.
         */
        public void onLoadError() {
            Logger.debug(TAG, "url:" + url + " onError:" + System.currentTimeMillis());
            Bitmap errorBitmap = BitmapFactory
                    .decodeResource(application.getResources(), R.drawable.error_in_topic_img);
            drawable.swapBitmap(errorBitmap);
            refreshView();
        }

        public void onLoadSuccess(Bitmap bitmap) {
            Logger.debug(TAG, "url:" + url + " onSuccess:" + System.currentTimeMillis());
            drawable.swapBitmap(bitmap);
            refreshView();
        }

        @Override
        public Drawable getDrawable(String src) {
            // A second call on the same getter would start another load that swaps into the same
            // drawable and overwrites url.
            url = src;
            new ImageLoadTask().executeOnExecutor(executor, src);
            Logger.debug(TAG, "getDrawable:" + src);
            return drawable;
        }

        /**
         * Inner class, so its callbacks reach the getter's drawable and view. decodeImage runs on
         * the executor thread, and onBitmapLoaded runs on the main thread through onPostExecute.
         */
        public class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

            @Override
            protected Bitmap doInBackground(String[] params) {
                return decodeImage(params);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                onBitmapLoaded(bitmap);
            }

            protected void onBitmapLoaded(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                if (bitmap == null) {
                    onLoadError();
                } else {
                    onLoadSuccess(bitmap);
                }
            }

            /**
             * Looks in three places, in order: the plain name in the product's Resource/Picture
             * folder, then the same folder under a name whose base is Base64-encoded, then the
             * remote picture URL. An IOException leaves the result null, which is shown as the
             * error image.
             */
            protected Bitmap decodeImage(String[] params) {
                Bitmap bitmap = null;
                try {
                    //获取图片名
                    String imgName = params[0];
                    String dirPath = AppProductManager.getCurrentProduct().getFolderInSd() + "Resource" + File.separator
                            + "Picture";
                    String url = ApiUrls.getPictureUrl(AppProductManager
                            .getInstance().getCurrentAppProduct().getProductType(), imgName);
                    File file = new File(dirPath, imgName); //原始图片

                    if (file.exists()) { //判断本地是否存在图片
                        bitmap = Picasso.with(application)
                                .load(file)
                                .transform(new BitmapScaleTransformation(file.getAbsolutePath()))
                                .get();
                    } else { //先查找base64命名的本地图片，否则从网络加载
                        String bs64Name = null;
                        try {
                            // Only the first two dot-separated parts are used, so "fig1.png"
                            // becomes Base64("fig1") + ".png". A name without a dot throws here;
                            // the error is logged and bs64Name stays null.
                            String[] names = imgName.split("\\.");
                            bs64Name = Base64.encodeToString(names[0].getBytes(Charset.defaultCharset()), Base64.NO_WRAP)
                                    + "." + names[1];
                        } catch (Exception e) {
                            Logger.debug(TAG, "base 64 error,imgName:" + imgName);
                        }
                        //base-64命名的名字
                        if (!TextUtils.isEmpty(bs64Name)) {
                            // With no Base64 name, file still points at the missing plain file, so
                            // the check below falls through to the network.
                            file = new File(dirPath, bs64Name);
                        }
                        if (file.exists()) {
                            Logger.debug(TAG, " 成功获取base64编码后的图片");
                            bitmap = Picasso.with(application)
                                    .load(file)
                                    .transform(new BitmapScaleTransformation(file.getAbsolutePath()))
                                    .get();
                        } else {
                            bitmap = Picasso.with(application)
                                    .load(url)
                                    .transform(new BitmapScaleTransformation(url))
                                    .get();
                        }
                    }
                } catch (IOException e) {
                    Logger.error(TAG, e);
                }
                return bitmap;
            }
        }

        /**
         * Picasso transformation that scales bitmaps from the 1.5 base density to the screen
         * density, capped to the screen width.
         */
        public static final class BitmapScaleTransformation implements Transformation {
            /**
             * 图片的基准密度，屏幕密度与之不同时按比例缩放图片
             */
            public static final float DEFAULT_DENSITY = 1.5f;
            /**
             * Picasso uses key() to tell transformed results apart; callers pass the file path or
             * the URL.
             */
            private final String key;

            public BitmapScaleTransformation(String extension) {
                this.key = extension;
            }

            @Override
            public String key() {
                return key;
            }

            @Override
            public Bitmap transform(Bitmap source) {
                // At density 3.0, a 400x100 source scales to 800 wide. On a 720 px wide screen the
                // cap is 720 - 30*3 = 630. The width is therefore capped at 630 and the height
                // becomes 100*630/400 = 157 by integer division.
                float density = application.getResources().getDisplayMetrics().density;
                if (density == DEFAULT_DENSITY) {
                    return source;
                }

                int dstWidth = (int) ((source.getWidth() / DEFAULT_DENSITY) * density);
                int dstHeight = (int) ((source.getHeight() / DEFAULT_DENSITY) * density);
                int maxWidth = (int) (application.getResources().getDisplayMetrics().widthPixels - 30 * density);
                if (dstWidth > maxWidth) {
                    // 这种情况，需要维持缩放
                    dstHeight = source.getHeight() * maxWidth / source.getWidth();
                    dstWidth = maxWidth;
                }

                Bitmap result = Bitmap.createScaledBitmap(source, dstWidth, dstHeight, false);
                if (result != source) {
                    // Picasso expects a transformation to recycle its source when it returns a new
                    // bitmap. createScaledBitmap may return the source itself, which must stay
                    // alive.
                    source.recycle();
                }
                return result;
            }
        }
    }

    /**
     * Draws its own bitmap at the top-left after the base drawable, with bounds matching that
     * bitmap so the TextView reserves the right space.
     */
    public static class SwappableBitmapDrawable extends BitmapDrawable {

        private Bitmap bitmap;

        public SwappableBitmapDrawable() {
            super();
            // Each instance decodes the placeholder from resources, so application must already be
            // set.
            bitmap = BitmapFactory
                    .decodeResource(application.getResources(), R.drawable.placeholder_in_topic_img);
            setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }

        public SwappableBitmapDrawable swapBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            // The bitmap must not be null, because its size sets the new bounds; the view has to
            // be refreshed afterwards to use them.
            setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            return this;
        }

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, 0, 0, getPaint());
            }
        }
    }
}
