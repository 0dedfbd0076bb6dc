/*
 * Read-only view of one monitoring data point, serialized to JSON before it is sent to Kafka.
 */
package com.norriren.framework.base;

public interface TransmitModel {

    String getProject();

    String getServiceModule();

    String getMetric();

    String getEndpoint();

    String getTags();

    Object getValue();

    Long getTimestamp();

    TransmitModelType getCounterType();

    Integer getStep();
}
