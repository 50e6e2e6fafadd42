/*
 * Draws one child row of a grouped courseware list: the title, a left marker and a right icon that
 * show whether the item has been clicked. setData stores the item and a flag, and refreshView
 * reads both, so setData must come first. The root view's selected state, set outside this class,
 * chooses the title colour.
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

public class PptChildrenViewHolder extends BaseItemHolder {
    @BindView(R.id.tb_left_top)
    ImageView tbLeftTop;
    @BindView(R.id.tb_left_center)
    ImageView tbLeftCenter;
    @BindView(R.id.tb_left_bottom)
    ImageView tbLeftBottom;
    @BindView(R.id.tv_centre)
    TextView mTvCentre;
    @BindView(R.id.tb_right)
    ImageView tbRight;
    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    private boolean hideBottomLine;
    private CourseWareBean.ListBean.ItemsBean itemBean;

    public PptChildrenViewHolder(Context context) {
        super(context);
        // The fields are bound against the root returned by getView() from the base class.
        ButterKnife.bind(this, getView());
    }

    @Override
    public void refreshView() {
        //条目选中文字高亮显示字体颜色
        int textColor2;
        // Blue when the row's root view is selected, black otherwise. The colour is recomputed on
        // every refresh, so a recycled row cannot keep the old colour.
        textColor2 = getView().isSelected() ? getView().getResources().getColor(R.color.textColorBlue) : getView().getResources().getColor(R.color.textColorBlack);
        mTvCentre.setTextColor(textColor2);

        mTvCentre.setText(itemBean.getTitle());

        // Both icons switch together: a filled circle with the selected icon, or a small circle
        // with the default icon.
        if (itemBean.isHasClick()) {
            tbRight.setImageResource(R.drawable.ic_ppt_selected);
            tbLeftCenter.setImageResource(R.drawable.circle_solid_blue);
        } else {
            tbRight.setImageResource(R.drawable.ic_ppt_default);
            tbLeftCenter.setImageResource(R.drawable.cirle_blue_small);
        }

        if (hideBottomLine) {
            // INVISIBLE rather than GONE keeps the image's space, so the row does not shift when
            // the caller asks to hide the bottom image.
            tbLeftBottom.setVisibility(View.INVISIBLE);
        } else {
            tbLeftBottom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_ppt_children;
    }

    /**
     * Only stores the values. Nothing is redrawn until refreshView runs.
     */
    public void setData(CourseWareBean.ListBean.ItemsBean itemBean, boolean hideBottomLine) {
        this.itemBean = itemBean;
        this.hideBottomLine = hideBottomLine;
    }
}
