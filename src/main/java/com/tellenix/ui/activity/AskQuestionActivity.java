/*
 * Lets a user write a question in an HTML editor page loaded into a WebView, attach up to nine
 * images, and post it. The activity calls page functions through loadUrl("javascript:..."), and
 * the page calls back into the JsBridge object registered as "Android", whose callbacks move onto
 * the UI thread. Submitting goes through the page: the submit button runs the page's
 * submitContent, and onReceiveContent passes the HTML and an extra string to checkAndSubmit. That
 * validates the text and starts an RxJava chain that compresses and uploads each image, appends
 * their img tags and posts either to the course endpoint or as feedback tagged with the chosen
 * chapter. Back and cancel first ask the page for its plain text, so that leaving can be
 * confirmed.
 */
package com.tellenix.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.imagepicker.ImageDataSource;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageFolder;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.oblelio.views.LoadingDialog;
import com.tellenix.bean.CodeBean;
import com.tellenix.bean.ImageResponse;
import com.tellenix.bean.ImageSelected;
import com.tellenix.func.answerboard.AnswerBoardChapterSelectDialog;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.g.GlideImageLoader;
import com.tellenix.net.NetRequestManager;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.ui.activity.base.BaseAnalyticsActivity;
import com.tellenix.ui.adapter.ImageSelectedAdapter;
import com.tellenix.ui.widget.AlertDialogs;
import com.tellenix.util.ApkFileUtil;
import com.tellenix.util.StatusBarUtil;
import com.tellenix.util.StringUtils2;
import com.tellenix.util.ToastUtil;
import com.sytatia.escode.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import top.zibin.luban.Luban;

public class AskQuestionActivity extends BaseAnalyticsActivity implements ImageDataSource.OnImagesLoadedListener {

    /**
     * Limit used by the counter format and the length check; getTextCount and submitQuestion also
     * compare against a literal 500, so changing the limit means changing those too.
     */
    private static final int MAX_CONTENT_LENGTH = 500;
    private static final String EDITOR_URL = "file:///android_asset/editor.html";

    @BindView(R.id.tv_number)
    TextView mTextCount;
    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.rv_images)
    RecyclerView mRvImages;
    @BindView(R.id.frame_selected_class)
    FrameLayout mFrameSelectedClass;
    @BindView(R.id.tv_select_class)
    TextView mTvSelectedClass;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_submit)
    TextView mTvSubmit;
    /**
     * Holds the chosen images. The same instance is given to the adapter for display and is read
     * by the upload chain at submit time.
     */
    private final ImageSelected imageSelected = new ImageSelected();
    /**
     * The one bridge object is both exposed to the page and used by the activity to keep the
     * chosen chapter between the dialog and submission.
     */
    private final JsBridge jsBridge = new JsBridge();
    private final ImageSelectedAdapter imageAdapter = new ImageSelectedAdapter(imageSelected);
    private final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

    public static String EXTRA_QUESTION_ID = "question_id";
    /**
     * -1 means no id was passed. In that case the chapter picker is shown and required, and
     * submission goes to submitFeedback instead of fetchCode.
     */
    private int courseId = -1;
    LoadingDialog loadingDialog;
    public static final int REQUEST_CODE_PICK_IMAGE = 19;

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings({"JavascriptInterface", "AddJavascriptInterface"})
    private void initWebView() {
        // JavaScript must be on before the editor page loads, because both directions of the
        // bridge depend on it.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(EDITOR_URL);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs the page's getContentLength only after loading finishes, when the page's
                // scripts exist.
                mWebView.loadUrl("javascript:getContentLength()");
            }
        });

        // Page scripts reach jsBridge as window.Android, and only its @JavascriptInterface methods
        // can be called from there.
        mWebView.addJavascriptInterface(jsBridge, "Android");
        mRvImages.setLayoutManager(layoutManager);
        mRvImages.setAdapter(imageAdapter);
        loadingDialog = new LoadingDialog(this, "问题提交中...");

        // A passed course id hides the chapter picker, because the question already belongs to
        // that course.
        if (courseId != -1) {
            mFrameSelectedClass.setVisibility(View.GONE);
        } else {
            mFrameSelectedClass.setVisibility(View.VISIBLE);
        }

        // Configures the picker singleton before any picker screen can be opened from the listener
        // below.
        initImagePicker();
        imageSelected.setListener(new ImageSelected.ImageHolderClickListener() {
            @Override
            public void onChooseClick() {
                Intent intent = new Intent(AskQuestionActivity.this, ImageGridActivity.class);
                intent.putExtra("IMAGES", imageSelected.getImageItems());
                startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
            }

            @Override
            public void onDefaultClick(int position) {
                Intent intentPreview = new Intent(AskQuestionActivity.this, ImagePreviewDelActivity.class);
                intentPreview.putExtra("extra_image_items", imageSelected.getImageItems());
                // The adapter position is one past the image index, so position 1 opens the first
                // image (index 0). Request code 1003 is the one onActivityResult matches for this
                // preview.
                intentPreview.putExtra("selected_image_position", position - 1);
                intentPreview.putExtra("extra_from_items", true);
                startActivityForResult(intentPreview, 1003);
            }
        });
    }

    /**
     * Stores the id under EXTRA_QUESTION_ID, which onCreate reads back with -1 as the default.
     */
    public static void start(Activity activity, int requestCode, int question_id) {
        Intent intent = new Intent(activity, AskQuestionActivity.class);
        intent.putExtra(EXTRA_QUESTION_ID, question_id);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Turns an uploaded image URL into an img tag that is appended after the question paragraph.
     */
    private String buildImageTag(String imageUrl) {
        return "<img  src=\"" + imageUrl + "\" />";
    }

    @SuppressLint("StringFormatMatches")
    private class JsBridge {
        /**
         * Used by back and cancel before deciding whether to close the screen.
         */
        private void requestContentText() {
            mWebView.loadUrl("javascript:getContentText()");
        }

        /**
         * Runs the page's submitContent. Validation and upload start only when onReceiveContent is
         * later called.
         */
        private void submitContent2() {
            mWebView.loadUrl("javascript:submitContent()");
        }

        /**
         * Set from the chapter dialog, and read by isChapterMissing and by the feedback branch of
         * submitQuestion.
         */
        private String chapterId;
        private String chapterName;

        private String getChapterName() {
            return chapterName;
        }

        public String getChapterId() {
            return chapterId;
        }


        public void setChapterId(String chapterId) {
            this.chapterId = chapterId;
        }

        void setChapterName(String chapterName) {
            this.chapterName = chapterName;
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void getTextCount(final int count) {
            AskQuestionActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A count over 500 is drawn in red followed by "/500", so 512 shows a red
                    // "512/500". Otherwise the backslash string resource is formatted with the
                    // count and MAX_CONTENT_LENGTH.
                    if (count > 500) {
                        mTextCount.setText(StringUtils2.buildStyledText(String.valueOf(count), 14,
                                getResources().getColor(R.color.textColorRed)).append("/500"));
                    } else {
                        mTextCount.setText(String.format(getString(R.string.backslash), count, MAX_CONTENT_LENGTH));
                    }
                }
            });
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void onReceiveContent(final String content, final String extra) {
            AskQuestionActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the UI thread because checkAndSubmit may show toasts and subscribes
                    // the chain whose doOnSubscribe shows the loading dialog.
                    checkAndSubmit(content, extra);
                }
            });
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void onReceiveContentText(final String text) {
            AskQuestionActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
            // Empty text finishes at once. Any text shows a confirmation dialog, and finish is
            // passed to it as the dialog's action.
            if (TextUtils.isEmpty(text)) {
                finish();
            } else {
                AlertDialogs.show(AskQuestionActivity.this, -1,
                        "提示", "确认退出么?",
                        "确认", "取消", new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        });
            }
                }
            });
        }
    }

    /**
     * Empty content is stopped here, so the later checks in submitQuestion always see non-empty
     * text.
     */
    private void checkAndSubmit(String content, String extra) {
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show("请输入内容", true);
        } else {
            submitQuestion(content, extra);
        }
    }

    /**
     * The typed content becomes a single paragraph, and image tags follow it, e.g.
     * "<p>text</p><img  src=\"...\" />".
     */
    private String wrapParagraph(String body) {
        return "<p>" + body + "</p>";
    }

    /**
     * The settings stay on the shared ImagePicker instance: multi-select up to 9 images, a camera
     * entry, and a rectangular crop with an 800x800 focus area and 1000x1000 output.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setMultiMode(true);
        imagePicker.setCrop(true);
        imagePicker.setShowCamera(true);
        imagePicker.setSelectLimit(9);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A grid result adds to the current selection, while a preview result replaces it. The
        // request code must also match in each case.
        if (resultCode == ImageGridActivity.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_PICK_IMAGE) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImageGridActivity.EXTRA_RESULT_ITEMS);
                imageSelected.addImages(images);
                imageAdapter.notifyDataSetChanged();
            }

        } else if (resultCode == ImagePreviewDelActivity.RESULT_CODE_BACK) {
            if (data != null && requestCode == 1003) {
                // Cleared first so the returned list replaces the selection instead of being added
                // to it.
                imageSelected.clear();
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePreviewDelActivity.EXTRA_IMAGE_ITEMS);
                imageSelected.addImages(images);
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Posted as a plain string event on the default EventBus after a successful submission.
     */
    public static final String EVENT_POST_SUCCESS = "post_question_success";

    private void submitQuestion(final String content, final String custom_url) {
        final String upload_api_url = ApiUrls.getUploadImageUrl();
        final String path = AppProductManager.getInstance().getFolderInSd().concat("/tempPic");
        // Checks run in order on the raw content. For example, "12345" is rejected as digits only
        // even though it has 5 characters, "abcd" is rejected as shorter than 5, and 501
        // characters are rejected as too long.
        if (TextUtils.isDigitsOnly(content)) {
            Toast.makeText(mActivity, "不允许仅发纯数字问题", Toast.LENGTH_SHORT).show();
            return;
        }

        if (content.length() < 5) {
            Toast.makeText(mActivity, "请尽量详细描述您的问题", Toast.LENGTH_SHORT).show();
            return;
        }

        if (content.length() > 500) {
            Toast.makeText(mActivity, "字数过多", Toast.LENGTH_SHORT).show();
            return;
        }

        // The temp folder is created inside the chain, so on the io scheduler, before the selected
        // images are emitted one by one. With no images nothing is emitted, and toList still
        // yields an empty list, so the text is posted alone.
        Observable.just(path)
                .flatMap(new Func1<String, Observable<ImageItem>>() {
                    @Override
                    public Observable<ImageItem> call(@NonNull String s) {
                        File file = new File(s);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        return Observable.from(imageSelected.getImageItems());
                    }
                }).flatMap(new Func1<ImageItem, Observable<File>>() {
            @Override
            public Observable<File> call(@NonNull ImageItem imageItem) {
                Observable<File> just = null;
                try {
                    // Luban compresses the image into the temp folder and the first resulting file
                    // is used. An IOException becomes an error that ends the whole chain in
                    // onError.
                    just = Observable.just(Luban.with(AskQuestionActivity.this)
                            .setTargetDir(path)
                            .load(imageItem.path).get().get(0));
                } catch (IOException e) {
                    e.printStackTrace();
                    just = Observable.error(e);
                }
                return just;
            }
        }).flatMap(new Func1<File, Observable<String>>() {
            @Override
            public Observable<String> call(@NonNull File file) {
                Observable<String> result = null;
                try {
                    // The upload runs synchronously in this step and emits the raw JSON response,
                    // which the next step parses.
                    result = Observable.just(NetRequestManager.uploadFile(file, upload_api_url));
                } catch (IOException e) {
                    e.printStackTrace();
                    result = Observable.error(e);
                }
                return result;
            }
        }).flatMap(new Func1<String, Observable<ImageResponse>>() {
            @Override
            public Observable<ImageResponse> call(@NonNull String json) {
                return Observable.just(new Gson().fromJson(json, ImageResponse.class));
            }
        }).map(new Func1<ImageResponse, String>() {
            @Override
            public String call(@NonNull ImageResponse imageResponse) {
                return buildImageTag(imageResponse.getPath());
            }
        }).toList().flatMap(new Func1<List<String>, Observable<CodeBean>>() {
            @Override
            public Observable<CodeBean> call(@NonNull List<String> strings) {
                String joinedText = StringUtils.join(strings, "");
                Observable<CodeBean> answerBeanObservable = null;
                // The course branch sends the paragraph plus trimmed tags with the course id and
                // phone number. The feedback branch sends the paragraph plus tags with the stored
                // chapter id and name. Both also pass the plain content separately.
                if (courseId != -1) {
                    Log.d(TAG, "call: " + wrapParagraph(content) + StringUtils.trimToEmpty(joinedText));
                    answerBeanObservable = NetRequestManager.fetchCode(wrapParagraph(content) + StringUtils.trimToEmpty(joinedText),
                            courseId, UserInfo.getInstance().getPhoneNum(), content);
                } else {
                    answerBeanObservable = NetRequestManager.submitFeedback(UserInfo.getInstance().getUsername(),
                            wrapParagraph(content) + joinedText,
                            ApiUrls.getProductType(), null,
                            content,
                            jsBridge.getChapterId(),
                            jsBridge.getChapterName());
                }

                return answerBeanObservable;
            }
        }).map(new Func1<CodeBean, Boolean>() {
            @Override
            public Boolean call(CodeBean answerBean) {
                // Only a code of exactly "200" counts as success. Any other code reaches onSuccess
                // as false, not onError.
                return TextUtils.equals(answerBean.getCode(), "200");
            }
        }).subscribeOn(Schedulers.io())
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        ApkFileUtil.deleteFile(new File(AppProductManager.getInstance().getFolderInSd().concat("/tempPic")), true);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        loadingDialog.setMessage("提交问题中..");
                        loadingDialog.show();
                    }
                }).doOnTerminate(new Action0() {
            @Override
            public void call() {
                loadingDialog.dismiss();
            }
        }).toSingle()
                .subscribe(new SingleSubscriber<Boolean>() {
                    @Override
                    public void onSuccess(Boolean postSuccess) {
                        if (postSuccess) {
                            Toast.makeText(AskQuestionActivity.this, "提交成功~", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(EVENT_POST_SUCCESS);
                            // RESULT_OK tells the activity that opened this screen through start
                            // that the question was posted.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Toast.makeText(AskQuestionActivity.this, "提交失败~", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (throwable instanceof QuestionPostException) {
                            throwable.printStackTrace();

                        } else {
                            throwable.printStackTrace();
                        }
                        // Any failure, including IO errors from compression or upload, is shown to
                        // the user as its message.
                        ToastUtil.show(throwable.getMessage(), true);
                    }
                });
    }

    /**
     * Unchecked wrapper that only carries a cause; onError tests for this type.
     */
    public static class QuestionPostException extends RuntimeException {
        public QuestionPostException(Throwable cause) {
            super(cause);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_question);
        ButterKnife.bind(this);
        // Read before initWebView, which uses courseId to decide whether to show the chapter
        // picker.
        courseId = getIntent().getIntExtra(EXTRA_QUESTION_ID, -1);
        initWebView();
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        // back asks the editor for its text, which decides whether to confirm leaving
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            jsBridge.requestContentText();
            // Returning true consumes the press, so back does not close the screen here. Closing
            // happens in onReceiveContentText.
            return true;
        }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        StatusBarUtil.setStatusBarColor(this, Color.BLACK);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_select_class, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                jsBridge.requestContentText();
                break;
            case R.id.tv_select_class:
                showChapterDialog();
                break;
            case R.id.tv_submit:
                // The chapter is checked before the page is asked for content, so a missing
                // chapter stops submission early.
                if (isChapterMissing()) {
                    Toast.makeText(this, "别忘记选择课程的列表哦~", Toast.LENGTH_SHORT).show();
                    return;
                }
                jsBridge.submitContent2();
                break;
        }
    }

    private boolean isChapterMissing() {
        // Only applies when there is no course id. In that case both the chapter name and the id
        // must be non-empty.
        return courseId == -1 &&
                (TextUtils.isEmpty(jsBridge.getChapterName()) || TextUtils.isEmpty(jsBridge.getChapterId()));
    }

    private void showChapterDialog() {
        AnswerBoardChapterSelectDialog.show(this, jsBridge.getChapterName(), new AnswerBoardChapterSelectDialog.OnChapterSelectListener() {
            @Override
            public void onCleared() {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onSelected(@NonNull String courseName, @NonNull String supChapterName, @NonNull String chapterId, @NonNull String chapterName) {
                // Stores the chapter id and the courseName argument in the bridge, while the label
                // shows chapterName after the prompt.
                jsBridge.setChapterId(chapterId);
                jsBridge.setChapterName(courseName);

                mTvSelectedClass.setText(new SpannableStringBuilder("请选择提问的章节\t").append(StringUtils2.buildStyledText(chapterName, 14, getResources().getColor(R.color.textColorBlack))));

            }
        });
    }

    @Override
    public void onImagesLoaded(List<ImageFolder> folders) {

    }
}
