/*
 * Shows the holders of an ImageSelected object, which supplies both the item count and each item's
 * holder. Each created holder gets a delete listener that removes an entry from ImageSelected and
 * then redraws the whole list.
 */
package com.tellenix.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tellenix.bean.ImageSelected;
import com.tellenix.ui.viewholder.PicSelectedViewHolder;
import com.sytatia.escode.R;

/**
 * 提问页选中的图片: "添加"按钮和各张图片,图片角上的删除按钮移除该图片
 */
public class ImageSelectedAdapter extends RecyclerView.Adapter<PicSelectedViewHolder> {
    private final ImageSelected imageSelected;

    public ImageSelectedAdapter(ImageSelected imageSelected) {
        this.imageSelected = imageSelected;
    }

    @Override
    public PicSelectedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PicSelectedViewHolder holder = new PicSelectedViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pic_selected, parent, false));
        holder.setDeleteListener(new PicSelectedViewHolder.OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                // Adapter positions are one ahead of the removable entries, so a delete at adapter
                // position 3 removes entry 2.
                imageSelected.remove(position - 1);
                // A full refresh is used because every item after the removed one moves to a new
                // position.
                notifyDataSetChanged();
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(PicSelectedViewHolder holder, int position) {
        // Binding uses the adapter position unchanged; only removal subtracts one.
        holder.setImageHolder(imageSelected.getHolder(position));
        holder.updateView();
    }

    @Override
    public int getItemCount() {
        return imageSelected.getHolderCount();
    }
}
