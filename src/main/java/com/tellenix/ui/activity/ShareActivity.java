/*
 * A share sheet anchored to the bottom of the screen. It reads a title, link, icon and description
 * from the launching intent, and falls back to the launcher icon when no icon was passed. Each
 * share button hands the description, link and icon to ShareHelper for one target, and the last
 * button sends only the link as plain text through the system chooser. Every button listener
 * closes the sheet. The window width is widened to the full display width after all listeners are
 * set.
 */
package com.tellenix.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tellenix.share.ShareHelper;
import com.tellenix.ui.activity.base.BaseAnalyticsActivity;
import com.sytatia.escode.R;

@Deprecated
public class ShareActivity extends BaseAnalyticsActivity {

    /**
     * Keys of the intent extras a caller uses to fill the sheet. ICON_EXTRA carries a Parcelable
     * Bitmap; the other three carry strings.
     */
    public static final String TITLE_EXTRA = "SHARE_TITLE";
    public static final String URL_EXTRA = "SHARE_URL";
    public static final String ICON_EXTRA = "SHARE_ICON";
    public static final String DESC_EXTRA = "SHARE_DESC";

    private String title ;
    private String desc;
    private String url ;
    private Bitmap icon ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        // Bottom gravity, together with the full width set at the end of onCreate, places the
        // window along the bottom edge.
        getWindow().setGravity(Gravity.BOTTOM);
        icon = getIntent().getParcelableExtra(ICON_EXTRA);
        title = getIntent().getStringExtra(TITLE_EXTRA);
        url = getIntent().getStringExtra(URL_EXTRA);
        desc = getIntent().getStringExtra(DESC_EXTRA);

        // Without this fallback, every ShareHelper call below would receive a null icon whenever
        // the caller passed none.
        if (icon == null) {
            icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        }

        TextView qq = (TextView)findViewById(R.id.ib_qq_share);
        TextView qqzone = (TextView)findViewById(R.id.ib_qqzone_share);
        TextView wechat = (TextView)findViewById(R.id.ib_wechat);
        TextView wechatFriend = (TextView) findViewById(R.id.ib_wechat_friend);
        TextView more = (TextView)findViewById(R.id.tv_more);

        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Most handlers finish before calling ShareHelper; the third calls it first. In
                // either order the share call is still made from the closing activity's listener.
                finish();
                ShareHelper.getInstance(getBaseContext()).shareToQQ(desc, url, icon, null);
            }
        });
        qqzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                ShareHelper.getInstance(getBaseContext()).shareToQZone(desc, url, icon, null);
            }
        });
        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareHelper.getInstance(getBaseContext()).shareToWechatWithAppName(desc, url, icon, null);
                finish();
            }
        });
        wechatFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                ShareHelper.getInstance(getBaseContext()).shareToWechatMoments(desc, url, icon, null);
            }
        });
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the URL goes into EXTRA_TEXT; the title and description are not included in
                // the plain-text intent.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, url);
                intent.setType("text/plain");

                startActivity(Intent.createChooser(intent, "分享到"));
                finish();
            }
        });

        // The width is set to the display width in pixels, overriding whatever width the window
        // attributes held before.
        WindowManager.LayoutParams param = getWindow().getAttributes();
        param.width= getResources().getDisplayMetrics().widthPixels;
        getWindow().setAttributes(param);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
