/*
 * Process-wide singleton that maps event names to listener lists kept sorted by priority.
 * addEventListener inserts each listener in place, and dispatchEventWith walks a list in order
 * until a listener stops the event.
 */
package cn.norrovia.events;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 全局事件分发:按优先级从高到低调用同名监听者(同优先级先添加先调用),直到有监听者停止分发
 */
public class ULEventDispatcher {
    private static ULEventDispatcher instance;

    /**
     * 事件名到监听者列表,按调用顺序排列
     */
    public final Map<String, List<Listener>> eventsMap = new ConcurrentHashMap<>();

    public static synchronized ULEventDispatcher getInstance() {
        if (instance == null) {
            instance = new ULEventDispatcher();
        }
        return instance;
    }

    /**
     * A new listener goes after every listener with equal or higher priority. Example: with
     * priorities [5, -1, -1], adding -1 lands at index 3 and adding 0 at index 1.
     */
    public synchronized void addEventListener(String name, int priority, ULEvent.EventCallBack callBack) {
        List<Listener> listeners = eventsMap.get(name);
        if (listeners == null) {
            // CopyOnWriteArrayList lets a dispatch iterate a snapshot while listeners are added,
            // even from inside a callback.
            listeners = new CopyOnWriteArrayList<>();
            eventsMap.put(name, listeners);
        }
        int index = 0;
        while (index < listeners.size() && listeners.get(index).priority >= priority) {
            index++;
        }
        listeners.add(index, new Listener(priority, callBack));
    }

    /**
     * @return 是否有监听者接收了该事件
     */
    public boolean dispatchEventWith(String name, Object data) {
        List<Listener> listeners = eventsMap.get(name);
        if (listeners == null || listeners.isEmpty()) {
            return false;
        }
        ULEvent event = new ULEvent(name, data);
        for (Listener listener : listeners) {
            listener.callBack.callEvent(event);
            if (event.isStopped()) {
                break;
            }
        }
        return true;
    }

    public static class Listener {
        final int priority;
        final ULEvent.EventCallBack callBack;

        Listener(int priority, ULEvent.EventCallBack callBack) {
            this.priority = priority;
            this.callBack = callBack;
        }
    }
}
