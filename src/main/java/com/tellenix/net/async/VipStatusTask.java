/*
 * Polls the server until it reports the user as VIP for a product, with a non-cancelable progress
 * dialog shown meanwhile. It then hands the outcome to the subclass through onVipChecked.
 */
package com.tellenix.net.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tellenix.net.api.ApiUrls;
import com.tellenix.util.CacheManager;
import com.tellenix.util.Logger;

import org.json.JSONObject;

/**
 * 轮询确认vip状态
 */

public abstract class VipStatusTask extends InfiniteAsyncTask<String, Void, Boolean> {

    private ProgressDialog progressDialog;
    private String productId;
    private Context context;
    private String username;


    public VipStatusTask(Context context, String username, String productId) {
        this.productId = productId;
        this.context = context;
        this.username = username;
    }

    protected Boolean checkVip(String[] params) {
        boolean vip = false;
        // Makes at most 12 checks, with a 10-second pause after each negative one. A user who
        // never becomes VIP therefore waits about 120 seconds, including a pause after the last
        // check.
        for (int i = 0; i < 12 && !vip; i++) {
            try {
                String url = ApiUrls.getCheckVipUrl(productId, username);
                String json = CacheManager.getInstance().get(CacheManager.CachePolicy.NetOnly, url);
                if (!TextUtils.isEmpty(json)) {
                    JSONObject jsonObject = new JSONObject(json);
                    vip = jsonObject.getBoolean("vip");
                }
                if (!vip) SystemClock.sleep(1000 * 10);
            } catch (Exception e) {
                Logger.error(this.getClass(), e);
                // Any failure, such as an unparsable reply or a missing "vip" field, ends polling
                // with the last value, which is false.
                break;
            }
        }
        return vip;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        progressDialog.dismiss();
        // A null result is reported as not VIP.
        onVipChecked(aBoolean == null ? false : aBoolean);
    }

    /**
     * @param isVip 检查结果
     */
    abstract protected void onVipChecked(boolean isVip);

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = ProgressDialog.show(context, null, "请稍候，正在确认订单...", true, false);
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        return checkVip(strings);
    }

}
