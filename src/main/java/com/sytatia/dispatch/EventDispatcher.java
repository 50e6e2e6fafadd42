/*
 * Process-wide singleton that routes actions to stores. A store is filed under the string form of
 * the first type argument of its class's generic superclass. dispatch looks up the string form of
 * the action's runtime class and calls dispatch on each store in that list. When the list is
 * missing or empty, it logs an error instead.
 */
package com.sytatia.dispatch;

import android.util.Log;

import com.sytatia.action.Action;
import com.sytatia.live.room.BaseStore;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventDispatcher {
    public static final String TAG = "Dispatcher";

    /**
     * Keys look like "class pkg.FooAction"; lists keep registration order and can hold the same
     * store twice.
     */
    private final Map<String, List<BaseStore>> listeners = new HashMap<>();

    private static volatile EventDispatcher instance;

    private EventDispatcher() {
    }

    public static EventDispatcher getInstance() {
        if (instance == null) {
            synchronized (EventDispatcher.class) {
                if (instance == null) {
                    instance = new EventDispatcher();
                }
            }
        }
        return instance;
    }

    private void dispatchToListeners(Action action) {
        // Only the exact runtime class matches: a subclass of FooAction gets a different key and
        // reaches no FooAction store.
        String key = action.getClass().toString();

        List<BaseStore> listeners = this.listeners.get(key);
        if (listeners != null && !listeners.isEmpty()) {
            for (BaseStore listener : listeners) {
                listener.dispatch(action);
            }
        } else {
            Log.e(TAG, key + " dont't have specify store");
        }
    }

    public void dispatch(Action action) {
        dispatchToListeners(action);
    }

    public void register(BaseStore store) {
        // the key is the store's generic type argument, matched against the action's class
        Class<?> superClass = store.getClass();
        // The store's class must directly extend a parameterized type, or this cast throws
        // ClassCastException.
        ParameterizedType type = (ParameterizedType) superClass.getGenericSuperclass();
        String key = type.getActualTypeArguments()[0].toString();
        List<BaseStore> moreStore = listeners.get(key);
        if (moreStore == null)
            moreStore = new ArrayList<>();
        moreStore.add(store);
        listeners.put(key, moreStore);
    }

    public void unregister(BaseStore store) {
        Class<?> superClass = store.getClass();
        ParameterizedType type = (ParameterizedType) superClass.getGenericSuperclass();
        String key = type.getActualTypeArguments()[0].toString();
        List<BaseStore> moreStore = listeners.get(key);
        if (moreStore != null && !moreStore.isEmpty()) {
            // Removes one occurrence; an emptied list stays mapped, so later dispatches for that
            // key log the error.
            moreStore.remove(store);
        }
    }
}
