/*
 * Runs the reporting path end to end against an in-process Kafka broker, then checks the bounded
 * cache queue on its own. The broker and the launch command are set up before any test reports,
 * and the first test reads the topic back with a plain consumer, decoding each record as JSON.
 */
package com.norriren.framework;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.norriren.framework.base.TransmitModel;
import com.norriren.framework.base.TransmitModelFactory;
import com.norriren.framework.exception.ValidateException;
import com.norriren.framework.queue.MonitorCacheQueue;
import com.norriren.framework.util.SystemInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.TopicPartition;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.kafka.test.EmbeddedKafkaKraftBroker;

/**
 * Reports through a real Kafka broker started in-process. PropertiesUtil reads the launch command
 * once per JVM; Surefire gives this class a JVM of its own.
 */
class MonitorUtilTest {

    private static final String TOPIC = "monitor-collect-test";

    private static EmbeddedKafkaKraftBroker broker;

    @BeforeAll
    static void startBroker() {
        // One broker and one partition, so every record lands in partition 0 in the order it was
        // appended.
        broker = new EmbeddedKafkaKraftBroker(1, 1, TOPIC);
        broker.afterPropertiesSet();
        // Set here, before any test reports, so the one-time read of the launch command sees this
        // topic and broker address.
        System.setProperty("sun.java.command", "com.example.App --collect.topic=" + TOPIC
                + " --bootstrap.servers=" + broker.getBrokersAsString());
    }

    @AfterAll
    static void stopBroker() {
        broker.destroy();
    }

    @Test
    void validSamplesReachTheTopicAsJson() {
        MonitorUtil.addCollectData(TransmitModelFactory.createLocalhost("shop", "order",
                "cpu.idle", "core=0", 93.5, 60));
        // The call itself throws for a blank metric, so the caller sees the rejection at once.
        assertThrows(ValidateException.class, () -> MonitorUtil.addCollectData(
                TransmitModelFactory.createLocalhost("shop", "order", " ", "", 1, 60)));
        MonitorUtil.addCollectData(TransmitModelFactory.createLocalhost("shop", "order",
                "mem.used", "unit=MB", 512, 30));

        List<TransmitModel> received = new ArrayList<>();
        Map<String, Object> config = new HashMap<>();
        config.put(ConsumerConfig.BOOTSTRAP_SERVERS_CONFIG, broker.getBrokersAsString());
        config.put(ConsumerConfig.AUTO_OFFSET_RESET_CONFIG, "earliest");
        try (KafkaConsumer<String, String> consumer = new KafkaConsumer<>(config,
                new StringDeserializer(), new StringDeserializer())) {
            // assign reads partition 0 directly, so no consumer group id is needed; with offset
            // reset earliest it starts from the first record.
            consumer.assign(Collections.singletonList(new TopicPartition(TOPIC, 0)));
            // Polls in half-second steps until both records arrive or 60 seconds pass; on timeout
            // the size assertion below fails.
            long deadline = System.currentTimeMillis() + 60000;
            while (received.size() < 2 && System.currentTimeMillis() < deadline) {
                for (ConsumerRecord<String, String> record : consumer.poll(Duration.ofMillis(500))) {
                    received.add(TransmitModelFactory.deserializerJson(record.value()));
                }
            }
        }

        // the invalid sample, reported between the two, never reached the topic
        assertEquals(2, received.size());
        assertEquals("cpu.idle", received.get(0).getMetric());
        // Compared as text so the check does not depend on which number class the JSON reader
        // produces for 93.5.
        assertEquals("93.5", received.get(0).getValue().toString());
        assertEquals(60, received.get(0).getStep());
        assertEquals("mem.used", received.get(1).getMetric());
        // The int 512 is boxed to Integer here, so the value must come back as an Integer.
        assertEquals(512, received.get(1).getValue());
        assertEquals("unit=MB", received.get(1).getTags());
        for (TransmitModel model : received) {
            assertEquals("shop", model.getProject());
            // createLocalhost stamps the endpoint with this host's address, so each received
            // sample must carry it.
            assertEquals(SystemInfo.instance().getIp(), model.getEndpoint());
        }
    }

    @Test
    void fullQueueDropsTheOldestSample() throws InterruptedException {
        // Capacity 2, so the third add has to evict one sample.
        MonitorCacheQueue queue = new MonitorCacheQueue(2);
        // Samples with only a metric set; the queue accepts them without validation.
        TransmitModel first = TransmitModelFactory.deserializerJson("{\"metric\":\"first\"}");
        TransmitModel second = TransmitModelFactory.deserializerJson("{\"metric\":\"second\"}");
        TransmitModel third = TransmitModelFactory.deserializerJson("{\"metric\":\"third\"}");

        queue.addCollectData(first);
        queue.addCollectData(second);
        queue.addCollectData(third);

        // assertSame checks identity: first was dropped and the survivors come out oldest first.
        assertSame(second, queue.take());
        assertSame(third, queue.take());
    }
}
