/*
 * Bounded buffer between the callers of addCollectData and the Kafka consumer thread, which blocks
 * in take. When the buffer is full it evicts the oldest record, so newer data is kept.
 */
package com.norriren.framework.queue;

import com.alibaba.fastjson.JSON;
import com.norriren.framework.base.TransmitModel;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MonitorCacheQueue {

    private Logger logger = LoggerFactory.getLogger(MonitorCacheQueue.class);

    private BlockingQueue<TransmitModel> queue;

    public MonitorCacheQueue(int cap) {
        queue = new ArrayBlockingQueue<TransmitModel>(cap);
    }

    public void addCollectData(TransmitModel indicate) {
        try {
            // Full queue: remove the head and retry. At capacity 10000, a new record replaces the
            // oldest one and the size stays 10000.
            if (!queue.offer(indicate)) {
                queue.poll();
                queue.offer(indicate);
            }
        } catch (Exception e) {
            logger.error("数据进入队列异常,异常为:{},数据值为:{}", e, JSON.toJSONString(indicate));
        }
    }

    public TransmitModel take() throws InterruptedException {
        return queue.take();
    }
}
