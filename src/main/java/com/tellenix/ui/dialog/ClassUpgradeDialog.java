/*
 * Dialog that lists upgrade prices and related prices in two horizontal RecyclerViews under a
 * rounded image. newInstance packs a base URL and the two PricesBean lists into the arguments.
 * onCreateView makes the window untitled and transparent, binds the views and unpacks the
 * arguments. onViewCreated pins the image to its first laid-out size and fills or hides each list
 * section. Clicking any price item or the close button dismisses the dialog, and
 * playResizeAnimation animates the image toward the size recorded after layout.
 */
package com.tellenix.ui.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tellenix.bean.PricesBean;
import com.tellenix.ui.adapter.PricesAdapter;
import com.tellenix.ui.listener.ItemClickListener;
import com.tellenix.ui.view.ComputeLimitScrollView;
import com.tellenix.ui.view.CornerImageView;
import com.tellenix.util.ListUtils;
import com.sytatia.escode.R;

import java.util.ArrayList;

public class ClassUpgradeDialog extends BaseDialogFragment implements ItemClickListener {

    /**
     * Argument keys shared by newInstance and onCreateView.
     */
    public static final String KEY_BASE_URL = "class_base_url";
    public static final String KEY_UPGRADE_INFO = "class_upgrade_info";
    public static final String KEY_RELATION = "class_relation";
    Unbinder unbinder;
    @BindView(R.id.item_class_upgrade_title)
    TextView itemClassUpgradeTitle;
    @BindView(R.id.upgradeRecyclerView)
    RecyclerView upgradeRecyclerView;
    @BindView(R.id.container_class_upgrade)
    LinearLayout containerClassUpgrade;
    @BindView(R.id.container_class_relative)
    LinearLayout containerClassRelative;
    @BindView(R.id.item_class_relative_title)
    TextView itemClassRelativeTitle;
    @BindView(R.id.relativeRecyclerView)
    RecyclerView relativeRecyclerView;
    @BindView(R.id.roundCornerImage)
    CornerImageView roundCornerImage;
    @BindView(R.id.ib_close_dialog)
    ImageView imageButton;
    @BindView(R.id.scrollView)
    ComputeLimitScrollView mScrollView;
    /**
     * Unpacked in onCreateView and read in onViewCreated, which relies on that order.
     */
    private ArrayList<PricesBean> upgradePrices;
    private ArrayList<PricesBean> relativePrices;
    private String baseUrl;
    /**
     * Image size in pixels, captured after the first layout; stays 0 until the posted runnable
     * runs.
     */
    private int dialogWidth;
    private int dialogHeight;
    private String logTag = getClass().getSimpleName();
    private boolean hasLoaded;
    private float ratio;

    /**
     * The lists travel as Serializable, so PricesBean must be serializable for the arguments to
     * survive being saved.
     */
    public static ClassUpgradeDialog newInstance(final String baseUrl, final ArrayList<PricesBean> upgradePrices, final ArrayList<PricesBean> relativePrices) {
        Bundle args = new Bundle();
        args.putString(KEY_BASE_URL, baseUrl);
        args.putSerializable(KEY_UPGRADE_INFO, upgradePrices);
        args.putSerializable(KEY_RELATION, relativePrices);
        ClassUpgradeDialog fragment = new ClassUpgradeDialog();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onItemClicked(final Object data, final int position, final int type) {
        // Clears the dialog's dismiss listener first, so whatever was registered there does not
        // run when an item click closes the dialog; the close button leaves it in place.
        getDialog().setOnDismissListener(null);
        dismiss();
    }

    public void playResizeAnimation() {
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) roundCornerImage.getLayoutParams();
        // The starting size comes from the current layout params, which hold measured pixels
        // rather than MATCH_PARENT once onViewCreated's runnable has run.
        final float oW = params.width;
        final float oH = params.height;
        final float newW = dialogWidth;
        final float newH = dialogHeight;
        Log.d(logTag, "newW -- " + newH);
        // Over 200 ms the animated fraction goes from 0 to 1, and each frame sets size = start -
        // fraction * (start - target). E.g. a width of 600 moving toward 400 is 500 at fraction
        // 0.5. Calling this before the size is captured targets 0 x 0.
        ValueAnimator animator = ObjectAnimator.ofFloat(0.0F, 1.0F).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ratio = (float) animation.getAnimatedValue();
                params.width = (int) (oW - ratio * (oW - newW));
                params.height = (int) (oH - ratio * (oH - newH));
                // Reapplying the same params object requests a new layout with the updated size.
                roundCornerImage.setLayoutParams(params);
            }
        });
        animator.start();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Window features must be requested before the dialog's content is set, which has not yet
        // happened in onCreateView; the transparent background leaves only the inflated layout
        // visible.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_class_upgrade, container, false);
        unbinder = ButterKnife.bind(this, view);
        Bundle args = getArguments();
        baseUrl = (String) args.get(KEY_BASE_URL);
        // Unchecked casts back to the lists that newInstance stored.
        relativePrices = (ArrayList<PricesBean>) args.getSerializable(KEY_RELATION);
        upgradePrices = (ArrayList<PricesBean>) args.getSerializable(KEY_UPGRADE_INFO);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.ib_close_dialog)
    public void onViewClicked() {
        dismiss();
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts as MATCH_PARENT only as a holder; the runnable overwrites both dimensions before
        // applying it.
        final LinearLayout.LayoutParams viewPagerTarget = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Posting defers the read until after layout, when getWidth and getHeight return real
        // sizes. The image's params are then replaced with fixed pixel values of that size, which
        // also gives playResizeAnimation its target.
        roundCornerImage.post(new Runnable() {
            @Override
            public void run() {
                dialogWidth = roundCornerImage.getWidth();
                dialogHeight = roundCornerImage.getHeight();
                viewPagerTarget.height = dialogHeight;
                viewPagerTarget.width = dialogWidth;
                roundCornerImage.setLayoutParams(viewPagerTarget);
            }
        });
        // Each section is hidden when ListUtils reports its list empty; otherwise it gets a
        // horizontal list whose item clicks come back to onItemClicked.
        if (ListUtils.isEmpty(relativePrices)) {
            containerClassRelative.setVisibility(View.GONE);
        } else {
            PricesAdapter adapter = new PricesAdapter(baseUrl, 2, relativePrices);
            relativeRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            adapter.setItemClickListener(this);
            relativeRecyclerView.setAdapter(adapter);
        }
        if (ListUtils.isEmpty(upgradePrices)) {
            containerClassUpgrade.setVisibility(View.GONE);
        } else {
            PricesAdapter adapter = new PricesAdapter(baseUrl, 1, upgradePrices);
            adapter.setItemClickListener(this);
            upgradeRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            upgradeRecyclerView.setAdapter(adapter);
        }
    }


}
