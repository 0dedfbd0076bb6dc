package com.norriren.framework.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * PropertiesUtil reads the launch command once per JVM; Surefire gives this class a JVM of its own.
 */
class PropertiesUtilTest {

    @Test
    void agentFileOnTheLaunchCommandIsRead(@TempDir Path dir) throws IOException {
        Path agent = dir.resolve("collect.properties");
        Files.write(agent, Arrays.asList("collect.topic=from-file", "bootstrap.servers=filehost:9093"));
        // a malformed token before it does not stop the tokens after it
        System.setProperty("sun.java.command", "com.example.App --x= --agent=" + agent);

        Map<String, Object> config = PropertiesUtil.getInstance().getKafkaConfigMap();

        // collect.topic from the file appears under the key "topic", while bootstrap.servers keeps
        // its name.
        assertEquals("from-file", config.get("topic"));
        assertEquals("filehost:9093", config.get("bootstrap.servers"));
    }
}
