/*
 * Accepts monitoring records from application code, validates them and buffers them in a
 * 10000-entry queue that one background daemon thread sends to Kafka. Loading the class reads the
 * topic, creates that thread through MonitorThreadFactory and starts it, so the first use of the
 * class sets everything up.
 */
package com.norriren.framework;

import com.norriren.framework.base.TransmitModel;
import com.norriren.framework.queue.MonitorCacheQueue;
import com.norriren.framework.queue.MonitorThreadFactory;
import com.norriren.framework.util.BeanValidateUtil;
import com.norriren.framework.util.PropertiesUtil;

import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MonitorUtil {

    private static final Logger logger = LoggerFactory.getLogger(MonitorUtil.class);

    private static Set<Thread> localConsumerThreads = new HashSet<Thread>();

    private static MonitorCacheQueue monitorCacheQueue = new MonitorCacheQueue(10000);

    static {
        // Throws NullPointerException during class initialisation if no topic was configured.
        String topic = PropertiesUtil.getInstance().getKafkaConfigMap().get("topic").toString();
        localConsumerThreads.add(MonitorThreadFactory.createThread(1,topic,monitorCacheQueue));

        for (Thread localConsumerThread : localConsumerThreads) {
            localConsumerThread.start();
        }
    }

    /**
     * 添加监控信息
     */
    public static void addCollectData(TransmitModel transmitModel) {

        // Invalid records throw ValidateException here and never reach the queue.
        BeanValidateUtil.validateAndThrow(transmitModel);

        monitorCacheQueue.addCollectData(transmitModel);
    }

}
