/*
 * Builds TransmitModel records as TransmitData instances. createLocalhost uses this host's IP as
 * the endpoint, the GAUGE type and the current time. deserializerJson turns a JSON string back
 * into a record with fastjson.
 */
package com.norriren.framework.base;

import com.alibaba.fastjson.JSONObject;
import com.norriren.framework.util.PropertiesUtil;
import com.norriren.framework.util.SystemInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TransmitModelFactory {

    private static final Logger log = LoggerFactory.getLogger(TransmitModelFactory.class);

    /**
     * 创建以本机为endpoint的监控数据model
     * @param projectName 工程名称
     * @param metric 监控项
     * @param tags 分类名称
     * @param value 值
     * @param step 间隔秒
     */
    public static TransmitModel createLocalhost(String projectName,
                                                String serviceModule,
                                                String metric,
                                                String tags,
                                                Object value,
                                                Integer step){
        PropertiesUtil.getInstance().getKafkaConfigMap().get("service.module");
        // The timestamp is epoch milliseconds, taken when the record is built.
        return new TransmitData(projectName,serviceModule,metric, SystemInfo.instance()
                .getIp(),tags,value, TransmitModelType.GAUGE,System.currentTimeMillis(),step);
    }


    public static TransmitModel deserializerJson(String json) {
        // The JSON must match TransmitData's properties, because that is the class fastjson fills.
        return JSONObject.parseObject(json, TransmitData.class);
    }

}
