/*
 * Defines the fluent request builder contract, in which each setter returns the builder for
 * chaining and build() yields the Request, plus the RequestFactory contract for per-channel lookup
 * and host switching.
 */
package com.u2020.sdk.logging.http;

/**
 * HTTP请求创建类
 */
public abstract class RequestBuilder {

    /**
     * 设置请求的主题
     */
    public abstract RequestBuilder setTopic(String topic);

    /**
     * 设置请求的渠道名称
     */
    public abstract RequestBuilder setChannel(String channel);

    /**
     * 设置用户秘钥
     */
    public abstract RequestBuilder setKey(String key);

    /**
     * 设置请求的URL地址
     */
    public abstract RequestBuilder setEndpoint(String url);

    /**
     * 构造Request对象
     */
    public abstract Request build();

    /**
     * LogRequestFactory implements this and uses the first argument as the channel key of its
     * cache.
     */
    public interface RequestFactory {

        /**
         * 以主题为标识获取Request对象
         */
        Request getRequest(String topic);

        /**
         * 以主题和机房地址获取Request对象
         */
        Request getRequest(String topic, String endpoint);

        /**
         * 在多机房之间进行切换
         */
        void switchHost();
    }
}
