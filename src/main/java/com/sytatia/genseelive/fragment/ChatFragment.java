/*
 * Chat panel with a message list, an input bar, a send button and an optional VIP upgrade button.
 * SDK callbacks (onTaskFinished, onTaskRet) and any DualFlagEvent not marked ended post an empty
 * message to the handler. Once the SDK reports the self user, the handler gives the adapter the
 * self id, which reloads ChatManager's list, then notifies the list and scrolls to the last row.
 * RxBus subscriptions are collected in one CompositeSubscription and cleared in onDestroyView,
 * where ChatManager is also released. Send and input clicks cast the room view to
 * LiveMainActivity.
 */
package com.sytatia.genseelive.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gensee.room.RtSdk;
import com.gensee.routine.UserInfo;
import com.gensee.utils.GenseeLog;
import com.gensee.view.ChatEditText;
import com.oblelio.mygenseelive.R;
import com.sytatia.event.DualFlagEvent;
import com.sytatia.event.PairEvent;
import com.sytatia.event.StoreChangeEvent;
import com.sytatia.genseelive.LiveMainActivity;
import com.sytatia.genseelive.RxBus;
import com.sytatia.genseelive.adapter.ChatAdapter;
import com.sytatia.genseelive.callback.TaskRetListener;
import com.sytatia.genseelive.chat.ChatManager;
import com.tellenix.global.ActivityRepository;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class ChatFragment extends BaseFragment implements View.OnClickListener, TaskRetListener {


    public static final String TAG = "ChatFragment";
    CompositeSubscription subscriptions = new CompositeSubscription();
    @Nullable
    private String priceId;
    private ChatEditText editText;
    private ListView listView;
    private View chatBar;
    private ChatAdapter chatAdapter;
    private RtSdk rtSdk;
    /**
     * Created with no Looper argument, so it runs on the looper of the thread that constructs the
     * fragment. If the self user info is still null, the refresh is simply dropped.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            UserInfo selfUserInfo = rtSdk.getSelfUserInfo();
            if (selfUserInfo != null) {
                chatAdapter.setSelfId(selfUserInfo.getId());
                ((ChatAdapter) listView.getAdapter()).notifyDataSetChanged();
                listView.smoothScrollToPosition(listView.getAdapter().getCount() - 1);
                Log.d("TAG", listView.getAdapter().getCount() + "");
            }
        }
    };

    /**
     * The price id travels under "everstarPriceId" and is read back in onCreate.
     */
    public static ChatFragment newInstance(String priceId) {
        Bundle args = new Bundle();
        args.putString("everstarPriceId", priceId);
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Delivers events of the given class on the UI thread, so the actions below can touch views
     * directly.
     */
    private <T extends StoreChangeEvent> Subscription subscribe(Class<T> eventClass,
                                                                Action1<T> onNextAction) {
        return RxBus.getInstance().toSubscriptionOnUiThread(eventClass, onNextAction);
    }

    /**
     * Places the cursor at the end of the new text.
     */
    public void setInputText(Editable text) {
        editText.setText(text);
        editText.setSelection(text.length());
    }

    /**
     * The bar hides at once while loading, but reappears only 30 ms after loading ends, posted
     * through the edit text's message queue.
     */
    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            chatBar.setVisibility(View.GONE);
        } else {
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    chatBar.setVisibility(View.VISIBLE);
                }
            }, 30);
        }
    }

    @Override
    public void onTaskFinished() {
        handler.sendEmptyMessage(0);
    }

    public void showChatBar() {
        chatBar.setVisibility(View.VISIBLE);
    }

    /**
     * The field is cleared only after sendChatMessage returns.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gs_chat_send_msg) {
            ((LiveMainActivity) getRoomView()).sendChatMessage();
            editText.setText(null);
            editText.clearFocus();
        } else if (v.getId() == R.id.gs_chat_edit_text) {
            ((LiveMainActivity) getRoomView()).showChatBar();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        priceId = getArguments().getString("everstarPriceId");
    }

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        subscriptions.add(subscribe(PairEvent.class, new Action1<PairEvent>() {
            @Override
            public void call(PairEvent pairEvent) {
                Pair pair = pairEvent.getPair();
                GenseeLog.d(TAG, "Integer :" + pair.first + "String :" + pair.second);
            }
        }));

        View chatView = inflater.inflate(R.layout.gs_chat_view, container, false);

        chatBar = chatView.findViewById(R.id.gs_chat_bar);
        editText = chatView.findViewById(R.id.gs_chat_edit_text);
        final View vipUpgrade = chatView.findViewById(R.id.gs_vip_upgrade);
        // The upgrade button shows only when a non-empty price id was passed.
        vipUpgrade.setVisibility(TextUtils.isEmpty(priceId) ? View.GONE : View.VISIBLE);
        ImageView faceBreadView = chatView.findViewById(R.id.gs_img_facebread);
        TextView sendMsgView = chatView.findViewById(R.id.gs_chat_send_msg);

        // The handler later reads the self user from this SDK instance, so it must be set before
        // any refresh message arrives.
        rtSdk = getRoomView().getRtSdk();


        sendMsgView.setOnClickListener(this);
        faceBreadView.setOnClickListener(this);

        listView =  chatView.findViewById(R.id.gs_chat_list);
        chatAdapter = new ChatAdapter(getContext());
        listView.setAdapter(chatAdapter);
        chatAdapter.notifyDataSetChanged();

        editText.setOnClickListener(this);
        // Returning true consumes every touch, so the edit text's own touch handling, including
        // focus and click, does not run; the chat bar is opened here instead.
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ((LiveMainActivity) getRoomView()).showChatBar();
                return true;
            }
        });

        vipUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("priceId", priceId);
                // Opens the "courseShopping" screen with the price id in its bundle.
                ActivityRepository.getInstance().start("courseShopping", getContext(), bundle);
            }
        });


        subscriptions.add(subscribe(DualFlagEvent.class, new Action1<DualFlagEvent>() {
            @Override
            public void call(DualFlagEvent dualFlagEvent) {
                // An ended event causes no refresh; any other event does.
                if (!dualFlagEvent.ended) {
                    handler.sendEmptyMessage(0);
                }

            }
        }));

        return chatView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() unsubscribes the current subscriptions but keeps the composite usable for the
        // next onCreateView. unsubscribe() would instead make every later add unsubscribe at once.
        if(!subscriptions.isUnsubscribed()) {
            subscriptions.clear();
        }
        // Releases ChatManager together with the view.
        ChatManager.getInstance()
                   .release();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
    }

    /**
     * The result arguments are ignored; success or failure both trigger the same list refresh.
     */
    @Override
    public void onTaskRet(boolean isOk, int serial, String desc) {
        handler.sendEmptyMessage(0);
    }
}
