/*
 * Feeds a picker of expression images taken from SpanResource's brow map. The keys are captured
 * once in the constructor in the map's key-set order, and each cell shows its drawable as the
 * image background. Clicking a cell passes that key and drawable to the OnExpressionClickListener
 * given at construction.
 */
package com.sytatia.genseelive.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.gensee.chat.gif.SpanResource;
import com.oblelio.mygenseelive.R;

import java.util.Map;

public class ExpressionAdapter extends BaseAdapter {

    private Map<String, Drawable> browMap;
    private Object[] emojiKeys;
    private OnExpressionClickListener listener;

    public ExpressionAdapter(Context context,
                             OnExpressionClickListener listener) {
        browMap = SpanResource.getBrowMap(context);
        // This is a snapshot of the keys; later changes to the map are not reflected in positions.
        emojiKeys = browMap.keySet()
                           .toArray();
        this.listener = listener;
    }

    /**
     * Leaves out the last six entries of the key array. For example, 40 keys give 34 cells.
     */
    @Override
    public int getCount() {
        // 最后6张不显示
        return emojiKeys.length - 6;
    }

    @Override
    public Object getItem(int position) {
        return emojiKeys[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final String key = (String) getItem(position);
        ExpressionViewHolder holder;
        // Recycles row views, keeping the holder in the view's tag so findViewById runs only once
        // per inflated view.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                                        .inflate(R.layout.single_expression_layout, null);
            holder = new ExpressionViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ExpressionViewHolder) convertView.getTag();
        }
        Drawable drawable = browMap.get(key);
        holder.bind(key, drawable, convertView);
        return convertView;
    }

    public interface OnExpressionClickListener {
        void onExpressionClick(String key, Drawable expValue);
    }


    private class ExpressionViewHolder {
        private ImageView imageView;

        public ExpressionViewHolder(View convertView) {
            imageView = (ImageView) convertView.findViewById(R.id.image);
        }

        /**
         * The click listener is replaced on every bind, so a recycled view reports the key it
         * currently shows, not the one it was created for.
         */
        public void bind(String keyCode, Drawable expValue, View convertView) {
            imageView.setBackgroundDrawable(expValue);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onExpressionClick(keyCode, expValue);
                    }
                }
            });
        }
    }
}
