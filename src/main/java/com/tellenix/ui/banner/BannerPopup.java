/*
 * Shows a banner view and opens the banner's link when the view is clicked. Calls are made in the
 * order setBanner, init, getContentView; init inflates the view and wires the click to open().
 * open() resolves a link without a scheme against baseUrl and opens it in EsBrowserActivity, opens
 * an http-prefixed link directly in that browser, and passes any other scheme to UriRouter.
 */
package com.tellenix.ui.banner;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.tellenix.bean.BannerItemBean;
import com.tellenix.business.UriRouter;
import com.tellenix.ui.activity.EsBrowserActivity;
import com.sytatia.escode.R;

/**
 * 广告横幅: 显示横幅,点击打开它的链接。网页链接(相对链接按baseUrl补全)用内置浏览器打开,
 * 应用链接(everstar://...?page=路由名)交给{@link UriRouter}
 */
public class BannerPopup {

    private final Activity activity;
    private BannerItemBean banner;
    private String baseUrl;
    private View contentView;

    public BannerPopup(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns this so that creation chains, e.g. new BannerPopup(a).setBanner(b,
     * url).init().getContentView().
     */
    public BannerPopup setBanner(BannerItemBean banner, String baseUrl) {
        this.banner = banner;
        this.baseUrl = baseUrl;
        return this;
    }

    public BannerPopup init() {
        // With a null root, the layout params of the layout's root are not applied; before init
        // runs, getContentView returns null.
        contentView = LayoutInflater.from(activity).inflate(R.layout.view_banner_popup, null);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open();
            }
        });
        return this;
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * 打开横幅链接
     */
    public void open() {
        // A missing banner or an empty link makes a click do nothing.
        if (banner == null || TextUtils.isEmpty(banner.getLink())) {
            return;
        }
        String link = banner.getLink().trim();
        Uri uri = Uri.parse(link);
        String scheme = uri.getScheme();
        // Relative link: exactly one slash joins base and link, e.g. base "x" with link "y" gives
        // "x/y", and base "x/" with link "/y" also gives "x/y"; a null baseUrl with link "y" gives
        // "/y".
        if (scheme == null) {
            String base = baseUrl == null ? "" : baseUrl;
            if (!base.endsWith("/") && !link.startsWith("/")) {
                base = base + "/";
            } else if (base.endsWith("/") && link.startsWith("/")) {
                link = link.substring(1);
            }
            EsBrowserActivity.start(activity, base + link);
        } else if (scheme.startsWith("http")) {
            EsBrowserActivity.start(activity, link);
        } else {
            // Every other scheme, such as the app's own route links, goes to the router with the
            // parsed Uri.
            UriRouter.route(activity, uri);
        }
    }
}
