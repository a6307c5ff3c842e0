/*
 * A process-wide singleton that maps keys to listener lists. register and unregister change the
 * map under the instance lock. post copies the list under the same lock, then calls each listener
 * outside it on the caller's thread.
 */
package com.example.administrator.yiluxue.utils;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按 key 分发的本地事件总线（不是 greenrobot 的 EventBus）：post(key, bundle) 同步地交给该 key 的所有监听者。
 */
public class EventBus {

    public interface Listener {
        void onReceive(Bundle bundle);
    }

    private static EventBus instance;
    /**
     * No key ever holds an empty list, because unregister removes the key once its last listener
     * is gone.
     */
    private final Map<String, List<Listener>> listeners = new HashMap<>();

    public static synchronized EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    public synchronized void register(String key, Listener listener) {
        List<Listener> list = listeners.get(key);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(key, list);
        }
        // Duplicates are ignored (by equals), so a listener registered twice gets one call per
        // post, and one unregister removes it.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void unregister(String key, Listener listener) {
        List<Listener> list = listeners.get(key);
        if (list != null) {
            list.remove(listener);
            if (list.isEmpty()) listeners.remove(key);
        }
    }

    public void post(String key, Bundle bundle) {
        List<Listener> copy;
        synchronized (this) {
            List<Listener> list = listeners.get(key);
            // A key with no listeners makes post a silent no-op.
            if (list == null) return;
            // 复制一份，监听者在回调中注销也不影响遍历
            copy = new ArrayList<>(list);
        }
        // Listeners run outside the lock, so they can register, unregister or post again without
        // deadlock. All of them receive the same Bundle instance, so a change made by one is seen
        // by the ones after it.
        for (Listener listener : copy) {
            listener.onReceive(bundle);
        }
    }
}
