/*
 * Builds the Kafka producer settings once, at class load. It first parses the JVM launch command
 * into startParams. It then takes the topic and the broker list from a properties file named by
 * --agent, otherwise from the --collect.topic and --bootstrap.servers launch arguments, otherwise
 * from agent.properties on the classpath. Fixed producer settings are added, and the same map
 * instance is handed to every caller through a lazily created singleton.
 */
package com.norriren.framework.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 配置文件管理类
 *
 */
public class PropertiesUtil {

    private static final Logger logger = LoggerFactory.getLogger(PropertiesUtil.class);
    /**
     * Holds "topic" as well as the producer properties; MonitorIndicateConsumer gives a copy of it
     * to KafkaProducer.
     */
    private static final Map<String,Object> kafkaConfigMap;
    /**
     * Initialised before the static block runs, because field initialisers and static blocks run
     * in textual order.
     */
    private static final Map<String,String> startParams = new HashMap<String, String>();

    static {
        // Must come first, since every getLaunchParameters call below reads what initSystem puts
        // into startParams.
        initSystem();
        String agentPath = PropertiesUtil.getLaunchParameters("--agent");

        Properties properties = new Properties();
        InputStream is = null;
        String propPath = null;
        String collectTopic = null;
        String bootstrapServers = null;
        // --agent wins even when the topic and server arguments are also given.
        if (StringUtils.isNotEmpty(agentPath)){
            propPath = agentPath;
        }else if (StringUtils.isNotEmpty(PropertiesUtil.getLaunchParameters("--collect.topic"))
                && StringUtils.isNotEmpty(PropertiesUtil.getLaunchParameters("--bootstrap.servers"))){
            collectTopic = PropertiesUtil.getLaunchParameters("--collect.topic");
            bootstrapServers = PropertiesUtil.getLaunchParameters("--bootstrap.servers");
        }

        // True unless both launch arguments were supplied, so both the --agent case and the
        // default case load a properties file here.
        if (StringUtils.isEmpty(collectTopic) || StringUtils.isEmpty(bootstrapServers)){
            try {
                // The --agent value is a file path; otherwise agent.properties is read from the
                // classpath as a stream, which also works inside a jar.
                is = null != propPath ? new FileInputStream(propPath)
                        : PropertiesUtil.class.getResourceAsStream("/agent.properties");
                // 加载properties文件
                properties.load(is);
            } catch (IOException e) {
                logger.error("读取config.properties资源文件发生异常,异常为:{}", e);
                // Without the file there is no topic or broker to send to: fail here, with the cause.
                throw new IllegalStateException(e);
            }finally {
                try {
                    if (null!=is){
                        is.close();
                    }
                } catch (IOException e) {
                    // A failure to close is only printed; loading carries on.
                    e.printStackTrace();
                }
            }
            // Keys in the file have no "--" prefix, unlike the launch arguments.
            collectTopic = properties.getProperty("collect.topic");
            bootstrapServers = properties.getProperty("bootstrap.servers");
        }

        kafkaConfigMap = new HashMap<>();
        logger.info("链接信息：topic={}, bootstrap={}",collectTopic,bootstrapServers);
        kafkaConfigMap.put("topic", collectTopic);
        kafkaConfigMap.put("bootstrap.servers",bootstrapServers);
        // With acks 0 and retries 0, the producer neither waits for a broker acknowledgment nor
        // resends.
        kafkaConfigMap.put("acks", "0");
        kafkaConfigMap.put("retries", 0);
        // 33554432 bytes is 32 × 1024 × 1024, that is 32 MiB.
        kafkaConfigMap.put("buffer.memory", 33554432L);
        kafkaConfigMap.put("batch.size", 64);
        // Waits up to 10 ms to fill a batch, whose size is given in bytes.
        kafkaConfigMap.put("linger.ms", 10);
        kafkaConfigMap.put("key.serializer", "org.apache.kafka.common.serialization.IntegerSerializer");
        kafkaConfigMap.put("value.serializer", "org.apache.kafka.common.serialization.StringSerializer");
        kafkaConfigMap.put("partitioner.class", "org.apache.kafka.clients.producer.internals.DefaultPartitioner");
    }

    /**
     * The holder class is initialised by the JVM only on the first getInstance call, and only
     * once.
     */
    private static class PropertiesUtilHolder {
        private static final PropertiesUtil SINGLE = new PropertiesUtil();
    }

    public static PropertiesUtil getInstance() {
        return PropertiesUtilHolder.SINGLE;
    }

    private PropertiesUtil() {
    }

    /**
     * Returns the live map rather than a copy, so a caller that changes it changes the settings
     * for everyone.
     */
    public Map<String, Object> getKafkaConfigMap() {
        return kafkaConfigMap;
    }

    /**
     * 根据属性名称获取启动参数
     */
    public static String getLaunchParameters(String propertyName){
        return startParams.get(propertyName);
    }

    /**
     * 初始化系统变量
     */
    private static void initSystem(){
        // sun.java.command holds the main class and its arguments as one string. It is not a
        // standard property and may be absent, hence the null check.
        String property = System.getProperty("sun.java.command");
        if (null!=property){
            if (property.indexOf("=")>=0){
                // Splits on single spaces. For example, the token --collect.topic=metrics is
                // stored with the key --collect.topic and the value metrics.
                for (String item : property.split(" ")){
                    if (item.indexOf("=")>=0){
                        String value = null;
                        String key = null;
                        try {
                            // a=b=c gives key a and value b. For --agent= the split yields one
                            // element, so split[1] throws, the message is printed, and --agent is
                            // stored with a null value.
                            String[] split = item.split("=");
                            key = split[0];
                            value = split[1];
                        } catch (Exception e) {
                            System.out.println("参数错误，获取失败");
                        }
                        startParams.put(key,value);
                    }
                }
            }
        }
    }
}
