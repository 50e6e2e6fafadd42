/*
 * Keeps the launcher advertisement image in the product folder in step with the server. doTask
 * fetches the video home page synchronously and reads the product's ad image name. If the name is
 * empty, the local launcher.jpg is deleted. If the name differs from the one stored under the
 * "launcher_ad" preference, or the file is missing, a fresh image is downloaded. The preference is
 * written only when the download finishes, so a failed download is retried on the next run.
 */
package com.tellenix.net.task;

import android.content.Context;
import android.text.TextUtils;

import com.tellenix.bean.ProductBean;
import com.tellenix.bean.VideoHomePageBean;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.EverStarApplication;
import com.tellenix.global.UserInfo;
import com.tellenix.net.api.ApiService;
import com.tellenix.service.EverStarService;
import com.tellenix.util.FileDownloader;
import com.tellenix.util.Logger;
import com.tellenix.util.PrefsUtil;

import java.io.File;

import retrofit2.Call;
import retrofit2.Response;

public class LauncherAdTask extends BaseTask {

    private Context context;

    public LauncherAdTask(Context context) {
        this.context = context;
    }


    public Boolean doTask() {
        boolean downloaded = false;
        try {
            Call<VideoHomePageBean> call = ApiService.getInstance().getVideoHomePage(AppProductManager.getCurrentProduct()
                    .getProductType(), UserInfo.getInstance().getUsername());

            // call.execute blocks the calling thread until the request completes. A null body
            // makes the next line throw, and the catch then returns false.
            Response<VideoHomePageBean> response = call.execute();
            VideoHomePageBean homePageBean = response.body();

            //下载广告图片
            final ProductBean product = homePageBean.getProduct();


            File launcherFile = new File(EverStarApplication.getAppProduct().getFolderInSd(), "launcher.jpg");


            if (TextUtils.isEmpty(product.getAdImg())) {

                if (launcherFile.exists()) {
                    //删除广告图片
                    launcherFile.delete();
                }
            } else {

                String adImg = PrefsUtil.getString(context, "launcher_ad", "");

                // The download is skipped only when both conditions hold: the stored name equals
                // the server's and the file is still on disk. Deleting the file therefore forces a
                // new download even when the name has not changed.
                if (TextUtils.equals(product.getAdImg(), adImg) && launcherFile.exists()) {
                    //没有变化否则直接下载，的图片未被删除掉
                } else {
                    // The URL is the base path, then the ad image name, then "a.jpg", joined with
                    // no separator. For example, base path "p/" and name "x" give "p/xa.jpg".
                    final String imageUrl = homePageBean.getBasepath() + product.getAdImg() + "a.jpg";

                    new FileDownloader(context, EverStarApplication.getAppProduct().getFolderInSd(),
                            "launcher.jpg", new FileDownloader.DownloadListener() {
                        @Override
                        public void onDownloadFinished(File file, int progress) {
                            //保存图片信息
                            Logger.info(EverStarService.class.getName(), "");
                            PrefsUtil.putString("launcher_ad", product.getAdImg());
                        }
                    }).start(imageUrl, true);
                    // This becomes true as soon as a download is started. The listener, and with
                    // it the preference write, may run later.
                    downloaded = true;
                }
            }
        } catch (Exception e) {
            Logger.logException(getClass(), e);
        }

        return downloaded;
    }

    @Override
    public Object call() {
        return doTask();
    }

}
