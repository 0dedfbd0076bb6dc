/*
 * Carries one monitoring sample: the project, module, metric and endpoint it belongs to, optional
 * tags, the value, its counter type, timestamp and step. The fields are plain get/set properties
 * behind TransmitModel, and their Bean Validation annotations are the rules a validator checks
 * before a sample is accepted.
 */
package com.norriren.framework.base;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

/**
 * 监控数据，TransmitModel的实现，由TransmitModelFactory创建或从JSON读取
 */
public class TransmitData implements TransmitModel {

    @NotBlank
    private String project;

    /**
     * No constraint, so null or an empty string passes validation; tags below works the same way.
     */
    private String serviceModule;

    @NotBlank
    private String metric;

    @NotBlank
    private String endpoint;

    private String tags;

    @NotNull
    private Object value;

    @NotNull
    private TransmitModelType counterType;

    @NotNull
    private Long timestamp;

    @NotNull
    private Integer step;

    public TransmitData() {
    }

    /**
     * Stores each argument as given without checking it; validation runs separately on the
     * finished object.
     */
    public TransmitData(String project, String serviceModule, String metric, String endpoint,
                        String tags, Object value, TransmitModelType counterType, Long timestamp,
                        Integer step) {
        this.project = project;
        this.serviceModule = serviceModule;
        this.metric = metric;
        this.endpoint = endpoint;
        this.tags = tags;
        this.value = value;
        this.counterType = counterType;
        this.timestamp = timestamp;
        this.step = step;
    }

    @Override
    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    @Override
    public String getServiceModule() {
        return serviceModule;
    }

    public void setServiceModule(String serviceModule) {
        this.serviceModule = serviceModule;
    }

    @Override
    public String getMetric() {
        return metric;
    }

    public void setMetric(String metric) {
        this.metric = metric;
    }

    @Override
    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    @Override
    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    @Override
    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public TransmitModelType getCounterType() {
        return counterType;
    }

    public void setCounterType(TransmitModelType counterType) {
        this.counterType = counterType;
    }

    @Override
    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public Integer getStep() {
        return step;
    }

    public void setStep(Integer step) {
        this.step = step;
    }
}
