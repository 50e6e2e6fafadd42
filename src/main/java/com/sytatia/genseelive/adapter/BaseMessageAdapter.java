/*
 * Implements ListView row recycling for subclasses. A new row comes from createItemView and gets a
 * holder from createViewHolder, stored as the row's tag. A recycled row reuses that tag. Either
 * way, bind(position) fills the row.
 */
package com.sytatia.genseelive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter whose rows are made by createItemView and bound by the holder kept in each row.
 */
public abstract class BaseMessageAdapter<T> extends BaseAdapter {

    public BaseMessageAdapter(Context context) {
    }

    protected abstract View createItemView();

    protected abstract BaseViewHolder createViewHolder(View contentView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder;
        if (convertView == null) {
            convertView = createItemView();
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Every recycled row was made by this method, so its tag is the BaseViewHolder set
            // above.
            holder = (BaseViewHolder) convertView.getTag();
        }
        holder.bind(position);
        return convertView;
    }

    public abstract static class BaseViewHolder {
        public abstract void bind(int index);
    }
}
