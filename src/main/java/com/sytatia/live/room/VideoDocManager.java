/*
 * Tracks which video users and documents are present in the room, and the layout flags derived
 * from them, in a single store instance. Converters turn media events into refresh or state
 * events, and most of them emit one only when the presence of videos or documents, or the
 * small-window flag, actually changes. Toggling video enable returns a callback that shows or
 * hides the video of every known user through the SDK. The query methods combine these maps with
 * RoomStateManager's state, so videos and documents count only while that state is not S_NONE.
 */
package com.sytatia.live.room;

import android.annotation.SuppressLint;

import com.gensee.pdu.PduDoc;
import com.gensee.room.RtSdk;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.utils.GenseeLog;
import com.sytatia.live.action.RoomMediaEvent;
import com.sytatia.contract.EventConverter;
import com.sytatia.contract.MediaEventHandler;
import com.sytatia.contract.MultiKeyHandler;
import com.sytatia.event.BooleanEvent;
import com.sytatia.event.CompositeStoreChangeEvent;
import com.sytatia.live.event.RefreshEvent;
import com.sytatia.event.RoomReadyEvent;
import com.sytatia.event.StateFlagEvent;
import com.sytatia.event.StoreChangeEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class VideoDocManager extends BaseStore<RoomMediaEvent> {
    /**
     * Volatile for the double-checked creation in getInstance.
     */
    private static volatile VideoDocManager instance;
    /**
     * Starts true; flipped by the window-switch events and recomputed from hasMainVideo on video
     * joins and leaves and when the first document opens.
     */
    private boolean smallWindow;
    private boolean videoDisabled;
    @SuppressLint("UseSparseArrays")
    private final Map<Long, UserInfo> videoUsers;
    @SuppressLint("UseSparseArrays")
    private final Map<Integer, PduDoc> docs;
    /**
     * Set by single-tap events; starts true.
     */
    private boolean viewControlVisible;

    public VideoDocManager() {
        this.smallWindow = true;
        this.videoDisabled = false;
        this.videoUsers = new ConcurrentHashMap();
        this.docs = new ConcurrentHashMap();
        this.viewControlVisible = true;
    }

    public static VideoDocManager getInstance() {
        if (instance == null) {
            synchronized (VideoDocManager.class) {
                if (instance == null) {
                    instance = new VideoDocManager();
                }
            }
        }
        return instance;
    }

    private boolean hasMainVideo() {
        // True only while a video user with this fixed id is present.
        return videoUsers.containsKey(9151314442816847872L);
    }

    @Override
    protected List<EventConverter> registerHandlers() {
        ArrayList converters = new ArrayList();
        converters.add(new MultiKeyHandler<RoomMediaEvent>() {
            @Override
            public StoreChangeEvent convert(RoomMediaEvent event) {
                // Both window-switch event names share this toggle, which always refreshes.
                smallWindow = !smallWindow;
                return new RefreshEvent();
            }

            @Override
            public List<String> getNames() {
                return Arrays.asList("ONCLICK_SMALL_WINDOW__NULL", "ONCLICK_MENU_SWITCH_WINDOW__NULL");
            }
        });
        converters.add(new MediaEventHandler("ONCLICK_VIDEO_ENABLE__NULL") {
            RoomReadyEvent.RoomReadyCallback roomReadyCallback = new RoomReadyEvent.RoomReadyCallback() {
                @Override
                public void onRoomReady(RtSdk sdk) {
                    // Runs when the room is ready and reads videoDisabled at that moment; with no
                    // users or a null SDK nothing is sent.
                    Set keys = videoUsers.keySet();
                    if (!keys.isEmpty() && sdk != null) {
                        Iterator iterator = keys.iterator();

                        while (iterator.hasNext()) {
                            Long id = (Long) iterator.next();
                            if (videoDisabled) {
                                sdk.unDisplayVideo(id, null);
                                GenseeLog.d("Store", " undisplayVideo manual,id+" + id);
                            } else {
                                sdk.displayVideo(id, null);
                                GenseeLog.d("Store", " displayVideo manual,id+" + id);
                            }
                        }
                    }
                }
            };

            @Override
            public StoreChangeEvent convert(RoomMediaEvent event) {
                // The flag flips now; the SDK calls happen later in the ready callback, and a
                // refresh follows.
                videoDisabled = !videoDisabled;
                return CompositeStoreChangeEvent.of(new RoomReadyEvent(roomReadyCallback), new RefreshEvent());
            }
        });
        converters.add(new MediaEventHandler("ON_VIDEO_JOIN__USERINFO") {
            @Override
            public StoreChangeEvent convert(RoomMediaEvent event) {
                UserInfo userInfo = (UserInfo) event.getData();
                if (userInfo != null) {
                    // Emptiness before and after the put, plus smallWindow before and after
                    // recomputing, decide the refresh. Example: the first user joining an empty
                    // map changes emptiness, so video is re-enabled and a refresh returned; a
                    // second ordinary user changes neither, so null. A repeated id replaces its
                    // entry.
                    boolean _old = videoUsers.isEmpty();
                    videoUsers.put(userInfo.getId(), userInfo);
                    boolean _new = videoUsers.isEmpty();
                    boolean _small_oldw = smallWindow;
                    smallWindow = !hasMainVideo();
                    boolean _small_neww = smallWindow;
                    if (_old != _new || _small_oldw != _small_neww) {
                        videoDisabled = false;//默认打开显示
                        return new RefreshEvent();
                    }
                }

                return null;
            }
        });
        converters.add(new MediaEventHandler("ON_VIDEO_LEAVE__LONG") {
            @Override
            public StoreChangeEvent convert(RoomMediaEvent event) {
                Long id = (Long) event.getData();
                if (id != null) {
                    // Same change test as for joins, but videoDisabled is kept. Removing an
                    // unknown id changes nothing and returns null.
                    boolean _old = videoUsers.isEmpty();
                    videoUsers.remove(id);
                    boolean _new = videoUsers.isEmpty();
                    boolean _small_oldw = smallWindow;
                    smallWindow = !hasMainVideo();
                    boolean _small_neww = smallWindow;
                    if (_old != _new || _small_oldw != _small_neww) {
                        return new RefreshEvent();
                    }
                }

                return null;
            }
        });
        converters.add(new MediaEventHandler("ON_DOC_OPENED__PDUDOC") {
            @Override
            public StoreChangeEvent convert(RoomMediaEvent event) {
                PduDoc pduDoc = (PduDoc) event.getData();
                if (pduDoc != null) {
                    // Refreshes only when the first document opens; later documents just update
                    // the map, and a repeated doc id replaces its entry.
                    boolean _old = docs.isEmpty();
                    docs.put(pduDoc.getDocId(), pduDoc);
                    boolean _new = docs.isEmpty();
                    if (_old != _new) {
                        smallWindow = !hasMainVideo();//有文档且没有视频处在全屏状态
                        return new RefreshEvent();
                    }
                }

                return null;
            }
        });
        converters.add(new MediaEventHandler("ON_DOC_CLOSED__INTEGER") {
            @Override
            public StoreChangeEvent convert(RoomMediaEvent event) {
                Object data = event.getData();
                if (data != null) {
                    // Refreshes only when the last document closes; closing an unknown id returns
                    // null.
                    boolean _old = docs.isEmpty();
                    docs.remove((Integer) data);
                    boolean _new = docs.isEmpty();
                    if (_old != _new) {
                        return new RefreshEvent();
                    }
                }

                return null;
            }
        });
        converters.add(new MediaEventHandler("ON_VIDEO_AREA_ON_ACTION_UP__NULL") {
            @Override
            public StoreChangeEvent convert(RoomMediaEvent event) {
                return new StateFlagEvent(false);
            }
        });
        converters.add(new MediaEventHandler("ON_VIDEO_AREA_SINGLE_TAP__BOOLEAN") {
            @Override
            public StoreChangeEvent convert(RoomMediaEvent event) {
                // The payload is unboxed and an empty composite is returned.
                VideoDocManager.this.viewControlVisible = (boolean) event.getData();
                return CompositeStoreChangeEvent.of();
            }
        });
        converters.add(new MediaEventHandler("SHOW_VIEW_CONTROL_AND_HIDE_DELAY__NULL") {
            @Override
            public StoreChangeEvent convert(RoomMediaEvent event) {
                return CompositeStoreChangeEvent.of(new BooleanEvent(true), new StateFlagEvent(false));
            }
        });
        converters.add(new MediaEventHandler("CANCEL_VIEW_CONTOL_HIDE_DELAY__NULL") {
            @Override
            public StoreChangeEvent convert(RoomMediaEvent event) {
                return new StateFlagEvent(true);
            }
        });
        return converters;
    }

    @Override
    public void refresh() {
        super.refresh();
        // After the base refresh the instance is cleared, so the next getInstance builds a store
        // with defaults.
        instance = null;
    }

    public Map<Long, UserInfo> getVideoUsers() {
        // Returns the live map itself, not a copy.
        return this.videoUsers;
    }

    public boolean isRoomJoined() {
        // Joined means RoomStateManager's state has moved off S_NONE.
        return RoomStateManager.getInstance().getState() != State.S_NONE;
    }

    public boolean isVideoActive() {
        return !this.videoUsers.isEmpty() && this.isRoomJoined();
    }

    public boolean isVideoVisible() {
        // Requires a joined room, at least one video user and video not disabled.
        return this.isVideoActive() && !this.isVideoDisabled();
    }

    public boolean hasOpenDocs() {
        return !this.docs.isEmpty() && this.isRoomJoined();
    }

    public Map<Integer, PduDoc> getDocs() {
        return this.docs;
    }

    public boolean isSmallWindow() {
        return this.smallWindow;
    }

    public boolean isVideoDisabled() {
        return this.videoDisabled;
    }
}
