/*
 * Draws the header row of an expandable courseware group: the channel name plus icons that flip
 * between expanded and collapsed forms. setData stores the group and its flag, and refreshView
 * applies them. Whether the group is expanded is decided by the caller.
 */
package com.tellenix.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellenix.bean.CourseWareBean;
import com.sytatia.escode.R;

public class PptParentViewHolder extends BaseItemHolder {
    @BindView(R.id.iv_left_top)
    ImageView mIvLeftTop;
    @BindView(R.id.iv_left_bottom)
    ImageView mIvLeftBottom;
    @BindView(R.id.tv_centre)
    TextView mTvCentre;
    @BindView(R.id.tb_right)
    ImageView mIvRight;
    @BindView(R.id.ll_left)
    LinearLayout mLlLeft;
    @BindView(R.id.tv_share2unlock)
    TextView tv_share2Unlock;

    private CourseWareBean.ListBean listBean;
    /**
     * Package-private and read only by refreshView, so changing it has no effect until the next
     * refresh.
     */
    boolean expanded;

    public PptParentViewHolder(Context context) {
        super(context);
        ButterKnife.bind(this, getView());
    }

    @Override
    public void refreshView() {
        mTvCentre.setText(listBean.getChannel());
        // Expanded shows a down arrow, a minus marker and the bottom-left image. Collapsed shows a
        // right arrow and a plus marker, and hides the bottom image with INVISIBLE so the layout
        // keeps its spacing.
        if (this.expanded) {
            mIvRight.setImageResource(R.drawable.ic_arrow_down);
            mIvLeftBottom.setVisibility(View.VISIBLE);
            mIvLeftTop.setImageResource(R.drawable.ic_minus_arrow);
        } else {
            mIvRight.setImageResource(R.drawable.ic_arrow_right_small);
            mIvLeftBottom.setVisibility(View.INVISIBLE);
            mIvLeftTop.setImageResource(R.drawable.ic_plus_with_arrow);

        }
        // The share-to-unlock label is hidden on every refresh, whatever the data holds.
        tv_share2Unlock.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_freetopic_parent;
    }

    public void setData(CourseWareBean.ListBean listBean, boolean expanded) {
        this.listBean = listBean;
        this.expanded = expanded;
    }
}
