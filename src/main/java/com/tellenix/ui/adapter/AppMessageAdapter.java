/*
 * RecyclerView adapter over a message list owned by the caller. Each bind fills the text, the
 * insert time and the unread marker, and sets a click listener that shows that message in a
 * MessageAlertDialog. MessageHolder looks up the three views once per inflated row.
 */
package com.tellenix.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.global.AppMessage;
import com.tellenix.ui.dialog.MessageAlertDialog;

import java.util.List;

/**
 * 消息列表: 内容、时间和未读标记; 点击在消息框中打开, 打开后记为已读
 */
public class AppMessageAdapter extends RecyclerView.Adapter<AppMessageAdapter.MessageHolder> {
    /**
     * The list is kept by reference, so the caller's changes to it must be followed by the
     * matching notify calls.
     */
    private final List<AppMessage> messages;

    public AppMessageAdapter(List<AppMessage> messages) {
        this.messages = messages;
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_message, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {
        final AppMessage message = messages.get(position);
        holder.info.setText(message.getInfo());
        // The pattern gives a 24-hour time with minutes; DateFormat.format accepts the value from
        // getInsertDate.
        holder.date.setText(DateFormat.format("yyyy-MM-dd HH:mm", message.getInsertDate()));
        // The unread marker shows only when getReadCount is 0; any other count hides it.
        holder.unread.setVisibility(message.getReadCount() == 0 ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item view's context is cast to Activity, so this adapter requires its
                // RecyclerView to sit in an Activity context.
                new MessageAlertDialog((Activity) v.getContext()).showMessage(message);
            }
        });
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    static class MessageHolder extends RecyclerView.ViewHolder {
        final TextView info;
        final TextView date;
        final View unread;

        MessageHolder(View itemView) {
            super(itemView);
            info = (TextView) itemView.findViewById(R.id.tv_message_info);
            date = (TextView) itemView.findViewById(R.id.tv_message_date);
            unread = itemView.findViewById(R.id.iv_message_unread);
        }
    }
}
