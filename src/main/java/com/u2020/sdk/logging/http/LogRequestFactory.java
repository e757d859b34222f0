/*
 * Supplies Request objects for the whole process through the holder's single instance. Requests
 * are cached per channel in a synchronized map, keeping the request key read at first creation.
 * Every lookup overwrites the cached request's host and endpoint with the current values.
 * switchHost rotates the shared volatile host that later lookups apply.
 */
package com.u2020.sdk.logging.http;

import android.text.TextUtils;

import com.u2020.sdk.logging.device.Factory;
import com.u2020.sdk.logging.event.AppConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 日志请求创建工厂类
 */
public class LogRequestFactory implements RequestBuilder.RequestFactory {

    private static Factory<LogRequestFactory> holder = new Factory<LogRequestFactory>() {

        @Override
        public LogRequestFactory create() {
            return new LogRequestFactory();
        }
    };
    /**
     * 日志请求Map，以渠道名称为key
     */
    private final Map<String, Request> requests;
    /**
     * 日志请求域名
     */
    private volatile String host;

    /**
     * Starts on the configured domain, or on the first built-in host when none is set.
     */
    private LogRequestFactory() {
        requests = Collections.synchronizedMap(new HashMap<String, Request>());
        host = TextUtils.isEmpty(AppConfig.getDomain()) ?
                "standby-datahub.primary.example" : AppConfig.getDomain();
    }

    public static LogRequestFactory getInstance() {
        return holder.get();
    }

    @Override
    public Request getRequest(String channel) {
        Request request = requests.get(channel);
        if (request == null) {
            request = new DefaultRequestBuilder()
                .setChannel(channel)
                .setKey(AppConfig.getRequestKey())
                .build();
            requests.put(channel, request);
        }
        // All callers for a channel share one cached object, so each lookup resets host and
        // endpoint before returning it.
        request.setHost(host);
        //请求URL地址，如【encrypt_log.jsp】
        request.setEndpoint("encrypt_log.jsp");
        return request;
    }

    @Override
    public Request getRequest(String channel, String url) {
        Request request = requests.get(channel);
        if (request == null) {
            request = new DefaultRequestBuilder()
                .setChannel(channel)
                .setKey(AppConfig.getRequestKey())
                .build();
            requests.put(channel, request);
        }
        request.setHost(host);
        //请求URL地址，如【encrypt_log.jsp】
        request.setEndpoint(url);
        return request;
    }

    @Override
    public void switchHost() {
        // With a configured domain D, the host moves from D to the first built-in host, then to
        // the second, then back to D. Without one, it alternates between the two built-in hosts.
        if ("standby-datahub.secondary.example".equals(host) && !TextUtils.isEmpty(AppConfig.getDomain())) {
            host = AppConfig.getDomain();
        } else {
            if ("standby-datahub.primary.example".equals(host)) {
                host = "standby-datahub.secondary.example";
            } else {
                host = "standby-datahub.primary.example";
            }
        }
    }
}
