/*
 * Bottom-sheet share menu that lists the share targets from ShareManager. When one is tapped, it
 * fetches server share content for the tag and passes that content to the target. Tag, title,
 * desc, url, fallback image and extra data come from the arguments, which onCreate reads. The
 * request runs on the IO scheduler while a loading dialog is shown, and the argument values are
 * used instead when the server returns nothing usable. The sheet itself closes right after the
 * request starts.
 */
package com.tellenix.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblelio.views.LoadingDialog;
import com.tellenix.bean.ShareContentResponse;
import com.tellenix.net.NetRequestManager;
import com.tellenix.share.ShareManager;
import com.tellenix.util.ToastUtil;
import com.tellenix.util.Logger;
import com.tellenix.util.rx.SimpleSubscriber;
import com.sytatia.escode.R;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 分享的对话框
 */
public class ShareDialogFragment extends BottomSheetDialogFragment {
    private  String tag;
    private  String title;
    private  String desc;
    private  String url;
    private ShareManager.ShareImage imageData;
    private Bundle extraData;
    private RecyclerView recyclerView;
    public static final String TAG = "ShareDialog";
    public ShareDialogFragment() {
    }

    /**
     * Each value goes into the arguments under a fixed key; onCreate reads the same keys, so both
     * must change together.
     */
    public static ShareDialogFragment newInstance(String tag,
                                                  String title,
                                                  String desc,
                                                  String url,
                                                  ShareManager.ShareImage image,
                                                  Bundle extraData) {
        Bundle args = new Bundle();
        args.putString("tag",tag);
        args.putString("title",title);
        args.putString("desc",desc);
        args.putString("url",url);
        args.putParcelable("ShareImageData",image);
        args.putBundle("data",extraData);
        ShareDialogFragment fragment = new ShareDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }
    public void showDialog(FragmentActivity activity){
        show(activity.getSupportFragmentManager(),TAG);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getArguments().getString("title");
        tag = getArguments().getString("tag");
        desc = getArguments().getString("desc");
        url = getArguments().getString("url");
        imageData = getArguments().getParcelable("ShareImageData");
        extraData = getArguments().getBundle("data");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_share_2, container,false);
        // Only the list is kept here; its layout manager and adapter are set in onViewCreated.
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The same list backs the adapter and is indexed by the click position in onNext, so its
        // order must match what the adapter shows.
        final List<ShareManager.ShareItem> items = ShareManager.getInstance(getContext()).getItems();
        final BaseQuickAdapter.OnItemClickListener listener = new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Captured now because the share callback runs after dismiss() below has removed
                // this fragment, when getActivity() would no longer give the activity.
                final FragmentActivity activity = getActivity();
                final LoadingDialog dialog = LoadingDialog.show(getContext());
                NetRequestManager.getShareContent(tag)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnTerminate(new Action0() {
                            @Override
                            public void call() {
                                dialog.dismiss();
                            }
                        })
                        .map(new Func1<ShareContentResponse, ShareContentResponse>() {
                            @Override
                            public ShareContentResponse call(ShareContentResponse s) {
                                // A null or invalid response is replaced with one built from the
                                // argument values, with null as its last value, so the share still
                                // goes ahead with local content.
                                if (s == null || !s.isValid()) {
                                    s = new ShareContentResponse(tag,title,desc,url, null);
                                }
                                return s;
                            }
                        })
                        .subscribe(new SimpleSubscriber<ShareContentResponse>() {
                            @Override
                            public void onCompleted() {

                            }
                            @Override
                            public void onNext(ShareContentResponse contentResponse) {
                                ShareManager.ShareItem shareItem = items.get(position);
                                String iconUrl = contentResponse.getIconUrl();
                                // A non-empty icon URL from the response takes precedence;
                                // otherwise the image passed in the arguments is used.
                                ShareManager.ShareImage shareImage =
                                        !StringUtils.isEmpty(iconUrl)
                                                ? new ShareManager.ShareImage(iconUrl)
                                                : imageData;
                                shareItem.share2(activity,
                                        contentResponse.getTag(),
                                        contentResponse.getTitle(),
                                        contentResponse.getDesc(),
                                        contentResponse.getUrl(),
                                        shareImage,
                                        extraData
                                );
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On failure the tag is logged and a toast is shown; no share
                                // takes place.
                                super.onError(e);
                                Logger.log(TAG,"获取分享数据内容" + tag);
                                ToastUtil.show("获取分享数据内容失败");
                            }
                        });
                // Called straight after subscribing, so the sheet closes before the content
                // arrives; the subscription holds the captured activity, items and loading dialog.
                dismiss();
            }
        };
        recyclerView.setAdapter(new BaseQuickAdapter<ShareManager.ShareItem, BaseViewHolder>(R.layout.item_share_dialog,items){
            {
                setOnItemClickListener(listener);
            }
            @Override
            protected void convert(BaseViewHolder helper, ShareManager.ShareItem item) {
                helper.setImageResource(R.id.tv_logo, item.getIconRes());
                helper.setText(R.id.tv_title,item.getTitle());
            }
        });


    }
}
