/*
 * Creates consumer threads as unstarted daemons in one shared thread group, named from a counter
 * for the whole process that starts at monitor-collect-0.
 */
package com.norriren.framework.queue;

import java.util.concurrent.atomic.AtomicInteger;

public class MonitorThreadFactory {

    private static ThreadGroup group = new ThreadGroup("monitor-collect-group");

    private static AtomicInteger threadCount = new AtomicInteger();

    /**
     * 创建线程
     */
    public static Thread createThread(Integer num, String topic,
                                      MonitorCacheQueue monitorCacheQueue) {
        MonitorIndicateConsumer serviceDataConsumer = new MonitorIndicateConsumer(num,
                topic, monitorCacheQueue, group,
                "monitor-collect-" + threadCount.getAndIncrement());
        // Daemon threads do not keep the JVM running, so records still queued at shutdown are not
        // sent.
        serviceDataConsumer.setDaemon(true);
        return serviceDataConsumer;
    }
}
