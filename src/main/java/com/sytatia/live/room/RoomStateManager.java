/*
 * Keeps the live room's session state in one process-wide instance and turns incoming room events
 * into change events for the UI. registerHandlers builds converters, each created with one or more
 * event-type strings, whose convert methods update fields such as the join result, reconnect flag,
 * publish state, lock, full screen and room settings. Each convert returns null, an event that
 * carries a dialog factory, or another change event. Handlers share these fields, so order
 * matters: a successful join after a reconnect message yields a different event than a plain join.
 * refresh drops the instance so the next getInstance call starts from defaults.
 */
package com.sytatia.live.room;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Button;

import com.gensee.room.RtSdk;
import com.gensee.routine.IDCInfo;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.oblelio.mygenseelive.R;
import com.sytatia.live.action.LiveMenuActions;
import com.sytatia.live.action.RoomEvent;
import com.sytatia.contract.EventConverter;
import com.sytatia.contract.NamedBase;
import com.sytatia.contract.StringListHolder;
import com.sytatia.event.CompositeStoreChangeEvent;
import com.sytatia.event.DualFlagEvent;
import com.sytatia.live.event.ErrorReportEvent;
import com.sytatia.event.EventBase;
import com.sytatia.event.FlagEvent;
import com.sytatia.event.LifecycleEvent;
import com.sytatia.event.LiveEvaluateEvent;
import com.sytatia.event.PairEvent;
import com.sytatia.live.event.RefreshEvent;
import com.sytatia.event.RoomCallbackEvent;
import com.sytatia.live.event.ShareEvent;
import com.sytatia.event.StateChangeEvent;
import com.sytatia.event.StoreChangeEvent;
import com.sytatia.event.StringPairEvent;
import com.sytatia.genseelive.TopicHelper;
import com.sytatia.genseelive.util.GenseeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RoomStateManager extends BaseStore<RoomEvent> {

    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * built object.
     */
    private static volatile RoomStateManager instance;

    /**
     * 直播间状态判断标志
     */
    private int joinStateCode;
    /**
     * Set by every non-null ROOM_JOIN_STATE__MAP event, read by back-press handling and copied
     * into each lifecycle event's data.
     */
    private boolean joinSuccess;
    /**
     * roomId and sessionId are only set through their setters and are passed to
     * LiveEvaluateEvent.create on an abnormal leave with code 3 and on back press.
     */
    private String roomId;
    private long sessionId;
    /**
     * Last lifecycle stage seen; null until the first lifecycle event and reported as the
     * from-stage of the next one.
     */
    private LifecycleEvent.LifecycleType docMode;
    private boolean sdkReady;
    private String compInitMessage;
    private boolean fullScreen;
    private boolean locked;
    private TopicHelper config;
    private UserInfo userInfo;
    /**
     * True from a ROOM_RECONNECTING__MSG event until the next successful join.
     */
    private boolean reconnecting;
    /**
     * Wall-clock milliseconds of the last successful join; stays 0 until one happens.
     */
    private long joinTime = 0L;
    /**
     * Starts at S_NONE, which VideoDocManager.isRoomJoined treats as not joined.
     */
    private State state = State.S_NONE;
    /**
     * Room settings by key; a repeated key overwrites the earlier value.
     */
    private Map<String, String> settings = new HashMap<>();

    private Map cache = new ConcurrentHashMap();

    private RoomStateManager() {
    }

    /**
     * Double-checked locking: the outer check avoids taking the lock on every call, and the inner
     * check stops two threads that both saw null from creating two instances.
     */
    public static RoomStateManager getInstance() {
        if (instance == null) {
            synchronized (RoomStateManager.class) {
                if (instance == null) {
                    instance = new RoomStateManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns this so the call can be chained after getInstance.
     */
    public RoomStateManager setConfig(TopicHelper config) {
        this.config = config;
        return this;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    protected List<EventConverter> registerHandlers() {
        ArrayList<EventConverter> converters = new ArrayList<>();
        converters.add(new NamedBase("SDK_INIT__BOOLEAN") {
            @Override
            public StoreChangeEvent convert(RoomEvent event) {
                if (event.getData() != null) {
                    // The cast unboxes the payload; only a non-null payload changes sdkReady.
                    sdkReady = (boolean) event.getData();
                    EventBase _ret = new EventBase();
                    _ret.actionWhat = event.title;
                    _ret.message = event.message;
                }
                return null;
            }
        });
        converters.add(new NamedBase("RT_COMP_INIT_SUCCESS__STRING") {
            @Override
            public StoreChangeEvent convert(RoomEvent event) {
                // Stored as given, so a null payload clears the previous message.
                compInitMessage = (String) event.getData();
                return null;
            }
        });
        converters.add(new NamedBase("RT_COMP_INIT_ERROR__CODE_AND_MSG") {
            @Override
            public StoreChangeEvent convert(RoomEvent event) {
                // The dialog cannot be cancelled: OK goes back through the activity, and retry
                // starts a new LiveMenuActions retry.
                return new FlagEvent(event.getType(), true) {
                    @Override
                    public Dialog createDialog(AppCompatActivity activity) {
                        return new AlertDialog.Builder(activity).setTitle(event.title).setMessage(event.message)
                                .setCancelable(false)
                                .setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        activity.onBackPressed();
                                    }
                                })
                                .setPositiveButton(R.string.gs_retry, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        new LiveMenuActions().retry();
                                    }
                                }).create();
                    }
                };
            }
        });
        converters.add(new NamedBase("ROOM_SETTING_CONFIG_CALL_BACK__Pair_Str_Str") {
            @Override
            public StoreChangeEvent convert(RoomEvent event) {
                // Every pair is stored, but only the training class name also produces an event.
                // Example: ("training.class.name", "Math") stores Math and returns an EventBase
                // with code2 100 and message Math; any other key returns null.
                Pair<String, String> pair = (Pair) event.getData();
                settings.put(pair.first, pair.second);
                if (TextUtils.equals(pair.first, "training.class.name")) {
                    EventBase el = new EventBase(null);
                    el.code2 = 100;
                    el.message = pair.second;
                    return el;
                }
                return null;
            }
        });
        converters.add(new NamedBase("ROOM_JOIN_STATE__MAP") {
            @Override
            public StoreChangeEvent convert(RoomEvent event) {
                // A null payload leaves every join field as it was.
                if (event.getData() == null) return null;
                HashMap map = (HashMap) event.getData();
                joinStateCode = event.code;
                userInfo = (UserInfo) map.get("UserInfo");
                // The map must hold a UserInfo under "UserInfo" and a Boolean under "isSuccessed";
                // the cast unboxes the latter.
                joinSuccess = (boolean) map.get("isSuccessed");
                if (joinSuccess) {
                    joinTime = System.currentTimeMillis();
                    // a rejoin after reconnecting closes the reconnecting dialog
                    StoreChangeEvent emptyAction = !reconnecting ? createEmptyAction() : new FlagEvent("ROOM_RECONNECTING__MSG", false) {
                        @Override
                        public Dialog createDialog(AppCompatActivity activity) {
                            return null;
                        }
                    };
                    // Cleared only after the choice above, because that choice reads the old
                    // value.
                    reconnecting = false;
                    return emptyAction;
                }
                // A failed join shows the same non-cancellable back-or-retry dialog as a component
                // init error.
                return new FlagEvent(event.getType(), true) {
                    @Override
                    public Dialog createDialog(AppCompatActivity activity) {
                        return new AlertDialog.Builder(activity).setTitle(event.title).setMessage(event.message)
                                .setCancelable(false)
                                .setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        activity.onBackPressed();
                                    }
                                })
                                .setPositiveButton(R.string.gs_retry, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        new LiveMenuActions().retry();
                                    }
                                }).create();
                    }
                };
            }
        });
        converters.add(new NamedBase("ROOM_LEAVE_REASON__MAP") {
            @Override
            public StoreChangeEvent convert(RoomEvent event) {
                // Three outcomes: a normal leave returns null; code 3 first tries an evaluation
                // event and falls back to an OK-only dialog that finishes the activity; any other
                // code shows a dialog where OK finishes and retry starts LiveMenuActions.retry.
                HashMap map = (HashMap) event.getData();
                if ((boolean) map.get("isNormal")) {
                    return null;
                } else if (event.code == 3) {
                    StoreChangeEvent el = LiveEvaluateEvent.create(sessionId, roomId, true);
                    return el != null ? el : new FlagEvent(event.getType(), true) {
                        @Override
                        public Dialog createDialog(AppCompatActivity activity) {
                            return new AlertDialog.Builder(activity).setTitle(event.title).setMessage(event.message)
                                    .setCancelable(false)
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            activity.finish();
                                        }
                                    }).create();
                        }
                    };
                } else {
                    return new FlagEvent(event.getType(), true) {
                        @Override
                        public Dialog createDialog(AppCompatActivity activity) {
                            return new AlertDialog.Builder(activity).setTitle(event.title).setMessage(event.message)
                                    .setCancelable(false)
                                    .setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            activity.finish();
                                        }
                                    })
                                    .setPositiveButton(R.string.gs_retry, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            new LiveMenuActions().retry();
                                        }
                                    }).create();
                        }
                    };
                }
            }
        });
        converters.add(new NamedBase("ROOM_RECONNECTING__MSG") {
            @Override
            public StoreChangeEvent convert(RoomEvent event) {
                // Set before returning so that a later successful join knows this dialog must be
                // closed.
                reconnecting = true;
                // Uses the converter's own name as the flag type, the same type the join handler
                // later sends with false.
                return new FlagEvent(getName(), true) {
                    @Override
                    public Dialog createDialog(AppCompatActivity activity) {
                        final ProgressDialog progressDialog = new ProgressDialog(activity);
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage(event.message);
                        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.onBackPressed();
                            }
                        });
                        // The positive button is configured in onShow because the dialog's button
                        // views exist only once it is shown; here it is relabelled, made visible
                        // and wired to selectBetterNet.
                        progressDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialog) {
                                Button button = progressDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                                button.setText(R.string.gs_select_better_net);
                                button.setVisibility(View.VISIBLE);
                                button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        new LiveMenuActions().selectBetterNet();
                                    }
                                });
                            }
                        });
                        return progressDialog;
                    }
                };
            }
        });
        converters.add(new NamedBase("ROOM_LOCK_STATE__CHANGE__BOOLEAN") {
            @Override
            public StoreChangeEvent convert(RoomEvent event) {
                if (event.getData() != null) {
                    // Only a non-null payload changes the lock flag.
                    locked = (boolean) event.getData();
                }
                return null;
            }
        });
        converters.add(new NamedBase("ROOM_PUBLISH_STATE_CHANGE__STATE") {
            @Override
            public StoreChangeEvent convert(RoomEvent event) {
                if (event.getData() == null) return null;
                // The old state is kept so the state-change event can report the transition; a
                // RefreshEvent follows it in the same composite.
                State _old = state;
                state = (State) event.getData();
                return CompositeStoreChangeEvent.of(new StateChangeEvent(event.title, event.message, _old, state), new RefreshEvent());
            }
        });
        // Both notification types become a StringPairEvent built from the message first, then the
        // title.
        List<String> roomNotifyTypes = Arrays.asList("ROOM_BROAD_CAST_MSG__STRING", "ROOM_NOTIFICATION__STRING");
        converters.add(new StringListHolder(roomNotifyTypes) {
            @Override
            public StoreChangeEvent convert(RoomEvent event) {
                return new StringPairEvent(event.message, event.title);
            }
        });
        List<String> activityTypes = Arrays.asList("ACTIVITY_ON_PAUSE__NULL", "ACTIVITY_ON_RESUME_NULL");
        converters.add(new StringListHolder(activityTypes) {
            @Override
            public StoreChangeEvent convert(RoomEvent event) {
                // Example: a pause after a resume gives fromStage OnResume and toStage OnPause;
                // the first event has fromStage null. A type the switch does not match leaves _new
                // null, so docMode is reset to null.
                LifecycleEvent.LifecycleType _old = docMode;
                LifecycleEvent.LifecycleType _new = null;
                switch (event.getType()) {
                    case "ACTIVITY_ON_PAUSE__NULL":
                        _new = LifecycleEvent.LifecycleType.OnPause;
                        break;
                    case "ACTIVITY_ON_RESUME_NULL":
                        _new = LifecycleEvent.LifecycleType.OnResume;
                        break;
                    case "ACTIVITY_ON_CREATE_NULL":
                        _new = LifecycleEvent.LifecycleType.OnCreate;
                        break;
                    case "ACTIVITY_ON_DESTORY_NULL":
                        _new = LifecycleEvent.LifecycleType.OnDestory;
                        break;
                }
                docMode = _new;
                LifecycleEvent lifecycleEvent = new LifecycleEvent();
                lifecycleEvent.fromStage = _old;
                lifecycleEvent.toStage = _new;
                // Carries whether the last join succeeded.
                lifecycleEvent.data = joinSuccess;
                return lifecycleEvent;
            }
        });
        converters.add(new NamedBase("ON_BACK_PRESS__BOOLEAN") {
            @Override
            public StoreChangeEvent convert(RoomEvent event) {
                boolean isLandscape = (boolean) event.getData();
                // In full screen, back only leaves full screen: enabled is true, ended false, and
                // fullScreen becomes false, so no exit dialog appears.
                if (fullScreen) {
                    DualFlagEvent ret = new DualFlagEvent();
                    ret.enabled = fullScreen;
                    fullScreen = !fullScreen;
                    ret.ended = fullScreen;
                    return ret;
                }
                // The list lacks false only when all three hold: joined, not reconnecting, and
                // publish state running or paused; only then may an evaluation event replace the
                // exit dialog. Example: joined and running but reconnecting puts false in the
                // list, so the exit dialog is shown.
                if (!Arrays.asList(joinSuccess, !reconnecting, state != null && (state.getValue() == State.S_RUNNING.getValue()
                        || state.getValue() == State.S_PAUSED.getValue()))
                        .contains(false)) {
                    StoreChangeEvent changeEvent = LiveEvaluateEvent.create(sessionId, roomId, false);
                    if (changeEvent != null) return changeEvent;
                }

                // The exit confirmation can be cancelled; OK finishes the activity and cancel does
                // nothing.
                return new FlagEvent(event.getType(), true) {
                    @Override
                    public Dialog createDialog(AppCompatActivity activity) {
                        return new AlertDialog.Builder(activity).setMessage(R.string.gs_exit_live_room_notice).setCancelable(true)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        activity.finish();
                                    }
                                })
                                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).create();
                    }
                };
            }
        });
        converters.add(new NamedBase("ON_FULL_SCREEN_BUTTON_CLICK__NULL") {
            @Override
            public StoreChangeEvent convert(RoomEvent event) {
                // enabled holds the state before the toggle and ended the state after. Example:
                // false gives enabled false, ended true, and fullScreen true.
                DualFlagEvent ret = new DualFlagEvent();
                ret.enabled = fullScreen;
                fullScreen = !fullScreen;
                ret.ended = fullScreen;
                return ret;
            }
        });
        converters.add(new NamedBase("ONCLICK_MENU_SELECT_NET__NULL") {
            @Override
            public StoreChangeEvent convert(RoomEvent event) {
                // The work needs the activity and the SDK, so it is deferred to the callback's
                // onRoomReady, which receives both.
                return new RoomCallbackEvent(new RoomCallbackEvent.RoomCallback() {
                    @Override
                    public void onRoomReady(final AppCompatActivity activity, final RtSdk sdk) {
                        final IDCInfo[] idcs = sdk.getIDCs();
                        String curIDC = sdk.getCurIDC();
                        // With no networks only a toast is shown and no dialog opens.
                        if (idcs == null || idcs.length == 0) {
                            GenseeUtil.showToast(activity, "无法获得可选择的网络列表");
                            return;
                        }
                        String[] items = new String[idcs.length];
                        // The preselected item is the one whose id equals the current network id;
                        // if none matches, idx stays 0 and the first item is preselected.
                        int idx = 0;
                        for (int i = 0; i < idcs.length; i++) {
                            items[i] = idcs[i].getName();
                            if (TextUtils.equals(idcs[i].getId(), curIDC)) {
                                idx = i;
                            }
                        }
                        // A final copy and a one-element array let the anonymous listeners compare
                        // against and update the selection, since they can only capture final
                        // locals.
                        final int originIdx = idx;
                        // the selection starts at the current network
                        final int[] newIdxArray = new int[]{idx};
                        new AlertDialog.Builder(activity).setCancelable(true).setTitle(event.title)
                                .setSingleChoiceItems(items, idx, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        newIdxArray[0] = which;
                                    }
                                })
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // OK with an unchanged choice does nothing here; a
                                        // different choice switches the SDK to that network's id
                                        // and dismisses the dialog.
                                        if (newIdxArray[0] != originIdx) {
                                            sdk.setCurIDC(idcs[newIdxArray[0]].getId(), null);
                                            dialogInterface.dismiss();
                                        }
                                    }
                                }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).show();
                    }
                });
            }
        });
        converters.add(new NamedBase("ONCLICK_MENU_SEND_ERROR_REPORT__NULL") {
            @Override
            public StoreChangeEvent convert(RoomEvent event) {
                return new ErrorReportEvent();
            }
        });
        converters.add(new NamedBase("ROOM_CHAT_MODE_CHANGE__CODE_AND_MSG") {
            @Override
            public StoreChangeEvent convert(RoomEvent event) {
                // The chat mode code and message are forwarded as one pair.
                return new PairEvent(new Pair<>(event.code, event.message));
            }
        });
        converters.add(new NamedBase("ONCLICK_MENU_SHARE__NULL") {
            @Override
            public StoreChangeEvent convert(RoomEvent event) {
                return new ShareEvent();
            }
        });
        converters.add(new NamedBase("ON_RECONNECT_CLICK") {
            @Override
            public StoreChangeEvent convert(RoomEvent event) {
                EventBase eventBase = new EventBase();
                // The reconnect click produces only an EventBase marked with code2 101.
                eventBase.code2 = 101;
                return eventBase;
            }
        });
        return converters;
    }

    @Override
    public void refresh() {
        // The instance is cleared after the base refresh, so the next getInstance builds a store
        // with default fields; references already held still point to the old object.
        super.refresh();
        instance = null;
    }

    /**
     * 空操作，不执行任何事件
     */
    protected CompositeStoreChangeEvent createEmptyAction() {
        // A composite built with no events.
        return CompositeStoreChangeEvent.of();
    }

    public boolean isReconnecting() {
        return reconnecting;
    }

    public LifecycleEvent.LifecycleType getDocMode() {
        return docMode;
    }

    public String getCompInitMessage() {
        return compInitMessage;
    }

    public boolean isLocked() {
        return locked;
    }

    public State getState() {
        return state;
    }

    public int getJoinStateCode() {
        return joinStateCode;
    }

    public boolean isJoinSuccess() {
        return joinSuccess;
    }

    public boolean isSdkReady() {
        return sdkReady;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public TopicHelper getConfig() {
        return config;
    }

    public String getTrainingClassName() {
        // Reads the value stored by the settings handler; null until that key has arrived.
        return settings.get("training.class.name");
    }

    public boolean isFullScreen() {
        return fullScreen;
    }
}
