/*
 * One dispatched event carrying its name and data. A listener can call stopImmediatePropagation,
 * and the dispatcher checks isStopped after each callback to halt delivery.
 */
package cn.norrovia.events;

/**
 * 事件:名称和数据,监听者可停止其继续分发
 */
public class ULEvent {
    public final String type;
    public final Object data;
    private boolean stopped = false;

    public ULEvent(String type, Object data) {
        this.type = type;
        this.data = data;
    }

    /**
     * 停止分发,后面的监听者收不到该事件
     */
    public void stopImmediatePropagation() {
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }

    public interface EventCallBack {
        void callEvent(ULEvent event);
    }
}
