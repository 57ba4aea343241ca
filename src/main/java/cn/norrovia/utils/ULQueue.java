/*
 * A first-in, first-out queue whose synchronized methods let several threads share it; deQueue on
 * empty gives null.
 */
package cn.norrovia.utils;

import java.util.LinkedList;

/**
 * 先进先出队列
 */
public class ULQueue {
    private final LinkedList<Object> list = new LinkedList<>();

    public synchronized void enQueue(Object item) {
        list.addLast(item);
    }

    /**
     * @return 队首元素,队列为空时返回 null
     */
    public synchronized Object deQueue() {
        return list.pollFirst();
    }
}
