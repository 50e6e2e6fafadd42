/*
 * Shows an app-update prompt built from a VersionBean passed through the fragment arguments. Its
 * start button either installs an APK already downloaded for that version or starts the update
 * download service. The forceUpdate flag is set by the caller before showing and kept across
 * recreation through the saved state; it makes the dialog non-cancelable and hides the cancel
 * button and divider. The wifiFinished flag switches the text to an install prompt when a
 * background download has finished and the update service is no longer running. onStart stretches
 * the window to the screen width.
 */
package com.tellenix.ui.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.tellenix.bean.VersionBean;
import com.tellenix.util.ToastUtil;
import com.tellenix.util.ApkFileUtil;
import com.tellenix.net.PackageUpdateManager;
import com.sytatia.escode.R;

/**
 * 版本更新对话框
 * <ul>
 * <li>有强制更新和非强制更新两种</li>
 * <li>有从服务器端获取最新数据和本地文件异常后，直接安装两种更新方式</li>
 * </ul>
 */
public class DownloadDialogFragment extends DialogFragment implements View.OnClickListener {

    private VersionBean versionBean;
    /**
     * Read in onCreateView, so setForceUpdate must be called before the view is created to take
     * effect; onSaveInstanceState and onCreate carry it across recreation.
     */
    private boolean forceUpdate = false;
    private boolean wifiFinished;

    public static final String VERSION_BEAN_KEY = "version_bean";
    public static final String TAG = "DownloadDialog";
    private static final String FORCE_UPDATE_KEY = "force_update";
    public View lineView;
    public TextView cancelButton;

    /**
     * The bean is stored as a Serializable under VERSION_BEAN_KEY and read back in onCreateView,
     * so it survives the fragment being recreated from its arguments.
     */
    public static DownloadDialogFragment newInstance(VersionBean versionBean){
        Bundle bundle = new Bundle();
        bundle.putSerializable(VERSION_BEAN_KEY,versionBean);
        DownloadDialogFragment dialogFragment = new DownloadDialogFragment();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    /**
     * 设置是否由WIFI自动更新完毕，如果WIFI下载完毕，提示用户立即安装
     *
     * @param wifiFinished 是否是由WIFI自动更新完毕
     */
    public void setWifiFinished(boolean wifiFinished) {
        this.wifiFinished = wifiFinished;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refuse: {
                dismiss();
                break;
            }
            case android.support.design.R.id.start: {
                // If the APK for this version is already on disk it is installed directly;
                // otherwise the update service is bound to download it. Either way the dialog
                // closes afterwards.
                if (ApkFileUtil.isApkDownloaded(versionBean.getApkVersion())) {
                    ApkFileUtil.installApk(getActivity(), versionBean.getApkVersion());
                } else {
                    PackageUpdateManager.bindUpdateService(getActivity(), versionBean);
                    ToastUtil.showToast("下载中...", Toast.LENGTH_SHORT);
                }
                dismiss();
            }
            break;
            default:

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Passing the current field as the default keeps the value already held if the saved
            // bundle lacks the key.
            forceUpdate = savedInstanceState.getBoolean(FORCE_UPDATE_KEY, forceUpdate);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(FORCE_UPDATE_KEY, forceUpdate);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.simple_download_dialog, container);

        versionBean = (VersionBean) getArguments().getSerializable(VERSION_BEAN_KEY);

        cancelButton = (TextView) view.findViewById(R.id.refuse);
        setForceUpdate(forceUpdate);

        final TextView startButton = (TextView) view.findViewById(android.support.design.R.id.start);

        TextView updateInfo = (TextView) view.findViewById(R.id.update_info);
        lineView =  view.findViewById(R.id.line_view);
        updateInfo.setText(versionBean.getApkVersionDesc());
        cancelButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        // Forced update: touching outside and the back key no longer close the dialog, and with
        // cancel and its divider hidden, the start button is the only way out.
        if (forceUpdate) {
            getDialog().setCanceledOnTouchOutside(false);
            setCancelable(false);
            cancelButton.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }

        // The prompt switches to "install now" only when the WiFi download is reported finished
        // and the update service has stopped. This runs after the forceUpdate block and replaces
        // the description text set above.
        if (wifiFinished && !PackageUpdateManager.isServiceRunning()) {
            cancelButton.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            updateInfo.setText(R.string.download_wifi_finish);
            startButton.setText(R.string.download_star_install);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // 按屏幕宽度适配
        DisplayMetrics metrics = new DisplayMetrics();
        // Uses the activity's display width in pixels and keeps the window's current height
        // attribute, so only the width changes; by onStart the dialog window exists.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        getDialog().getWindow().setLayout(width, getDialog().getWindow().getAttributes().height);
    }

}
