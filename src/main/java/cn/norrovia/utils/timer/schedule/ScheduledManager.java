/*
 * Runs each trigger's job once on the main thread at its start time. Pending runs are keyed by
 * trigger name, so scheduling a name again replaces its pending run and cancel drops it.
 */
package cn.norrovia.utils.timer.schedule;

import android.os.Handler;
import android.os.Looper;

import cn.norrovia.utils.timer.trigger.Trigger;

import java.util.HashMap;
import java.util.Map;

/**
 * 定时任务管理:按触发器的时间在主线程执行一次任务,可按名称取消未执行的任务
 */
public class ScheduledManager {
    private static ScheduledManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Each run removes its own entry before calling the job, so the job can schedule its own name
     * again.
     */
    private final Map<String, Runnable> pending = new HashMap<>();

    public static synchronized ScheduledManager getInstance() {
        if (instance == null) {
            instance = new ScheduledManager();
        }
        return instance;
    }

    /**
     * 同名的未执行任务会被替换
     */
    public synchronized void schedule(final Trigger trigger) {
        // Replacing by name means at most one pending run exists per name.
        cancel(trigger.getName());
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                synchronized (ScheduledManager.this) {
                    pending.remove(trigger.getName());
                }
                trigger.getJob().execute(trigger);
            }
        };
        pending.put(trigger.getName(), runnable);
        // A start time already in the past gives a delay of 0, so the job runs as soon as the main
        // looper reaches it.
        handler.postDelayed(runnable, Math.max(0, trigger.getStartTime().getTime() - System.currentTimeMillis()));
    }

    public synchronized void cancel(String name) {
        Runnable runnable = pending.remove(name);
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }
}
