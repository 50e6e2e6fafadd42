/*
 * Runs a live training room screen. It reads intent extras into join parameters, creates a
 * RoomEventDispatcher and a RoomComponent that joins the room, and hosts a video fragment on top
 * and a chat fragment below. It also runs a chat input bar with an emoji panel and keyboard
 * switching. Most cross-component work arrives as RxBus events, which drive dialogs, fullscreen
 * switching, background notifications, log upload, sharing and finishing. onCreate fixes the setup
 * order, because later steps read fields set by earlier ones. Every subscription goes into one
 * CompositeSubscription, which onDestroy unsubscribes first.
 */
package com.sytatia.genseelive;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelRelativeLayout;

import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.net.RtComp;
import com.gensee.room.RtSdk;
import com.gensee.rtlib.EmojiResource;
import com.gensee.utils.GenseeLog;
import com.gensee.view.ChatEditText;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.IVideoIndication;
import com.oblelio.mygenseelive.R;
import com.oblelio.views.LoadingDialog;
import com.tapadoo.alerter.Alerter;
import com.tellenix.global.ActivityRepository;
import com.sytatia.genseelive.adapter.ExpressionAdapter;
import com.sytatia.genseelive.callback.ChatEnableListener;
import com.sytatia.genseelive.callback.LiveExtraKeys;
import com.sytatia.genseelive.callback.LiveViews;
import com.sytatia.genseelive.callback.TaskRetListener;
import com.sytatia.genseelive.chat.ChatManager;
import com.sytatia.genseelive.fragment.ChatFragment;
import com.sytatia.genseelive.fragment.LiveTopFragment;
import com.sytatia.genseelive.room.RoomComponent;
import com.sytatia.genseelive.room.RoomEventDispatcher;
import com.sytatia.genseelive.util.GenseeUtil;
import com.sytatia.genseelive.util.UiUtil;
import com.sytatia.genseelive.views.AutoHeightVideoViewContainer;
import com.sytatia.genseelive.views.ChatTipView;
import com.sytatia.live.action.ClickStatistics;
import com.sytatia.live.action.LiveMenuActions;
import com.sytatia.event.DualFlagEvent;
import com.sytatia.event.EventBase;
import com.sytatia.event.FlagEvent;
import com.sytatia.event.LifecycleEvent;
import com.sytatia.event.LiveEvaluateEvent;
import com.sytatia.event.PairEvent;
import com.sytatia.event.RoomCallbackEvent;
import com.sytatia.live.event.ShareEvent;
import com.sytatia.event.SimpleEvent;
import com.sytatia.event.StoreChangeEvent;
import com.sytatia.event.StringPairEvent;
import com.sytatia.live.event.UploadLogEvent;
import com.sytatia.live.room.RoomStateManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LiveMainActivity extends BaseActivity implements ExpressionAdapter.OnExpressionClickListener,
    ChatEnableListener, LiveExtraKeys, LiveViews.RoomView , ChatTipView.QuickReplyListener {
    public static final String TAG = "LiveMainActivity";
    static {
        GenseeLog.isWriteTestLog = false;
    }

    /**
     * Built once in initParams from intent extras. Each joinLive call, including a rejoin, passes
     * this same object to RoomComponent.initWithGensee.
     */
    private InitParam initParam;
    /**
     * Replaced on every joinLive, and the old one is refreshed first. setDocView, setVideoListener
     * and getRtSdk all dereference it, so they need joinLive to have run; onCreate does this
     * before initViews.
     */
    private RoomEventDispatcher liveClient;
    private LiveViews.RoomPresenter roomPresenter;
    private RoomStateManager roomManager;
    private ClickStatistics liveConfig;
    /**
     * Created in initParams. initViews registers a listener on it, so initParams must run before
     * initViews.
     */
    private TopicHelper topicManager;

    private NotificationManager notificationManager;
    private KPSwitchPanelRelativeLayout panelRoot;

    private ChatFragment chatFragment;
    private LiveTopFragment liveTopFragment;
    /**
     * Fragment that receives chat callbacks, keyboard state and send results. DualFlagEvent
     * switches it between chatFragment and liveTopFragment, and onStart sets it to chatFragment
     * the first time.
     */
    private TaskRetListener currentFragment;

    private FrameLayout bottomContainer;
    private AutoHeightVideoViewContainer topContainer;
    private ImageView topicButton;
    private LoadingDialog loadingDialog;
    private LinearLayout chatBarCloseLayout;
    /**
     * Kept so setCurrentFragment can detach the previous keyboard listener before attaching a new
     * one. Without this, each call would stack another listener.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;
    private ChatEditText chatEditText;
    private ImageView expressPanelButton;
    private GridView chatGridView;
    public LinearLayout dialogContainer;


    /**
     * Starts false, so chat stays blocked until a PairEvent arrives whose first value is not 0.
     * sendChatMessage needs both this and inputEnabled.
     */
    private boolean chatAllowed;
    /**
     * Set through setChatEnabled, which ChatManager calls because initListeners registers this
     * activity as its ChatEnableListener.
     */
    private boolean inputEnabled = true;
    /**
     * Created in initManagers. It holds every RxBus subscription, the volume timer and upload
     * jobs, so onDestroy can cancel them all at once.
     */
    private CompositeSubscription subscriptions;
    /**
     * Receives lifecycle calls, back presses and room init results.
     */
    private LiveMenuActions lifecycleHandler;
    /**
     * Mirrors DualFlagEvent.ended. hideChatBar reads it to restore immersive mode while in
     * fullscreen.
     */
    private boolean fullScreen;
    /**
     * Cached alongside docView so that onInited of a later rejoin can attach the same views to the
     * new liveClient.
     */
    private IVideoIndication videoView;
    private GSDocViewGx docView;
    /**
     * Kept so onDestroy abandons audio focus with the same listener instance that requested it.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;



    /**
     * One ID serves showing, cancelling and onDestroy, so a background notification is replaced
     * rather than stacked.
     */
    public static final int NOTIFICATION_ID = 1;
    /**
     * Helper for RxBus subscriptions, limited to StoreChangeEvent subtypes. Callers add the
     * returned Subscription to subscriptions so it is cancelled in onDestroy.
     */
    private <T extends StoreChangeEvent> Subscription subscribeEvent(Class<T> eventType, Action1<T> onClick) {
        return RxBus.getInstance().toSubscriptionOnUiThread(eventType, onClick);
    }


    /**
     * Maps InitParam fields onto launch. The nickname fills both the user-name and nick-name
     * arguments, and the remaining arguments are fixed literals.
     */
    public static void start(Context context, InitParam param) {
        LiveMainActivity.launch(context
                , param.getLiveId()
                , param.getNickName() // 自己的昵称
                , param.getNickName()
                , param.getJoinPwd() //加入密码
                , param.getUserId() //用户id
                , param.getUserData()
                , "118"//everstar直播价格id
                , "2518" //everstar直播上课编号
                , "http://www.baidu.com"//分享链接
                , "测试直播分享"//分享标题
                , "测试直播分享描述");
    }

    /**
     * 开始直播
     */
    @Deprecated
    public static void launch(final Context context, final String genseeId, final String genseeName, final String userName, final String loginPwd, final long userId, final String partnerName
            , final String tipAndKey, final String qaAndPredCloseLesson, final String shareLink, final String shareTitle, final String shareContent) {
        // This resolved context is used both for the network dialogs and for startActivity.
        final Context lContext = GenseeUtil.unwrapContext(context);
        // Wrapped in a Runnable so the direct path and the mobile-network OK button launch the
        // same intent.
        final Runnable intentTask = new Runnable() {
            @Override
            public void run() {
                // These extra keys must match the ones read later. initParams reads
                // GENSEE_LIVE_ID, NICK_NAME, PASSWORD, USER_ID, USER_NAME and EVERSTAR_LIVE_ID.
                // initManagers reads EVERSTAR_LIVE_ID and USER_ID, and initViews reads
                // EVERSTAR_PRICE_ID. The share handler reads the SHARE_* keys, and the evaluate
                // handler reads USER_NAME.
                Intent intent = new Intent(lContext, LiveMainActivity.class);
                intent.putExtra("GENSEE_LIVE_ID", genseeId);
                // genseeName goes to USER_NAME and userName goes to NICK_NAME. The room nickname
                // comes from NICK_NAME.
                intent.putExtra("USER_NAME", genseeName);
                intent.putExtra("NICK_NAME", userName);
                intent.putExtra("PASSWORD", loginPwd);
                intent.putExtra("USER_ID", userId);
                intent.putExtra("EVERSTAR_PRICE_ID",tipAndKey);
                intent.putExtra("EVERSTAR_LIVE_ID",qaAndPredCloseLesson);
                intent.putExtra("SHARE_URL",shareLink);
                intent.putExtra("SHARE_TITLE",shareTitle);
                intent.putExtra("SHARE_DESC",shareContent);
                lContext.startActivity(intent);

            }
        };

        // 检查网络状态，移动网络下先提示
        if (!GenseeUtil.isNetworkAvailable(lContext)) {
            // With no network, shows a non-cancelable dialog with only an OK button and returns
            // without launching.
            new AlertDialog.Builder(lContext).setMessage(R.string.gs_notice_net_not_connect).setCancelable(false)
                    .setPositiveButton(android.R.string.ok, null).show();
            return;
        }
        if (GenseeUtil.isMobileConnected(lContext)) {
            // On a mobile connection, the user must confirm. OK runs intentTask and Cancel does
            // nothing.
            new AlertDialog.Builder(lContext).setMessage(R.string.gs_notice_mobile_net).setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            intentTask.run();
                        }
                    }).setNegativeButton(android.R.string.cancel, null).show();
            return;
        }
        // Reached only when the network is available and the connection is not mobile, so it
        // launches directly.
        intentTask.run();
    }

    /**
     * Needs initViews to have run, because it dereferences panelRoot, expressPanelButton,
     * chatEditText and chatBarCloseLayout. It also needs subscriptions from initManagers.
     */
    private void initListeners() {
        subscriptions.add(subscribeEvent(PairEvent.class, new Action1<PairEvent>() {
            @Override
            public void call(PairEvent roomPairEvent) {
                // The first value is a state code and only 0 disables chat; 1, 2 and any other
                // value enable it. For example, (0, msg) toasts msg, and later sends show the
                // chat-disabled toast.
                Pair<Integer, String> roomPair = roomPairEvent.getPair();
                Integer roomId = roomPair.first;
                if (roomId == 0) {
                    chatAllowed = false;
                } else if (roomId == 1) {
                    chatAllowed = true;
                } else if (roomId == 2) {
                    chatAllowed = true;
                } else {
                    chatAllowed = true;
                }

                if (!chatAllowed) {
                    Toast.makeText(LiveMainActivity.this, roomPair.second, Toast.LENGTH_SHORT).show();
                }

                GenseeLog.d(TAG, "Integer :" + roomId + "String :" + roomPair.second);
            }
        }));

        // open is true when the emoji panel opens: the button is selected and the edit text loses
        // focus. When the panel closes, the button is deselected and focus returns to the edit
        // text.
        KPSwitchConflictUtil.attach(panelRoot, expressPanelButton, chatEditText
                , new KPSwitchConflictUtil.SwitchClickListener() {
                    @Override
                    public void onClickSwitch(boolean open) {
                        if (open) {
                            expressPanelButton.setSelected(true);
                            chatEditText.clearFocus();
                        } else {
                            expressPanelButton.setSelected(false);
                            chatEditText.requestFocus();
                        }

                    }
                });
        ChatManager.getInstance().setChatEnableListener(this);

        // The tag holds the last seen visibility as an Integer, and the global layout listener
        // compares against it to catch transitions. For example, the user types "hi" and
        // hideChatBar sets GONE. On the next layout pass the tag (VISIBLE) differs from GONE, so
        // the tag is updated and "hi" is copied into chatFragment via setInputText. After
        // sendChatMessage the copied text is empty.
        chatBarCloseLayout.setTag(chatBarCloseLayout.getVisibility());
        chatBarCloseLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                int curVisibility = chatBarCloseLayout.getVisibility();
                if ((Integer) chatBarCloseLayout.getTag() != curVisibility) {
                    chatBarCloseLayout.setTag(chatBarCloseLayout.getVisibility());
                    if (curVisibility == View.GONE) {
                        chatFragment.setInputText(chatEditText.getText());
                    }
                }
            }
        });

    }

    /**
     * 初始化参数
     */
    private void initParams() {
        // Builds the join parameters from intent extras. USER_ID defaults to -1 when the extra is
        // absent.
        initParam = new InitParam();
        initParam.setServiceType(ServiceType.TRAINING);
        initParam.setDomain("training.gensee.example");
        initParam.setNumber(getIntent().getStringExtra("GENSEE_LIVE_ID"));
        initParam.setNickName(getIntent().getStringExtra("NICK_NAME"));
        initParam.setJoinPwd(getIntent().getStringExtra("PASSWORD"));
        initParam.setUserId(getIntent().getLongExtra("USER_ID", -1));

        // Runs before initViews creates the ExpressionAdapter.
        EmojiResource.initChatResource(this);
        topicManager = new TopicHelper(getIntent().getStringExtra("USER_NAME"), getIntent().getStringExtra("EVERSTAR_LIVE_ID"));
        // Passes a null callback here. The topic button instead reads getTopicResult and uses the
        // listener registered in initViews.
        topicManager.fetchTopic(null);

        // Shares this same TopicHelper with the RoomStateManager singleton.
        RoomStateManager.getInstance().setConfig(topicManager);

    }

    private void initViews() {
        chatBarCloseLayout = (LinearLayout) findViewById(R.id.gs_chat_bar_close_layout);
        dialogContainer = (LinearLayout) findViewById(R.id.gs_dialog_container);
        // Every touch on this layout hides the chat bar and is consumed by returning true.
        chatBarCloseLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideChatBar();
                return true;
            }
        });

        topContainer = (AutoHeightVideoViewContainer) findViewById(R.id.gs_live_main_top_flt);
        bottomContainer = (FrameLayout) findViewById(R.id.gs_live_main_bottom_flt);

        topicButton = (ImageView) findViewById(R.id.iv_topic);
        topicButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                topicManager.checkTopicWithDialog(LiveMainActivity.this, false);
            }
        });
        // Keeps the topic button selected exactly while a non-null result pair exists. The line
        // after it sets the starting state from any result already present.
        topicManager.addListener(new TopicHelper.TopicListener() {
            @Override
            public void onTopicResult(@Nullable android.support.v4.util.Pair<String, String> pair) {
                topicButton.setSelected(pair != null);
            }
        });
        topicButton.setSelected(topicManager.getTopicResult() != null);


        chatEditText = (ChatEditText) findViewById(R.id.gs_dialog_chat_edit_text);
        ((TextView) findViewById(R.id.gs_chat_send_msg)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendChatMessage();
            }
        });

        panelRoot = (KPSwitchPanelRelativeLayout) findViewById(R.id.panel_root);
        expressPanelButton = (ImageView) findViewById(R.id.gs_chat_express_panel);

        ChatTipView chatTipView = (ChatTipView) findViewById(R.id.gs_chat_tip_view);
        // Quick replies picked in this view come back through onReplySelected.
        chatTipView.setListener(this);


        chatGridView = (GridView) findViewById(R.id.gs_chat_grid_view);
        // This activity is the click listener, so a tapped emoji lands in onExpressionClick.
        ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, this);
        chatGridView.setAdapter(expressionAdapter);


        // 这里只是做传参处理
        chatFragment = ChatFragment.newInstance(getIntent().getStringExtra("EVERSTAR_PRICE_ID"));


        liveTopFragment = LiveTopFragment.newInstance();
        // Both fragments are added in one transaction under tags matching their class names.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.gs_live_main_top_flt, liveTopFragment, "LiveTopFragment")
                .add(R.id.gs_live_main_bottom_flt, chatFragment, "ChatFragment")
                .commit();
    }

    /**
     * Configures the RoomStateManager singleton with the room id (EVERSTAR_LIVE_ID) and session id
     * (USER_ID, default 0), and registers it for disposal. The subscriptions, lifecycleHandler and
     * liveConfig created here must exist before joinLive and subscribeEvents.
     */
    private void initManagers() {
        roomManager = RoomStateManager.getInstance();
        roomManager.setRoomId(getIntent().getStringExtra("EVERSTAR_LIVE_ID"));
        roomManager.setSessionId(getIntent().getLongExtra("USER_ID", 0L));
        disposables.add(roomManager);

        subscriptions = new CompositeSubscription();
        lifecycleHandler = new LiveMenuActions();
        liveConfig = new ClickStatistics();
    }

    /**
     * Called from onCreate and again whenever an EventBase with code2 101 arrives. Each call
     * refreshes the previous dispatcher, creates a new one and starts a fresh RoomComponent.
     */
    private void joinLive() {
        if (liveClient != null) {
            liveClient.refresh();
        }

        liveClient = RoomEventDispatcher.create(getApplication(), lifecycleHandler, liveConfig);
        // The loading dialog is created once and shown again on later rejoins.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.show(this, "加入中...");
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        // initWithGensee reports back on this callback. onInited joins with an empty first
        // argument and the given domain, notifies lifecycleHandler, and reattaches any cached
        // video and doc views. It then installs the chat callback and dismisses loading. onErr
        // forwards the code and also dismisses loading.
        final RoomComponent roomComponent = new RoomComponent(getApplicationContext(), new RtComp.Callback() {
            @Override
            public void onInited(String domain) {
                liveClient.joinWithParam("", domain);
                lifecycleHandler.onInited(domain);

                if (videoView != null) {
                    liveClient.setVideoView(videoView);
                }

                if (docView != null) {
                    liveClient.setGSDocViewGx(docView);
                }

                getRtSdk().setChatCallback(ChatManager.getInstance().getChatCallBack());
                dismissLoading();
            }

            @Override
            public void onErr(int err) {
                lifecycleHandler.onErr(err);
                dismissLoading();
            }

            private void dismissLoading() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
        // Each join's component is registered for disposal.
        disposables.add(roomComponent);
        roomComponent.initWithGensee(initParam);
    }

    /**
     * Requests music-stream focus with AUDIOFOCUS_GAIN. The listener ignores focus changes until
     * the SDK is ready. On a permanent loss it abandons focus; on a transient loss it records the
     * current volume.
     */
    private void checkVolume() {
        final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
            private int savedVolume;

            @Override
            public void onAudioFocusChange(int focusChange) {
                if (!roomManager.isSdkReady()) {
                    return;
                }
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_LOSS:
                        audioManager.abandonAudioFocus(this);
                        break;

                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        break;
                }
            }}
                , AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        // Ten seconds after setup, compares the music volume with its maximum and asks the user to
        // raise it below 20%. For example, with max 15, volume 2 gives 0.133 and shows the toast,
        // while volume 3 gives 0.2 and does not. A maximum of 0 skips the check. Because the timer
        // is in subscriptions, destroying the activity first cancels it.
        subscriptions.add(Observable.timer(10, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        if (streamMaxVolume != 0 && streamVolume * 1f / streamMaxVolume < 0.2f) {
                            GenseeUtil.showToast(getBaseContext(), getString(R.string.gs_please_increase_the_volume));
                        }
                        Log.d(TAG, "streamVolume:" + streamVolume + ",streamMaxVolume" + streamMaxVolume);
                    }
                }));
    }

    private void subscribeEvents() {
        subscriptions.add(subscribeEvent(EventBase.class, new Action1<EventBase>() {
            @Override
            public void call(EventBase base) {
                // Only code2 101 is handled and triggers a rejoin; other codes are ignored.
                switch (base.code2) {
                    case 101: // 重新加入直播
                        joinLive();
                        break;
                }
            }
        }));

        subscriptions.add(subscribeEvent(FlagEvent.class, new Action1<FlagEvent>() {

            // Dialogs currently shown, keyed by event tag. This map is private to this subscriber
            // and lives as long as the subscription.
            private Map<String, Dialog> dialogs = new HashMap<String, Dialog>();
            @Override
            public void call(FlagEvent smallInfo) {
                // The event builds a dialog even for a hide request. A null result dismisses and
                // forgets every tracked dialog. Otherwise flag true shows the dialog and stores it
                // under its tag, and flag false dismisses the stored dialog for that tag and
                // removes it.
                Dialog dialog = smallInfo.createDialog(LiveMainActivity.this);
                if (dialog == null) {
                    for (Dialog shownDialog : dialogs.values()) {
                        shownDialog.dismiss();
                    }
                    dialogs.clear();
                    return;
                }
                if (smallInfo.flag) {
                    dialog.show();
                    dialogs.put(smallInfo.tag, dialog);
                } else {
                    Dialog dialog2 = dialogs.get(smallInfo.tag);
                    if (dialog2 != null) {
                        dialog2.dismiss();
                    }
                    dialogs.remove(smallInfo.tag);
                }
            }
        }));

        subscriptions.add(subscribeEvent(DualFlagEvent.class, new Action1<DualFlagEvent>() {
            @Override
            public void call(DualFlagEvent dualFlagEvent) {
                // ended true enters fullscreen: the topic button and chat area are hidden, the top
                // fragment becomes current, and the orientation follows the sensor in landscape.
                // false restores them, makes chatFragment current, locks portrait and reapplies
                // the UiUtil window settings.
                fullScreen = dualFlagEvent.ended;
                topContainer.setFullScreen(fullScreen);
                if (fullScreen) {
                    topicButton.setVisibility(View.GONE);
                    bottomContainer.setVisibility(View.GONE);
                    setCurrentFragment(liveTopFragment);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else {
                    topicButton.setVisibility(View.VISIBLE);
                    bottomContainer.setVisibility(View.VISIBLE);
                    setCurrentFragment(chatFragment);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    UiUtil.setFullScreen(getWindow(), true);
                    UiUtil.resetSystemUi(getWindow());
                }
            }
        }));
        //将回调委托给RtSdk
        subscriptions.add(subscribeEvent(RoomCallbackEvent.class, new Action1<RoomCallbackEvent>() {
            @Override
            public void call(RoomCallbackEvent callbackEvent) {
                if (callbackEvent.callback != null) {
                    callbackEvent.callback.onRoomReady(LiveMainActivity.this, getRtSdk());
                }
            }
        }));

        subscriptions.add(subscribeEvent(UploadLogEvent.class, new Action1<UploadLogEvent>() {
            @Override
            public void call(UploadLogEvent commonEvent) {
                // Shows a loading dialog and runs reportDiagonse on the io scheduler.
                // doOnTerminate dismisses the dialog after either success or error, and a toast
                // then reports the outcome on the main thread. The job is added to subscriptions
                // so it is cancelled on destroy.
                final LoadingDialog uploadDialog = LoadingDialog.show(LiveMainActivity.this, "上传中");
                subscriptions.add(Observable.create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        subscriber.onNext(GenseeLog.reportDiagonse(getApplicationContext(), "错误报告", ServiceType.TRAINING));
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.io())
                        .doOnTerminate(new Action0() {
                            @Override
                            public void call() {
                                uploadDialog.dismiss();
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String s) {
                                GenseeUtil.showToast(getBaseContext(), "反馈成功");
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                GenseeUtil.showToast(getBaseContext(), "反馈失败");
                            }
                        }));
            }
        }));

        subscriptions.add(subscribeEvent(StringPairEvent.class, new Action1<StringPairEvent>() {
            @Override
            public void call(StringPairEvent topTipMessageEvent) {
                final String text = topTipMessageEvent.key;
                final String title = topTipMessageEvent.value;
                // Display time is 300 ms per character, clamped to 3 to 60 seconds. 5 characters
                // give 1500, raised to 3000. 50 characters give 15000. 300 characters give 90000,
                // capped at 60000. Empty text gives 2000, which is also raised to 3000. The key is
                // the body and the value is the title.
                long duration = Math.min(60000, Math.max(3000, TextUtils.isEmpty(text) ? 2000 : 300 * text.length()));
                Alerter.create(LiveMainActivity.this)
                        .setTitle(title)
                        .setText(text)
                        .setDuration(duration)
                        .setBackgroundColor(R.color.gs_ColorAccent)
                        .show();
            }
        }));
        subscriptions.add(subscribeEvent(ShareEvent.class, new Action1<ShareEvent>() {
            @Override
            public void call(ShareEvent bundleEvent) {
                // Copies the share extras from the launching intent and opens the screen
                // registered under "share".
                Bundle bundle = new Bundle();
                bundle.putString("url", getIntent().getStringExtra("SHARE_URL"));
                bundle.putString("title",getIntent().getStringExtra("SHARE_TITLE"));
                bundle.putString("desc",getIntent().getStringExtra("SHARE_DESC"));
                ActivityRepository.getInstance().start("share", LiveMainActivity.this,bundle);
            }
        }));

        subscriptions.add(subscribeEvent(LifecycleEvent.class, new Action1<LifecycleEvent>() {

            /**
             * 后台直播通知
             */
            private void showLiveNotification() {
                // A null class name becomes empty, so the title is then only the suffix.
                String title = roomManager.getTrainingClassName();
                if (title == null) {
                    title = "";
                }
                // The content intent reopens this activity. FLAG_UPDATE_CURRENT reuses a matching
                // pending intent instead of creating another.
                PendingIntent pendingIntent = PendingIntent.getActivity(LiveMainActivity.this, 0,
                        new Intent(LiveMainActivity.this, LiveMainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);

                android.support.v4.app.NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(LiveMainActivity.this)
                                .setSmallIcon(R.drawable.gs_ic_notifi_live_bg)
                                .setContentTitle(title + "直播中...").setContentIntent(pendingIntent);
                Notification notification = mBuilder.build();
                notificationManager.notify(NOTIFICATION_ID, notification);
            }

            private void cancelLiveNotification() {
                notificationManager.cancel(NOTIFICATION_ID);
            }

            @Override
            public void call(LifecycleEvent touristEvent) {
                // The event data is unboxed as a Boolean, and only true acts. On OnPause the
                // speaker closes and the notification is posted. On OnResume the speaker reopens
                // and the notification is cancelled. Other stages are ignored.
                boolean data = (Boolean) touristEvent.data;
                LifecycleEvent.LifecycleType lifecycleType = touristEvent.toStage;
                if (data) {
                    if (lifecycleType == LifecycleEvent.LifecycleType.OnPause) {
                        getRtSdk().audioCloseSpeaker(null);
                        showLiveNotification();
                        Log.d(TAG, "audioCloseSpeaker");
                    } else if (lifecycleType == LifecycleEvent.LifecycleType.OnResume) {
                        getRtSdk().audioOpenSpeaker(null);
                        Log.d(TAG, "audioOpenSpeaker");
                        cancelLiveNotification();
                    }

                }
            }
        }));

        subscriptions.add(subscribeEvent(LiveEvaluateEvent.class, new Action1<LiveEvaluateEvent>() {


            @Override
            public void call(LiveEvaluateEvent evaluateEvent) {
                // The evaluation dialog receives the USER_NAME extra.
                evaluateEvent.showDialog(LiveMainActivity.this, getIntent().getStringExtra("USER_NAME"));
            }
        }));
        subscriptions.add(subscribeEvent(SimpleEvent.class, new Action1<SimpleEvent>() {
            @Override
            public void call(SimpleEvent simpleEvent) {
                // Any SimpleEvent finishes this activity.
                finish();
            }
        }));


    }


    /**
     * Returns true only if it hid a visible bar, which lets onBackPressed consume the back key.
     * isShown also requires visible ancestors.
     */
    private boolean hideChatBarIfShown() {
        if (getChatBar().isShown()) {
            getChatBar().setVisibility(View.GONE);
            return true;
        }
        return false;
    }


    public GridView getChatGridView() {
        return chatGridView;
    }

    @Override
    public void setDocView(GSDocViewGx docViewGx) {
        liveClient.setGSDocViewGx(docViewGx);
        docView = docViewGx;
    }

    @Override
    public void setVideoListener(IVideoIndication videoView) {
        liveClient.setVideoView(videoView);
        this.videoView = videoView;
    }


    /**
     * Makes the fragment ChatManager's live callback and the callback for sent messages, then
     * replaces the keyboard listener. Keyboard shown calls setLoading(true) and deselects the
     * emoji button. Keyboard hidden while the emoji grid is not shown closes the chat bar. Called
     * from onStart, onConfigurationChanged and on fullscreen switches.
     */
    public void setCurrentFragment(final TaskRetListener fragment) {
        Log.d(TAG, fragment.getClass().getName());
        currentFragment = fragment;
        ChatManager.getInstance().setLiveCallback(fragment);
        if (keyboardLayoutListener != null) {
            KeyboardUtil.detach(this, keyboardLayoutListener);
        }
        keyboardLayoutListener = KeyboardUtil
                .attach(LiveMainActivity.this, getPanelRoot(), new KeyboardUtil.OnKeyboardShowingListener() {
                    @Override
                    public void onKeyboardShowing(boolean isVisible) {
                        fragment.setLoading(isVisible);
                        if (isVisible) {
                            expressPanelButton.setSelected(false);
                        } else {
                            if (!getChatGridView().isShown()) {
                                hideChatBar();
                            }
                        }
                    }
                });
    }

    @Override
    public void setData(Object data) {

    }

    @Override
    public void onReplySelected(String msg) {
        // Appends the reply text and moves the cursor to the end of the whole text.
        chatEditText.append(msg);
        int length = chatEditText.getText().toString().length();
        chatEditText.setSelection(length);

    }

    @Override
    public void onExpressionClick(String expression, Drawable drawable) {
        chatEditText.insertAvatar(expression, 0);
    }

    @Override
    public void setVisible(boolean isVisible) {

    }

    public LinearLayout getChatBar() {
        return chatBarCloseLayout;
    }

    @Override
    public void setChatEnabled(boolean enabled) {
        inputEnabled = enabled;
    }

    public KPSwitchPanelRelativeLayout getPanelRoot() {
        return panelRoot;
    }

    /**
     * Makes the chat bar visible and opens the keyboard on the edit text.
     */
    public void showChatBar() {
        chatBarCloseLayout.setVisibility(View.VISIBLE);
        KeyboardUtil.showKeyboard(chatEditText);
    }

    /**
     * Hides the keyboard from whichever view has focus and clears that focus before hiding the
     * bar. In fullscreen it then restores immersive mode.
     */
    public void hideChatBar() {
        View decorView = getCurrentFocus();
        if (decorView != null) {
            KeyboardUtil.hideKeyboard(getCurrentFocus());
            decorView.clearFocus();
        }
        chatBarCloseLayout.setVisibility(View.GONE);
        if (fullScreen) {
            UiUtil.setImmersiveMode(getWindow());
        }
    }


    /**
     * When either flag blocks chat, the disabled toast shows whatever the text. Otherwise a
     * message is sent only when both the plain and rich text are non-empty, with currentFragment
     * as the result callback. Sending clears the input, hides the keyboard and hides the bar.
     * Empty input with chat allowed does nothing.
     */
    public void sendChatMessage() {
        String msgText = chatEditText.getChatText();
        String data = chatEditText.getRichText();
        if (!inputEnabled || !chatAllowed) {
            Toast.makeText(LiveMainActivity.this,
                    getString(R.string.gs_chat_disable), Toast.LENGTH_SHORT).show();
        } else if (!TextUtils.isEmpty(msgText) && !TextUtils.isEmpty(data)) {
            getRtSdk().chatWithPublic(msgText, data, currentFragment);
            chatEditText.setText("");
            KeyboardUtil.hideKeyboard(chatEditText);
            chatBarCloseLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public RtSdk getRtSdk() {
        return liveClient.getRtSdk();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open chat bar. Only when the bar is already hidden does
        // lifecycleHandler handle it.
        if (!hideChatBarIfShown()) {
            lifecycleHandler.onBackPressed(null);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the current fragment so a fresh keyboard listener is attached after the
        // configuration change.
        setCurrentFragment(currentFragment);
    }

    /**
     * The setup order matters. initParams sets initParam and topicManager, and initManagers
     * creates roomManager, subscriptions and lifecycleHandler. joinLive uses all of these.
     * checkVolume needs roomManager and subscriptions, initListeners needs the views from
     * initViews, and lifecycleHandler is notified last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gs_activity_live_main);
        // 初始化全局 Context
        GenseeUtil.init(getApplicationContext());
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        initParams();
        initManagers();
        joinLive();
        subscribeEvents();
        initViews();

        checkVolume();
        initListeners();
        lifecycleHandler.onCreate();
    }

    /**
     * Subscriptions are cancelled first so no event handler runs during teardown. Then the
     * notification is cancelled, audio focus is abandoned, and the handler, dispatcher and room
     * manager are released. Finally the loading dialog is dismissed.
     */
    @Override
    protected void onDestroy() {
        subscriptions.unsubscribe();
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID);
        }
        if (audioFocusListener != null) {
            ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(audioFocusListener);
            audioFocusListener = null;
        }
        lifecycleHandler.onDestroy();
        liveClient.refresh();
        super.onDestroy();
        if (roomManager != null) {
            roomManager.refresh();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        lifecycleHandler.onPause();
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);
    }

    /**
     * Hides this activity's chat bar and keyboard, then has chatFragment show its own chat bar.
     */
    @Override
    protected void onResume() {
        super.onResume();
        lifecycleHandler.onResume();
        Log.d(TAG, "onResume: ");
        hideChatBar();
        if (chatFragment != null) {
            chatFragment.showChatBar();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The first start makes chatFragment current. Later starts reapply the existing choice so
        // its keyboard listener is attached again.
        if (currentFragment == null) {
            setCurrentFragment(chatFragment);
        } else {
            setCurrentFragment(currentFragment);
        }
    }
}
