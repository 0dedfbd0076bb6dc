/*
 * Looks up this machine's host name and an IPv4 address once and serves them from one shared
 * instance. The constructor first takes both from the local host lookup, then replaces the address
 * with one found by scanning network interfaces; each step logs and swallows its own failure.
 */
package com.norriren.framework.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.Collections;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 本机信息，首次使用时读取一次
 */
public class SystemInfo {

    private static final Logger logger = LoggerFactory.getLogger(SystemInfo.class);

    /**
     * Built during class initialisation, so the lookup runs once per JVM and the values are never
     * refreshed.
     */
    private static final SystemInfo INSTANCE = new SystemInfo();

    private String ip;

    private String hostName;

    private SystemInfo() {
        try {
            InetAddress localHost = InetAddress.getLocalHost();
            hostName = localHost.getHostName();
            ip = localHost.getHostAddress();
        } catch (UnknownHostException e) {
            logger.error("获取本机信息异常,异常为:{}", e);
        }
        try {
            // The first non-loopback IPv4 address of an interface that is up, as other machines
            // see this host; getLocalHost() may answer 127.0.0.1.
            for (NetworkInterface item : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!item.isUp() || item.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(item.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        ip = address.getHostAddress();
                        // Returning here ends the constructor at the first match, so interface
                        // enumeration order decides which address is kept; with no match ip keeps
                        // the local host answer.
                        return;
                    }
                }
            }
        } catch (Exception e) {
            logger.error("获取本机IP异常,异常为:{}", e);
        }
    }

    public static SystemInfo instance() {
        return INSTANCE;
    }

    public String getIp() {
        return ip;
    }

    public String getHostName() {
        return hostName;
    }
}
