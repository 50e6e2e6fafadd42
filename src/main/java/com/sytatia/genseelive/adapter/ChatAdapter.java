/*
 * Renders each chat row as a role badge image, then the coloured nickname with a trailing colon,
 * then the message's rich text turned into expression spans. The message list starts empty and is
 * replaced by ChatManager's list only when setSelfId is called, so rows appear only after that
 * call. The same id lets the current user's name be shown as "我". createItemView and
 * createViewHolder supply the row view and its ChatViewHolder, whose bind(index) fills the row
 * from the shared message list.
 */
package com.sytatia.genseelive.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;

import com.gensee.chat.gif.SpanResource;
import com.gensee.chat.msg.AbsChatMessage;
import com.gensee.routine.UserInfo;
import com.gensee.view.MyTextViewEx;
import com.oblelio.mygenseelive.R;
import com.sytatia.genseelive.bean.UserMessage;
import com.sytatia.genseelive.chat.ChatManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatAdapter extends BaseMessageAdapter<AbsChatMessage> {
    private static String TAG = "OnChatAdapter";
    /**
     * Replaced in setSelfId by whatever ChatManager.getMessages() returns; until then getCount is
     * 0.
     */
    private List<AbsChatMessage> messages = new ArrayList<>();
    private Context context;
    private long selfId;

    public ChatAdapter(Context context) {
        super(context);
        this.context = context;
        messages = new ArrayList<>();
    }

    /**
     * Treats the whole text as one key of the brow map and covers it with a single ImageSpan at
     * the drawable's intrinsic size, so a badge token such as "【extra.gs_svip.png】" shows as one
     * image. When the map is null or empty, the text is returned without a span.
     */
    private static Spannable buildUserIconSpan(String text, Context context) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        Map<String, Drawable> browMap = SpanResource.getBrowMap(context);
        if (browMap != null && browMap.size() > 0) {
            Drawable drawable = browMap.get(text);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ImageSpan smiley = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
            spannable.setSpan(smiley, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            Log.d(TAG, "addUserIcon: T" + spannable.toString());
        }
        return spannable;
    }

    @Override
    protected View createItemView() {
        return LayoutInflater.from(context).inflate(R.layout.gs_chat_item, null);
    }

    @Override
    protected BaseViewHolder createViewHolder(View contentView) {
        return new ChatViewHolder(contentView);
    }


    /**
     * Besides storing the id used to rename the user's own messages, this swaps in ChatManager's
     * current message list, so callers must follow it with notifyDataSetChanged to redraw.
     */
    public void setSelfId(long selfId) {
        this.selfId = selfId;
        messages = ChatManager.getInstance().getMessages();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ChatViewHolder extends BaseViewHolder {

        private MyTextViewEx contentView;

        private ChatViewHolder(View itemView) {
            super();
            contentView = itemView.findViewById(R.id.gs_comment_content);
            contentView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }


        @Override
        public void bind(int index) {
            // Every entry in the list must be a UserMessage, or the cast throws.
            UserMessage userMessage = (UserMessage) messages.get(index);
            UserInfo user = userMessage.getUserInfo();
            String nickName = user.getName();
            // Host and presenter become role 3 and panelist role 4, written back into the message
            // so the change persists. Only a user who is none of these gets the "我" name when the
            // id matches selfId, so a host keeps their own name.
            if(user.IsHost() || user.IsPresentor()){
                userMessage.setRole(3);
            }else if(user.IsPanelist()){
                userMessage.setRole(4);
            }else if(user.getId() == selfId){
                //处理我的名字
                nickName = "我";
            }
            nickName += ":";
            String nickColor = "";
            String userIcon = "";

            // Role 1 picks one of two badges and colours depending on whether getCount() is 0. Any
            // role other than 1 to 4, including 0, falls to the default badge.
            int userRole = userMessage.getRole();
            switch (userRole) {
                case 1:
                    if (userMessage.getCount() == 0) {
                        userIcon = "【extra.gs_vipnv.png】";
                        nickColor = "#df43a3";
                    } else {
                        userIcon = "【extra.gs_vipnan.png】";
                        nickColor = "#3c8bef";
                    }
                    break;
                case 2:
                    userIcon = "【extra.gs_svip.png】";
                    nickColor = "#ffffff";
                    break;
                case 3:
                    userIcon = "【extra.gs_vip_teacher.png】";
                    nickColor = "#ff3f3a";
                    break;
                case 4:
                    userIcon = "【extra.gs_vip_panelist.png】";
                    nickColor = "#6f2dc8";
                    break;
                default:
                    userIcon = "【extra.gs_vipting.png】";
                    nickColor = "#59a803";
                    break;
            }

            // Role 2 rows get the gold background with white message text; every other role gets
            // the white background with black text.
            int contentColor = Color.BLACK;
            //设置背景
            if (2 == userRole) {
                contentView.setBackground(context.getResources().getDrawable(R.drawable.gs_chat_bg_gold));
                contentColor = Color.WHITE;
            } else {
                contentView.setBackground(context.getResources().getDrawable(R.drawable.gs_chat_bg_white));
            }

            //noinspection unchecked
            contentView.setRichText(userMessage.getRich());
           SpannableStringBuilder nickNameSpan = new SpannableStringBuilder(nickName);
            // The colour spans the whole nickname including the appended colon.
            nickNameSpan.setSpan(new ForegroundColorSpan(Color.parseColor(nickColor)), 0, nickName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            // The converted rich text is recoloured over its full length so the role's content
            // colour applies to the whole message.
            Spanned spanned = SpanResource.convetRichToExpression(context, userMessage.getRich(), 0, null, null);
            SpannableString span = new SpannableString(spanned);

            span.setSpan(new ForegroundColorSpan(contentColor), 0, spanned.toString()
                                                                          .length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // Final order is badge, space, nickname, space, message. For example, the user's own
            // role-0 message "hi" reads "[badge] 我: hi" with "我:" in #59a803 and "hi" in black.
            contentView.setText(new SpannableStringBuilder(buildUserIconSpan(userIcon, context)).append(" ")
                                                                                                .append(nickNameSpan, 0, nickName
                                                                                                                                 .length())
                                                                                                .append(" ")
                                                                                                .append(span, 0, spanned
                                                                                                                               .toString()
                                                                                                                               .length
                                                                                                                                       ()));
        }
    }
}
