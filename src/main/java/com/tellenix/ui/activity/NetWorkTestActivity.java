/*
 * Runs a network diagnostic for a video ID and streams each step's outcome into a scrolling text
 * view. A button click, or an ID passed at launch, starts a background task, cancelling any
 * earlier run. The task first checks connectivity and fetches the public exit IP. It then pings
 * the playback API host and requests play info for the video. For every copy of the first quality
 * it resolves DNS, pings the host and measures download throughput. Progress strings travel from
 * the worker thread to the view, and the result text can be copied to the clipboard.
 */
package com.tellenix.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bokecc.sdk.mobile.util.HttpUtil;
import com.tellenix.bean.IpBean;
import com.tellenix.bean.NetWorkTestBean;
import com.tellenix.net.async.InfiniteAsyncTask;
import com.tellenix.ui.activity.base.BaseAnalyticsActivity;
import com.tellenix.util.CacheManager;
import com.tellenix.util.ListUtils;
import com.tellenix.util.StringUtils2;
import com.tellenix.util.ToastUtil;
import com.tellenix.util.tools.DisplayUtils;
import com.tellenix.video.util.NetworkUtil;
import com.sytatia.escode.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xbill.DNS.Lookup;
import org.xbill.DNS.Record;
import org.xbill.DNS.TextParseException;
import org.json.JSONException;

public class NetWorkTestActivity extends BaseAnalyticsActivity {
    /**
     * Intent extra key shared by start() and onCreate() to pass the video ID in.
     */
    private static String videoIdExtra = "video_id";
    /**
     * The running diagnostic, kept so a new click can cancel it before starting another; it is
     * also registered for cancellation when the activity is destroyed.
     */
    private InfiniteAsyncTask testTask;
    /**
     * Created lazily on the first copy click and reused after that.
     */
    private ClipboardManager clipboardManager;
    @BindView(R.id.btn_copy_errorInfo)
    Button mCopyErroInfo;
    @BindView(R.id.tv_result)
    public TextView tvResult;
    @BindView(R.id.btn_star_test)
    Button btnStarTest;
    @BindView(R.id.et_videoid)
    EditText mVideoEditText;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;


    /**
     * Opens the screen with a video ID; a non-empty ID makes onCreate start the test immediately.
     */
    public static void start(Context context, String videoId) {
        Intent intent = new Intent(context, NetWorkTestActivity.class);
        intent.putExtra(videoIdExtra, videoId);
        context.startActivity(intent);
    }

    /**
     * Builds the request parameters for the play-info call from the video and user IDs plus device
     * facts: model, SDK level and default display size. The model is cut at its first '+', so
     * "Phone+Pro" is sent as "Phone"; a model without '+' is sent unchanged.
     */
    public Map<String, String> buildParams(String videoID, String userID, Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("version", "20140214");
        params.put("videoid", videoID);
        params.put("userid", userID);
        final String model = Build.MODEL;
        params.put("dt", model.contains("+") ? (String) model.subSequence(0, model.indexOf("+")) : model);
        params.put("osversion", "" + Build.VERSION.SDK_INT);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        params.put("sw", "" + width);
        params.put("sh", "" + height);
        params.put("sn", getDeviceSerial());
        params.put("hlssupport", "0");
        return params;
    }

    /**
     * The serial number is not collected; always empty.
     */
    private String getDeviceSerial() {
        return "";
    }

    /**
     * Both buttons share this handler, and each reads the current text of the video ID field.
     */
    @OnClick({R.id.btn_star_test, R.id.btn_copy_errorInfo})
    public void onClick(View v) {
        String videoId = mVideoEditText.getText().toString();
        switch (v.getId()) {
            case R.id.btn_star_test:
                tvResult.setText("开始网络测试....");
                // Any earlier run is cancelled before the empty-ID check, so clicking with an
                // empty field still stops a test in progress.
                if (testTask != null) {
                    testTask.cancel();
                }
                if (TextUtils.isEmpty(videoId)) {
                    ToastUtil.show("VideoID不能为空", Toast.LENGTH_SHORT);
                    return;
                }
                DisplayUtils.hideSoftInput(this);
                // The task is added to the destroy-cancel helper so it is stopped when the
                // activity is destroyed.
                testTask = new NetTestTask().startWork(new String[]{videoId});
                getOnDestoryCencelHelper().add(testTask);
                break;
            case R.id.btn_copy_errorInfo:
                if (clipboardManager == null) {
                    clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                }
                // Copies only when the result view has text; the copied text is a header, the
                // video ID and the whole log.
                if (!StringUtils2.isEmpty(tvResult.getText())) {
                    // The same string is used as both the clip label and the clip text.
                    ClipData clipData = ClipData.newPlainText("测试信息\nVideoID:" + videoId + "\n" + tvResult.getText(), "测试信息\nVideoID:" + videoId + "\n" + tvResult.getText());
                    clipboardManager.setPrimaryClip(clipData);
                    ToastUtil.show("内容已经复制", Toast.LENGTH_SHORT);

                } else {
                    ToastUtil.show("请点击测试后再进行复制", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_test);
        // Read before binding but applied after it, because the views are only available once
        // ButterKnife.bind has run.
        String videoId = getIntent().getStringExtra(videoIdExtra);
        ButterKnife.bind(this);

        if (mToolbar != null) {
            mToolbar.inflateMenu(R.menu.menu_invite_friend);
            mToolbar.setNavigationIcon(R.drawable.fanhui);
            setSupportActionBar(mToolbar);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        // The ID must be in the field before performClick below, because onClick reads the ID from
        // this field rather than from the intent.
        mVideoEditText.setText(videoId);
        // Lets the result view scroll on its own, which appendProgress relies on to keep the
        // newest line visible.
        tvResult.setMovementMethod(ScrollingMovementMethod.getInstance());
        if (!TextUtils.isEmpty(videoId)) {
            btnStarTest.performClick();
        }
    }

    /**
     * Background worker: runTest runs in doInBackground, each publishProgress string reaches
     * appendProgress on the UI side, and the Boolean result goes to handleResult. The Boolean
     * means "an error occurred".
     */
    private class NetTestTask extends InfiniteAsyncTask {
        /**
         * Runs the system "ping -c 3" for the host and reports each reply in a shorter form.
         * isError is passed through unchanged unless starting the process or reading its output
         * fails, so an earlier error is never cleared by a successful ping.
         */
        private boolean ping(boolean isError, String ip) {
            String line;
            BufferedReader input = null;

            String cmd = "ping -c 3 " + ip;
            Runtime run = Runtime.getRuntime();
            Process proc = null;
            try {
                proc = run.exec(cmd);
                input = new BufferedReader(new InputStreamReader(proc.getInputStream()));
                while ((line = input.readLine()) != null) {
                    if (line.isEmpty()) {
                        // skip blank lines
                    } else if (line.startsWith("64") || line.startsWith("32")) {
                        final String space = line.substring(0, 2);
                        final int i = line.indexOf("time=");
                        final int i1 = line.indexOf("ms");
                        final String substring1 = line.substring(i + 5, i1);

                        final int from = line.indexOf("from");
                        final int i2 = line.indexOf(":");
                        final String ipFrom = line.substring(from + 4, i2);
                        publishProgress(new String[]{"发送" + space + "字节至 " + ipFrom.trim() + " 耗时 " + substring1.trim() + " ms"});
                    } else if (line.startsWith("3")) {
                        publishProgress(new String[]{line});
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                publishProgress(new String[]{"ping " + ip + "发生错误"});
                isError = true;
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (proc != null) {
                    proc.destroy();
                }
            }

            return isError;
        }


        /**
         * Passes the result to the parent's onPostExecute; the Boolean is not acted on here.
         */
        protected void handleResult(Boolean result) {
            super.onPostExecute(result);
        }

        /**
         * Appends only the first string of each update, and skips it once the task is cancelled or
         * the view is gone.
         */
        protected void appendProgress(String... progress) {

            if (!isCancel() && null != tvResult) {
                tvResult.append("\n" + progress[0]);
                // Scrolls so the last line stays in view: with 20 lines of 40 px in a 600 px view,
                // offset 800 is greater than 600, so the view scrolls to 200.
                int offset = tvResult.getLineCount() * tvResult.getLineHeight();
                if (offset > tvResult.getHeight()) {
                    tvResult.scrollTo(0, offset - tvResult.getHeight());
                }
            }
        }

        /**
         * Runs the diagnostic steps in order and returns true if any step failed. A missing
         * network, or a failed IP lookup, ends the run early with true. Later failures are logged
         * and flagged, but the remaining steps still run.
         */
        protected Boolean runTest(String... params) {
            boolean isRequestPlayUrlError = false;
            String videoId = params[0];
            // An empty ID is flagged but does not stop the run; the play-info call later fails on
            // it.
            if (TextUtils.isEmpty(videoId)) {
                publishProgress(new String[]{"初始化错误！视频ID获取为空"});
                isRequestPlayUrlError = true;
            }
            if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                publishProgress(new String[]{"网络未开启,请检查是否已经开启"});
                return true;
            } else {
                if (NetworkUtil.isMobileDataEnable(getApplicationContext())) {
                    publishProgress(new String[]{"当前使用的网络 : MOBILE"});
                } else {
                    publishProgress(new String[]{"当前网络是 : WIFI"});

                }
                try {
                    // Always fetched from the network rather than cache. The response is a
                    // JavaScript assignment, so the prefix and the semicolon are stripped below to
                    // leave JSON for IpBean.
                    String ip = CacheManager.getInstance().fetch(CacheManager.CachePolicy.NetOnly, "http://pv.sohu.com/cityjson?ie=utf-8");
                    if (TextUtils.isEmpty(ip)) {
                        publishProgress(new String[]{"获取IP地址失败,请检查网络是否联通"});
                        return true;
                    } else {
                        ip = ip.replace("var returnCitySN = ", "").replace(";", "");
                        IpBean ipBean = IpBean.objectFromData(ip);
                        publishProgress(new String[]{"本地出口ip:" + ipBean.getCip() + "\t" + ipBean.getCname() + "\n"});
                    }
                } catch (Exception e) {
                    publishProgress(new String[]{"获取IP地址失败,请检查网络是否联通"});
                    return true;
                }
                NetWorkTestBean netWorkTestBean = null;
                publishProgress(new String[]{"访问 p.bokecc.com"});
                // The ping result is returned into the same flag, so an earlier error is carried
                // forward.
                isRequestPlayUrlError = ping(isRequestPlayUrlError, "p.bokecc.com");
                try {
                    //获取服务器时间
                    long serverTime = HttpUtil.getServerTime(true);
                    // A zero server time is flagged but still passed to the signed play-info
                    // request below.
                    if (serverTime == 0) {
                        publishProgress(new String[]{"获取服务器时间失败.."});
                        isRequestPlayUrlError = true;
                    }
                    String result = HttpUtil.getResult("https://p.bokecc.com/servlet/app/playinfo", buildParams(videoId, "YOUR_BOKECC_USER_ID", NetWorkTestActivity.this), "YOUR_BOKECC_API_KEY", serverTime);
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            netWorkTestBean = NetWorkTestBean.objectFromData(result);
                        } catch (Exception e) {
                            publishProgress(new String[]{"视频json解析发生错误"});
                        }
                    }
                    // The checks run in order from the outermost to the innermost part of the
                    // response; the first one that fails flags the error and skips the per-node
                    // tests and the end message.
                    if (null == netWorkTestBean) {
                        publishProgress(new String[]{"视频结果为空"});
                        isRequestPlayUrlError = true;
                    } else if (null == netWorkTestBean.getResponse()) {
                        publishProgress(new String[]{"response error"});
                        isRequestPlayUrlError = true;
                    } else if (netWorkTestBean.getResponse().getResult() == 0) {
                        // 可能是非法的VideoId
                        publishProgress(new String[]{"VideoID解析无效"});
                        isRequestPlayUrlError = true;
                    } else if (ListUtils.isEmpty(netWorkTestBean.getResponse().getQualities())) {
                        publishProgress(new String[]{"视频列表为空"});
                        isRequestPlayUrlError = true;
                    } else {
                        // Only the copies of the first quality are tested, each as a separate
                        // node.
                        final List<NetWorkTestBean.ResponseBean.QualitiesBean.CopiesBean> copies = netWorkTestBean.getResponse().getQualities().get(0).getCopies();
                        for (int currentUrl = 0; currentUrl < copies.size(); currentUrl++) {
                            publishProgress(new String[]{"第" + (currentUrl + 1) + "个节点的视频信息"});
                            String playUrl = copies.get(currentUrl).getPlayurl();
                            String host = Uri.parse(playUrl).getHost();
                            publishProgress(new String[]{"视频信息 " + netWorkTestBean.getResponse().getVideo().getTitle()});
                            publishProgress(new String[]{"正在检查与服务器 " + host + " 的网络状况"});
                            publishProgress(new String[]{"查询远程DNS地址中"});
                            // type 1 = A record
                            Lookup lookup = new Lookup(host, 1);
                            lookup.run();
                            // In dnsjava a result of 0 means success; any other code is reported,
                            // but the answers are still listed if present.
                            if (lookup.getResult() != 0) {
                                publishProgress(new String[]{"DNS解析错误"});
                                isRequestPlayUrlError = true;
                            }
                            if (null != lookup.getAnswers()) {
                                final Record[] records = lookup.getAnswers();
                                for (Record record : records) {
                                    final String s = record.toString();
                                    final int i = s.indexOf("IN\tA");
                                    // Keeps the text after "IN\tA" in the record's text form, so
                                    // an A record prints the tab and its address.
                                    String substring1 = s.substring(i + 4, s.length());
                                    publishProgress(new String[]{"DNS 地址为: " + substring1});
                                }
                            }
                            publishProgress(new String[]{"正在查询Ping信息"});
                            isRequestPlayUrlError = ping(isRequestPlayUrlError, host);
                            InputStream in = null;
                            publishProgress(new String[]{"正在获取视频流信息.."});
                            try {
                                final URL url = new URL(playUrl);
                                final URLConnection urlConnection = url.openConnection();
                                urlConnection.setUseCaches(false);
                                in = urlConnection.getInputStream();
                                publishProgress(new String[]{"视频流获取成功. 开始块读写"});
                                // flag counts the bytes read since the last report, in 512-byte
                                // reads.
                                int flag = 0;
                                int measureCount = 0;
                                byte[] buffer = new byte[512];
                                long startTime = System.currentTimeMillis();
                                while (true) {
                                    final int read = in.read(buffer);
                                    if (read != -1) {
                                        flag += read;

                                        if ((System.currentTimeMillis() - startTime) > 1000) {
                                            // Bytes are divided by the whole seconds elapsed
                                            // (integer division), so 300000 bytes over 1500 ms
                                            // gives 300000 / 1 = 300000 bytes per second. The
                                            // counter and timer then restart.
                                            flag /= ((System.currentTimeMillis() - startTime) / 1000);
                                            publishProgress(new String[]{Formatter.formatFileSize(getApplicationContext(), flag) + "/s"});
                                            flag = 0;
                                            measureCount++;
                                            startTime = System.currentTimeMillis();
                                            // 测量3次后跳出
                                            if (measureCount >= 3) {
                                                break;
                                            }
                                        }
                                    } else {
                                        // End of stream stops the measurement early, so a short
                                        // file can give fewer than three readings, or none at all.
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                publishProgress(new String[]{"下载错误"});
                                isRequestPlayUrlError = true;
                            } finally {
                                if (in != null) {
                                    try {
                                        in.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                        }
                        publishProgress(new String[]{"测试结束\n\n"});
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    isRequestPlayUrlError = true;
                } catch (TextParseException e) {
                    e.printStackTrace();
                    isRequestPlayUrlError = true;
                }
            }
            return isRequestPlayUrlError;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // The task's parameters are treated as the String array of video IDs given to
            // startWork; only the first one is used.
            return runTest((String[]) objects);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Object o) {
            handleResult((Boolean) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Object[] objects) {
            appendProgress((String[]) objects);
        }
    }

}
