/*
 * Worker thread that takes records from the shared MonitorCacheQueue and publishes each one as a
 * JSON string to one Kafka topic. The producer is built in the constructor from PropertiesUtil's
 * settings, with a client id for each thread. It is rebuilt lazily after the error handling throws
 * it away. With debug logging on, each send waits for its result so that the offset and partition
 * can be logged; otherwise sends do not wait.
 */
package com.norriren.framework.queue;

import com.alibaba.fastjson.JSON;
import com.norriren.framework.MonitorUtil;
import com.norriren.framework.base.TransmitModel;
import com.norriren.framework.util.PropertiesUtil;
import com.norriren.framework.util.SystemInfo;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerConfig;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.clients.producer.RecordMetadata;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MonitorIndicateConsumer extends Thread {

    private final Logger logger = LoggerFactory.getLogger(MonitorUtil.class);

    /**
     * Counts failures since the producer was last rebuilt; a successful send does not reset it.
     */
    private final AtomicInteger failCount = new AtomicInteger();

    private final MonitorCacheQueue monitorModelCacheQueue;

    private final String topic;

    private final Integer num;

    /**
     * Not final, because run sets it to null after repeated failures and rebuilds it.
     */
    private KafkaProducer<String, String> producer;

    public MonitorIndicateConsumer(Integer num, String topic,
                                   MonitorCacheQueue monitorCacheQueue,
                                   ThreadGroup group, String threadName) {
        super(group, threadName);
        this.num = num;
        this.topic = topic;
        monitorModelCacheQueue = monitorCacheQueue;
        // Runs on the creating thread (here during MonitorUtil class initialisation), so errors
        // from building the producer surface there rather than in run.
        producer = initKafkaProducer();
    }

    @Override
    public void run() {
        logger.info("启动第{}个kafka生产消息线程", num);
        while (true) {
            try {
                // Null only after the failure branch below has discarded the producer.
                if (producer == null) {
                    producer = initKafkaProducer();
                }

                // Blocks until a record is queued. An InterruptedException lands in the catch
                // below and is counted like any other failure.
                TransmitModel indicate = monitorModelCacheQueue.take();
                String dataBody = JSON.toJSONString(indicate);

                logger.debug("生产的消息为:{}", dataBody);

                // get() makes the send synchronous; continue skips the second send below, so each
                // record is sent once.
                if (logger.isDebugEnabled()) {
                    RecordMetadata recordMetadata = producer
                            .send(new ProducerRecord<String, String>(topic, dataBody))
                            .get();
                    logger.debug("生产的消息的offset为:{},分区partition为:{}", recordMetadata.offset(),
                            recordMetadata.partition());
                    continue;
                }

                producer.send(new ProducerRecord<String, String>(topic, dataBody));
            } catch (Throwable e) {
                try {
                    logger.error("单线程进行kafka生产消息出现异常,异常为:{}", e);
                    // Failures 1 to 10 only raise the count from 0 to 10. The 11th failure sees
                    // 10, closes the producer and resets the count, and the next loop builds a new
                    // producer.
                    if (failCount.get() < 10) {
                        failCount.getAndIncrement();
                        continue;
                    }

                    // Errors from close are swallowed by the inner catch, which keeps the loop
                    // running.
                    producer.close();
                    producer = null;
                    failCount.set(0);
                } catch (Throwable e1) {
                }
            }
        }
    }

    /**
     * 初始化producer
     */
    private KafkaProducer<String, String> initKafkaProducer() {
        // The shared settings are copied so that adding client.id does not change the map other
        // callers see.
        HashMap<String, Object> config = new HashMap<String, Object>(
                PropertiesUtil.getInstance().getKafkaConfigMap());

        // For example, host web01 with num 1 gives the client id web01-monite-collect-1.
        config.put(ProducerConfig.CLIENT_ID_CONFIG,
                SystemInfo.instance().getHostName() + "-monite-collect-" + num);

        return new KafkaProducer<String, String>(config);
    }

    public String getTopic() {
        return topic;
    }

    public Integer getNum() {
        return num;
    }
}
