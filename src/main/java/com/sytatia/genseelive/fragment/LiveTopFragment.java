/*
 * Hosts the live-room player area: a video view and a document view that move between a large main
 * frame and a small overlay frame, plus a top bar, a right-side control column and a chat list.
 * onCreateView finds and wires the views, then onViewCreated hands the video and doc views to the
 * host activity and subscribes to RxBus events, whose handlers make most later layout changes. On
 * each VideoDocChangeEvent, video and doc placement is recomputed from VideoDocManager state,
 * while DualFlagEvent switches the small frame and side controls between fullscreen and normal
 * layouts. All subscriptions share one CompositeSubscription cleared in onDestroyView, and pending
 * chat refreshes are dropped in onDestroy.
 */
package com.sytatia.genseelive.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.oblelio.mygenseelive.R;
import com.sytatia.live.action.ClickStatistics;
import com.sytatia.live.action.LiveMenuActions;
import com.sytatia.event.DualFlagEvent;
import com.sytatia.live.event.VideoDocChangeEvent;
import com.sytatia.event.BooleanEvent;
import com.sytatia.event.EventBase;
import com.sytatia.event.RoomReadyEvent;
import com.sytatia.event.StateChangeEvent;
import com.sytatia.event.StateFlagEvent;
import com.sytatia.event.StoreChangeEvent;
import com.sytatia.live.room.RoomStateManager;
import com.sytatia.live.room.VideoDocManager;
import com.sytatia.genseelive.LiveMainActivity;
import com.sytatia.genseelive.RxBus;
import com.sytatia.genseelive.TopicHelper;
import com.sytatia.genseelive.adapter.ChatAdapter;
import com.sytatia.genseelive.callback.LiveViews;
import com.sytatia.genseelive.callback.TaskRetListener;
import com.sytatia.genseelive.chat.ChatManager;
import com.sytatia.genseelive.ui.LiveMenuPopup;
import com.sytatia.genseelive.util.UiUtil;
import com.sytatia.genseelive.views.MainWindowFrame;
import com.sytatia.genseelive.views.MyDocView;
import com.sytatia.genseelive.views.MyVideoView;
import com.sytatia.genseelive.views.SmallWindowFrame;
import com.sytatia.genseelive.views.TouchListenerRelativeLayout;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class LiveTopFragment extends BaseFragment implements TaskRetListener, LiveViews.ChatPresenter {

    public static final String TAG = "LiveTopFragment";
    private MyVideoView videoView;
    private View videoTopLayout;
    private ListView chatList;
    private TextView stateText;
    private View backView;
    private View moreView;
    private View videoSwitch;
    private TextView notBeginText;
    private VideoDocManager roomManager;
    private View voiceLayout;
    private MyDocView docView;
    private View fullscreenSwitch;
    private View topicView;
    /**
     * Holds every bus and timer subscription so onDestroyView can cancel them together; clear()
     * leaves the composite usable if the view is created again.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * The bound requires every event type passed here to extend StoreChangeEvent; each handler
     * built with this helper touches views, so it subscribes through the UI-thread variant of
     * RxBus.
     */
    private <T extends StoreChangeEvent> Subscription subscribeEvent(Class<T> eventClass, Action1<T> onNext) {
        return RxBus.getInstance().toSubscriptionOnUiThread(eventClass, onNext);
    }
    private final ClickStatistics tracker = new ClickStatistics();

    private TextView titleText;

    private ChatAdapter chatAdapter;

    /**
     * Must run after initRightViews: updateChatVisibility reads chatEnableView, which is still
     * null until initRightViews assigns it.
     */
    private void initChatList(View root) {
        chatList = (ListView) root.findViewById(R.id.gs_top_chat_list);
        chatAdapter = new ChatAdapter(getActivity());
        chatList.setAdapter(chatAdapter);
        updateChatVisibility();

    }

    private void initTopViews(View root) {
        videoTopLayout = root.findViewById(R.id.gs_video_view_top_layout);
        backView = root.findViewById(R.id.gs__top_back);
        stateText = (TextView) root.findViewById(R.id.gs_live_room_state);
        titleText = (TextView) root.findViewById(R.id.gs_live_room_title);
        moreView = root.findViewById(R.id.gs_top_more);
        notBeginText = (TextView) root.findViewById(R.id.gs_show_not_begining);


        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
                new ClickStatistics().onActionDone();
            }
        });
        // The "more" popup is built fresh on every click and reads roomManager, so onCreate must
        // have set that field before any click.
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video action is offered under the same condition registerBusEvents uses for
                // split mode: video visible and at least one doc open.
                boolean showVideoAction = roomManager.isVideoVisible() && roomManager.hasOpenDocs();
                LiveMenuPopup popup = new LiveMenuPopup(v.getContext(), showVideoAction);
                popup.showAsDropDown(v);
                new ClickStatistics().onActionStart();
                // Set after showing; onActionDone on dismiss pairs with the onActionStart call
                // made when the popup opened.
                popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        new ClickStatistics().onActionDone();
                    }
                });
            }
        });

    }

    private View rightLayout;
    private View chatEnableView;
    private View leaveMsgView;

    private void initRightViews(View root) {
        rightLayout = root.findViewById(R.id.gs_player_right_layout);
        fullscreenSwitch = root.findViewById(R.id.gs_iv_fullscreen_switch);
        videoSwitch = root.findViewById(R.id.gs_iv_video_switch);
        topicView = root.findViewById(R.id.gs_fullscreen_topic);
        chatEnableView = root.findViewById(R.id.iv_chat_enable);
        leaveMsgView = root.findViewById(R.id.iv_leave_msg);
        videoSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tracker.onAction(v, "ONCLICK_VIDEO_ENABLE__NULL");
                new ClickStatistics().onActionDone();
            }
        });
        // The listener updates the selected state for later topic results; the call after it
        // covers a result that already exists when the view is built.
        final TopicHelper topicHelper = RoomStateManager.getInstance().getConfig();
        topicHelper.addListener(new TopicHelper.TopicListener() {
            @Override
            public void onTopicResult(@Nullable Pair<String, String> topicResult) {
                topicView.setSelected(topicResult != null);
            }
        });
        topicView.setSelected(topicHelper.getTopicResult() != null);
        topicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host returned by getRoomView must be an AppCompatActivity, or this cast
                // throws.
                topicHelper.checkTopic(((AppCompatActivity) LiveTopFragment.this.getRoomView()));
            }
        });
        // The chat toggle starts on, so the chat list appears by default as soon as the toggle
        // itself is shown (fullscreen layout).
        chatEnableView.setSelected(true);
        chatEnableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flip the toggle first, then recompute, because updateChatVisibility reads the
                // new selected state.
                chatEnableView.setSelected(!chatEnableView.isSelected());
                updateChatVisibility();
            }
        });
        leaveMsgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the chat bar is posted 30 ms later on the view's queue instead of
                // running inside the click; the host must be a LiveMainActivity for the cast.
                leaveMsgView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((LiveMainActivity)getRoomView()).showChatBar();
                    }
                }, 30);
            }
        });
        fullscreenSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtil.setImmersiveMode(getActivity().getWindow());
                new LiveMenuActions().onFullScreenClick(v);
                new ClickStatistics().onActionDone();
            }
        });
    }


    private boolean fullScreen;
    private SmallWindowFrame smallWindowFrame;
    private MainWindowFrame mainWindowFrame;

    /**
     * 分屏模式下的，文档和视频交换
     */

    private void swapWindows(final boolean disableDoc) {

        // true puts the doc in the main frame and the video in the small frame; false does the
        // reverse. Each view is removed from its current parent before addView, since a View may
        // have only one parent; the parent check skips the move when the view is already in place.
        if (disableDoc) {
            ViewParent parent = docView.getParent();
            if (parent != mainWindowFrame) {
                if (parent != null) {
                    ((ViewGroup) parent).removeView(docView);
                }
                mainWindowFrame.addView(docView);
            }

            parent = videoView.getParent();
            if (parent != smallWindowFrame) {
                if (parent != null) {
                    ((ViewGroup) parent).removeView(videoView);
                }
                smallWindowFrame.addView(videoView);
            }
            // Doc in front accepts touches; the small video is made non-clickable so taps on it
            // are not consumed by the video and reach smallWindowFrame's own click listener.
            docView.setTouchforbidden(false);
            videoView.setOnClickListener(null);
            videoView.setClickable(false);

        } else {
            ViewParent parent = docView.getParent();
            if (parent != smallWindowFrame) {
                if (parent != null) {
                    ((ViewGroup) parent).removeView(docView);
                }
                smallWindowFrame.addView(docView);
            }

            parent = videoView.getParent();
            if (parent != mainWindowFrame) {
                if (parent != null) {
                    ((ViewGroup) parent).removeView(videoView);
                }
                mainWindowFrame.addView(videoView);
            }
            // With the doc in the small frame its touch handling is switched off, and the main
            // video gets an empty listener so it consumes its own clicks.
            docView.setTouchforbidden(true);
            videoView.setClickable(true);
            videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        // The "nothing open" branch of the change handler may have set these to GONE; they are
        // re-shown here, and the caller then sets the final visibility of each one.
        if (smallWindowFrame.getVisibility() == View.GONE) {
            smallWindowFrame.setVisibility(View.VISIBLE);
        }
        if (docView.getVisibility() == View.GONE) {
            docView.setVisibility(View.VISIBLE);
        }
        if (videoView.getVisibility() == View.GONE) {
            videoView.setVisibility(View.VISIBLE);
        }
    }

    public static LiveTopFragment newInstance() {
        Bundle args = new Bundle();
        LiveTopFragment fragment = new LiveTopFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setLoading(boolean isLoading) {
    }



    /**
     * isShown also requires every ancestor to be visible. For example, in the normal layout
     * chatEnableView is GONE, so the list is hidden whatever the toggle's selected state.
     */
    private void updateChatVisibility() {
        chatList.setVisibility(chatEnableView.isShown() && chatEnableView.isSelected() ? View.VISIBLE : View.GONE);
    }

    /**
     *  接收RxBus事件，响应相关改变
     */
    private void registerBusEvents() {
        // Only code2 100 is handled (its message becomes the title); other codes are ignored.
        subscriptions.add(subscribeEvent(EventBase.class, new Action1<EventBase>() {
            @Override
            public void call(EventBase event) {
                switch (event.code2) {
                    case 100:
                        titleText.setText(event.message);
                        break;
                }
            }
        }));
        subscriptions.add(subscribeEvent(StateChangeEvent.class, new Action1<StateChangeEvent>() {
            @Override
            public void call(StateChangeEvent stateChangeEvent) {
                if (stateText != null) {
                    stateText.setText(stateChangeEvent.message);
                }

                // The "not started" hint is hidden once the room leaves S_NONE; nothing here shows
                // it again.
                if (notBeginText != null && stateChangeEvent.toState != State.S_NONE) {
                    notBeginText.setVisibility(View.GONE);
                }
                new ClickStatistics().onActionDone();
            }
        }));

        // 视频和文档状态的改变
        subscriptions.add(subscribeEvent(VideoDocChangeEvent.class, new Action1<VideoDocChangeEvent>() {
            @Override
            public void call(VideoDocChangeEvent e) {
                // Same singleton as the roomManager field; the flags are read fresh on every event
                // rather than taken from the event.
                VideoDocManager manager = VideoDocManager.getInstance();
                boolean activeVideo = manager.isVideoActive();
                boolean visibleVideo = manager.isVideoVisible();
                boolean openAnyDocs = manager.hasOpenDocs();
                // Four cases: doc and video both up → split mode via swapWindows; doc only → doc
                // alone in main frame; video only → video alone in main frame; neither → voice
                // layout.
                boolean disableDoc = openAnyDocs && visibleVideo;
                boolean enableVoice;

                if (disableDoc) { // 文档和视频同时打开
                    enableVoice = false;
                    // isSmallWindow true means swapWindows(true): doc in the main frame, video in
                    // the small frame.
                    boolean videoDisabled = manager.isSmallWindow();
                    swapWindows(videoDisabled);
                } else if (openAnyDocs) {
                    enableVoice = false;
                    // Both frames are emptied before adding, so neither frame can still hold the
                    // other view; skipped when the doc is already in the main frame.
                    if (docView.getParent() != mainWindowFrame) {
                        smallWindowFrame.removeAllViews();
                        mainWindowFrame.removeAllViews();
                        mainWindowFrame.addView(docView);
                    }
                } else if (visibleVideo) {
                    enableVoice = false;
                    if (videoView.getParent() != mainWindowFrame) {
                        smallWindowFrame.removeAllViews();
                        mainWindowFrame.removeAllViews();
                        mainWindowFrame.addView(videoView);
                    }
                } else {
                    enableVoice = true;
                    smallWindowFrame.setVisibility(View.GONE);
                    videoView.setVisibility(View.GONE);
                    docView.setVisibility(View.GONE);
                }
                // These lines run for every case and override the VISIBLE set by swapWindows.
                // Example, video only: videoView VISIBLE, docView GONE, small frame GONE, voice
                // GONE, main frame VISIBLE.
                videoSwitch.setVisibility(activeVideo ? View.VISIBLE : View.GONE);
                videoSwitch.setSelected(visibleVideo);

                videoView.setVisibility(visibleVideo ? View.VISIBLE : View.GONE);
                docView.setVisibility(openAnyDocs ? View.VISIBLE : View.GONE);
                smallWindowFrame.setVisibility(disableDoc ? View.VISIBLE : View.GONE);
                voiceLayout.setVisibility(enableVoice ? View.VISIBLE : View.GONE);
                mainWindowFrame.setVisibility(enableVoice ? View.GONE : View.VISIBLE);

                new ClickStatistics().onActionDone();
                // Runs after placement because which view sits in the small frame decides the Z
                // order set there.
                bringViewsToFront();

            }
        }));
        subscriptions.add(subscribeEvent(RoomReadyEvent.class, new Action1<RoomReadyEvent>() {
            @Override
            public void call(RoomReadyEvent roomReadyEvent) {
                // The event's callback receives the host's RtSdk once the room is ready.
                roomReadyEvent.getCallback().onRoomReady(getRoomView().getRtSdk());
            }
        }));
        subscriptions.add(subscribeEvent(DualFlagEvent.class, new Action1<DualFlagEvent>() {
            @Override
            public void call(DualFlagEvent dualFlagEvent) {
                // Fullscreen makes the small frame 133.5×100 dp, anchored top-right with 45 dp top
                // and 15 dp right margins; at density 1.5 that is (int)200.25 = 200 × 150 px.
                // Rules passed 0 clear the opposite anchors left over from the other layout.
                fullScreen = dualFlagEvent.ended;
                fullscreenSwitch.setSelected(fullScreen);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) smallWindowFrame.getLayoutParams();
                if (fullScreen) {
                    layoutParams.leftMargin = 0;
                    layoutParams.bottomMargin = 0;
                    layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            100, getResources().getDisplayMetrics());
                    layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            133.5f, getResources().getDisplayMetrics());

                    layoutParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            45, getResources().getDisplayMetrics());
                    layoutParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            15, getResources().getDisplayMetrics());
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                    chatEnableView.setVisibility(View.VISIBLE);
                    leaveMsgView.setVisibility(View.VISIBLE);
                    fullscreenSwitch.setVisibility(View.GONE);
                    topicView.setVisibility(View.VISIBLE);

                    // Posts a chat refresh so the list jumps to the newest message as it becomes
                    // visible.
                    onTaskFinished();
                    updateChatVisibility();

                } else {
                    // Normal layout: 80×60 dp small frame anchored bottom-left with 10 dp left and
                    // bottom margins, and the fullscreen-only controls hidden.
                    layoutParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            10, getResources().getDisplayMetrics());
                    layoutParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            10, getResources().getDisplayMetrics());

                    layoutParams.topMargin = 0;
                    layoutParams.rightMargin = 0;
                    layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            60, getResources().getDisplayMetrics());
                    layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            80, getResources().getDisplayMetrics());
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    fullscreenSwitch.setVisibility(View.VISIBLE);
                    chatEnableView.setVisibility(View.GONE);
                    leaveMsgView.setVisibility(View.GONE);
                    topicView.setVisibility(View.GONE);
                    // Hidden directly; updateChatVisibility would give the same result, because
                    // chatEnableView is now GONE.
                    chatList.setVisibility(View.GONE);
                }
            }
        }));

        subscriptions.add(subscribeEvent(BooleanEvent.class, new Action1<BooleanEvent>() {
            @Override
            public void call(BooleanEvent booleanEvent) {
                setControlsVisible(booleanEvent.enabled);
            }
        }));
        // Auto-hide for the controls. Each event cancels the pending timer; a disabled event then
        // starts a new 5-second timer that hides them. Example: disabled at t=0 and again at t=3 →
        // hidden at t=8; an enabled event only cancels.
        subscriptions.add(subscribeEvent(StateFlagEvent.class, new Action1<StateFlagEvent>() {
            // One instance of this listener exists, so this field holds at most one pending timer.
            private Subscription subscription;
            @Override
            public void call(StateFlagEvent event) {

                if (subscription != null) {
                    // Removed from the composite as well, so cancelled timers do not accumulate
                    // there.
                    subscriptions.remove(subscription);
                    subscription.unsubscribe();
                    subscription = null;
                }
                if (!event.isEnabled()) {

                    subscription = Observable.timer(5, TimeUnit.SECONDS)
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Long>() {
                                @Override
                                public void call(Long aLong) {
                                    Log.d(TAG, "hideControlViewSubscription, long:" + aLong);
                                    setControlsVisible(false);
                                }
                            });
                    subscriptions.add(subscription);

                }
            }
        }));

    }
    /**
     * Only child 0 of each frame is inspected; an empty frame yields null, which matches neither
     * type and is skipped.
     */
    private void bringViewsToFront(){


        View small = smallWindowFrame.getChildAt(0);

        // The small frame's view is placed on top with media-overlay order so it draws over the
        // main frame's view, whose on-top flag is cleared below.
        if (small instanceof MyDocView) {
            ((MyDocView)small).setZOrderOnTop(true);
            ((MyDocView)small).setZOrderMediaOverlay(true);
        } else if (small instanceof MyVideoView) {
            ((MyVideoView)small).setZOrderOnTop(true);
            ((MyVideoView)small).setZOrderMediaOverlay(true);
        }

        small = mainWindowFrame.getChildAt(0);
        if (small instanceof MyDocView) {
            ((MyDocView)small).setZOrderOnTop(false);
        } else if (small instanceof MyVideoView) {
            ((MyVideoView)small).setZOrderOnTop(false);
        }

        // Regular overlays are then raised in order, so the chat list, raised last, ends above the
        // top bar, the right column and the host's panel.
        videoTopLayout.bringToFront();
        rightLayout.bringToFront();

        ((LiveMainActivity) getRoomView()).getPanelRoot().bringToFront();

        chatList.bringToFront();
    }

    // 更改 控制视图 的可见性
    public void setControlsVisible(boolean visible) {
        if (visible) {
            if (fullScreen){
                UiUtil.setImmersiveMode(getActivity().getWindow());
            }
            rightLayout.setVisibility(View.VISIBLE);
            videoTopLayout.setVisibility(View.VISIBLE);
        } else {
            rightLayout.setVisibility(View.GONE);
            videoTopLayout.setVisibility(View.GONE);
        }
        if (RoomStateManager.getInstance().isFullScreen()) {
            chatEnableView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Created with the looper of the thread that constructs the fragment; the message content is
     * ignored, and each message triggers one full refresh.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Before the self user is known this returns null and the refresh is skipped.
            UserInfo user = getRoomView().getRtSdk().getSelfUserInfo();

            if (user != null) {
                // The self id is set before notifying so the adapter can render this user's own
                // messages.
                chatAdapter.setSelfId(user.getId());
                ((ChatAdapter) chatList.getAdapter()).notifyDataSetChanged();
                chatList.smoothScrollToPosition(chatList.getAdapter().getCount() - 1);
                Log.d("TAG", "" + chatList.getAdapter().getCount());
            }

        }
    };

    /**
     * Both task callbacks go through the handler, so the list is refreshed on the handler's thread
     * whatever thread calls them.
     */
    @Override
    public void onTaskFinished() {
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here, before onCreateView, because click handlers and onDestroy read it.
        roomManager = VideoDocManager.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The layout root must be a TouchListenerRelativeLayout; a tap toggles the controls based
        // on whether the top bar is currently visible.
        TouchListenerRelativeLayout root = (TouchListenerRelativeLayout) inflater.inflate(R.layout.gs_fragment_live_top, container, false);
        root.setKeepScreenOn(true);

        root.setTouchListener(new TouchListenerRelativeLayout.TouchListener() {

            @Override
            public void onActionUp(MotionEvent event) {
                tracker.onAction(null, "ON_VIDEO_AREA_ON_ACTION_UP__NULL");
            }

            @Override
            public boolean onTap(MotionEvent event) {
                tracker.toggleControls(videoTopLayout.getVisibility() == View.VISIBLE);
                return true;
            }

        });

        videoView = (MyVideoView) root.findViewById(R.id.gs_my_video_view);
        docView = (MyDocView) root.findViewById(R.id.gs_my_doc_view);
        docView.setBackgroundColor(Color.TRANSPARENT);
        // Initial Z order for the video; bringViewsToFront adjusts it after each video/doc change.
        videoView.setZOrderOnTop(true);
        videoView.setDefColor(0);

        voiceLayout = root.findViewById(R.id.gs_voice_layout);
        // Clickable with an empty listener so the voice layout consumes taps on it.
        voiceLayout.setClickable(true);
        voiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        smallWindowFrame = (SmallWindowFrame) root.findViewById(R.id.gs_small_view_frame);
        mainWindowFrame = (MainWindowFrame) root.findViewById(R.id.gs_main_view_frame);

        smallWindowFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tracker.onAction(v, "ONCLICK_SMALL_WINDOW__NULL");
            }
        });

        // Order matters: initChatList comes last because it reads chatEnableView from
        // initRightViews.
        initTopViews(root);
        initRightViews(root);
        initChatList(root);

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending handler messages are dropped so no chat refresh runs after destruction.
        if (roomManager != null) {
            roomManager.refresh();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Handlers reference views that are gone after this point, so every subscription is
        // cancelled here.
        subscriptions.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onTaskRet(boolean arg0, int arg1, String arg2) {
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views go to the host before subscribing, and registerBusEvents runs only once every
        // view field is set, since each handler uses them without null checks.
        getRoomView().setVideoListener(videoView);
        getRoomView().setDocView(docView);
        getRoomView().getRtSdk().setChatCallback(ChatManager.getInstance().getChatCallBack());
        registerBusEvents();
    }

}
