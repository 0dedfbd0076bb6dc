/*
 * Checks both ways the factory builds a sample: from arguments for this host, and from a JSON
 * string.
 */
package com.norriren.framework.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norriren.framework.util.SystemInfo;

import org.junit.jupiter.api.Test;

class TransmitModelFactoryTest {

    @Test
    void createLocalhostBuildsAGaugeForThisHost() {
        // The clock is read before and after creation so the generated millisecond timestamp can
        // be checked as a range rather than an exact value.
        long before = System.currentTimeMillis();
        TransmitModel model = TransmitModelFactory.createLocalhost("shop", "order", "cpu.idle",
                "core=0", 93.5, 60);
        long after = System.currentTimeMillis();

        assertEquals("shop", model.getProject());
        assertEquals("order", model.getServiceModule());
        assertEquals("cpu.idle", model.getMetric());
        assertEquals("core=0", model.getTags());
        assertEquals(93.5, model.getValue());
        assertEquals(60, model.getStep());
        // A sample built this way is a gauge and takes its endpoint from the SystemInfo address.
        assertEquals(TransmitModelType.GAUGE, model.getCounterType());
        assertEquals(SystemInfo.instance().getIp(), model.getEndpoint());
        assertTrue(model.getTimestamp() >= before && model.getTimestamp() <= after);
    }

    @Test
    void deserializerJsonReadsEveryField() {
        TransmitModel model = TransmitModelFactory.deserializerJson("{\"project\":\"shop\","
                + "\"serviceModule\":\"pay\",\"metric\":\"http.count\",\"endpoint\":\"web-1\","
                + "\"tags\":\"api=refund\",\"value\":42,\"timestamp\":1700000000000,"
                + "\"counterType\":\"COUNTER\",\"step\":30}");

        assertEquals("shop", model.getProject());
        assertEquals("pay", model.getServiceModule());
        assertEquals("http.count", model.getMetric());
        assertEquals("web-1", model.getEndpoint());
        assertEquals("api=refund", model.getTags());
        // Passing the int 42 boxes it to Integer, so a small JSON number must come back as an
        // Integer; the timestamp needs a long because 1700000000000 is beyond int range.
        assertEquals(42, model.getValue());
        assertEquals(1700000000000L, model.getTimestamp());
        assertEquals(TransmitModelType.COUNTER, model.getCounterType());
        assertEquals(30, model.getStep());
    }
}
