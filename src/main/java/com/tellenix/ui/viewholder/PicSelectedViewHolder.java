/*
 * Renders one cell of a picked-images grid, either an add placeholder or a gallery thumbnail with
 * a delete badge. The owner calls setImageHolder before updateView, which picks the look from the
 * holder's runtime type. A tap on the image goes to the holder's own action, and a tap on the
 * badge goes to the registered listener with the adapter position.
 */
package com.tellenix.ui.viewholder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellenix.bean.ImageSelected;
import com.tellenix.util.tools.DisplayUtils;
import com.sytatia.escode.R;

public class PicSelectedViewHolder extends BaseViewHolder {
    /**
     * The item on show. Its subtype decides both how updateView draws the cell and what a tap on
     * the image does.
     */
    private ImageSelected.ImageHolder imageHolder;

    @BindView(R.id.iv_src)
    ImageView ivSrc;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;

    public PicSelectedViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }


    private ImageSelected.ImageHolder getImageHolder() {
        return imageHolder;
    }

    @SuppressLint("CheckResult")
    @Override
    public void updateView() {
        // If the holder is neither subtype, nothing is changed, so the views keep whatever the
        // previous binding left.
        if (getImageHolder() instanceof ImageSelected.ChooseImageHolder) { // 加号按钮
            ivDelete.setVisibility(View.GONE);
            ivSrc.setImageResource(R.drawable.answer_add_question);
        } else if (getImageHolder() instanceof ImageSelected.GalleryImageHolder) {
            ivDelete.setVisibility(View.VISIBLE);

            // 设置相应的宽高
            float width = 80F;
            float height = 80F;

            // The thumbnail is decoded at 80x80 dp converted to pixels and centre-cropped. RGB_565
            // uses two bytes per pixel instead of four.
            RequestOptions options = new RequestOptions()
                    .override(DisplayUtils.dpToPx(getContext(), width), DisplayUtils.dpToPx(getContext(), height))
                    .centerCrop()
                    .format(DecodeFormat.PREFER_RGB_565);

            Glide.with(getContext()).load(imageHolder.getImageItem().path).apply(options).into(ivSrc);

            // 设置最小的删除按钮
            width = 15F;
            height = 15F;

            RequestOptions deleteOptions = new RequestOptions()
                    .override(DisplayUtils.dpToPx(getContext(), width), DisplayUtils.dpToPx(getContext(), height))
                    .centerCrop()
                    .format(DecodeFormat.PREFER_ARGB_8888);

            // Integer.valueOf selects Glide's resource-id load rather than a path or URL.
            Glide.with(getContext()).load(Integer.valueOf(R.drawable.answer_delete_pic)).apply(deleteOptions).into(ivDelete);
        }
    }

    public void setImageHolder(ImageSelected.ImageHolder imageHolder) {
        this.imageHolder = imageHolder;
    }

    private OnDeleteListener deleteListener;

    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public interface OnDeleteListener {
        /**
         * imageIndex receives the adapter position of the tapped cell.
         */
        void onDelete(int imageIndex);
    }

    @OnClick({R.id.iv_src, R.id.iv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_src:
                // The context is cast to Activity, so this holder must be built with an Activity
                // context. The keyboard is hidden before the holder's action runs.
                DisplayUtils.hideSoftInput((Activity) getContext());
                imageHolder.action(view, getAdapterPosition());
                break;
            case R.id.iv_delete:
                // With no listener set, a tap on the delete badge does nothing.
                if (deleteListener != null) {
                    deleteListener.onDelete(getAdapterPosition());
                }
                break;
        }
    }
}
