/*
 * Fluent builder wrapping a single DefaultRequest made in the constructor. Each setter writes
 * straight into it, and build() returns that same instance, so setters called after build() still
 * change the returned request.
 */
package com.u2020.sdk.logging.http;

/**
 * 默认的HTTP请求创建类
 */
public class DefaultRequestBuilder extends RequestBuilder {

    private final Request request;

    public DefaultRequestBuilder() {
        this.request = new DefaultRequest();
    }

    @Deprecated
    @Override
    public RequestBuilder setTopic(String topic) {
        request.setTopic(topic);
        return this;
    }

    @Override
    public RequestBuilder setChannel(String channel) {
        request.setChannel(channel);
        return this;
    }

    @Override
    public RequestBuilder setKey(String key) {
        request.setKey(key);
        return this;
    }

    @Override
    public RequestBuilder setEndpoint(String url) {
        request.setEndpoint(url);
        return this;
    }

    @Override
    public Request build() {
        return request;
    }

    /**
     * 默认的HTTP请求对象
     */
    public static class DefaultRequest extends Request {

        /**
         * Only code inside DefaultRequestBuilder can create a DefaultRequest.
         */
        private DefaultRequest() {
        }

        @Override
        public void setHost(String domain) {
            this.host = domain;
        }
    }
}
