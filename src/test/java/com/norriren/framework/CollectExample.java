package com.norriren.framework;

import com.norriren.framework.base.TransmitModelFactory;
import com.norriren.framework.exception.ValidateException;

/**
 * Example: an application reporting samples. Start it with the broker on the launch command, e.g.
 * --collect.topic=monitor-collect --bootstrap.servers=localhost:9092 (see README).
 */
public class CollectExample {

    public static void main(String[] args) throws InterruptedException {
        // createLocalhost stamps the sample as a GAUGE with this host's IP and the current time.
        MonitorUtil.addCollectData(TransmitModelFactory.createLocalhost("shop", "order",
                "cpu.idle", "core=0", 93.5, 60));
        MonitorUtil.addCollectData(TransmitModelFactory.createLocalhost("shop", "order",
                "mem.used", "unit=MB", 512, 60));
        try {
            // An empty metric fails @NotBlank, so the sample is rejected before it is queued and
            // the example carries on.
            MonitorUtil.addCollectData(TransmitModelFactory.createLocalhost("shop", "order",
                    "", "", 1, 60));
        } catch (ValidateException e) {
            System.out.println("rejected: " + e.getMessage());
        }
        // The sender is a daemon thread: give it a moment before the JVM exits.
        Thread.sleep(3000);
        // Two, because the third sample was rejected.
        System.out.println("reported 2 samples");
    }
}
