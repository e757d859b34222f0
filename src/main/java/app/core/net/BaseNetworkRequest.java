/*
 * Base for one endpoint. A subclass supplies the URL, an optional base URL and headers, and
 * handles the result, while this class owns an HttpClient and picks the matching client call. The
 * constructor wires the client's callbacks to handleResponse and handleFailure, then fixes path
 * and headers once in final fields. A request with an empty URL sends nothing and gets no
 * callback.
 */
package app.core.net;

import android.text.TextUtils;

import java.util.Map;

/**
 * The field "headers" holds request headers. The params argument of the send methods holds body or
 * query fields.
 */
public abstract class BaseNetworkRequest {
    /**
     * 真正发送网络请求
     */
    public final HttpClient client = new HttpClient();
    /**
     * Header数据
     */
    public final Map<String, Object> headers;
    /**
     * 请求链接
     */
    public final String url;

    /**
     * getBaseUrl, getUrl and getHeaders run here, before a subclass's field initializers and
     * constructor body. Overrides that read subclass instance fields would see null or zero.
     */
    public BaseNetworkRequest() {
        client.setListener(new HttpClient.HttpClientListener() {
            @Override
            public void onResponse(int code, String responseStr) {
                handleResponse(code, responseStr);
            }

            @Override
            public void onNetworkFailure() {
                handleFailure();
            }
        });
        // The default null base URL leaves the client on the shared Retrofit.
        setBaseUrl(getBaseUrl());
        url = getUrl();
        headers = getHeaders();
    }

    public void setBaseUrl(String baseUrl) {
        client.setBaseUrl(baseUrl);
    }

    /**
     * 获取url
     */
    public abstract String getUrl();

    /**
     * 处理请求响应
     *
     * @param code        接口响应码
     * @param responseStr 接口响应数据
     */
    public abstract void handleResponse(int code, String responseStr);

    /**
     * 处理请求失败
     */
    public abstract void handleFailure();

    /**
     * 基地址,子类自己实现
     */
    public String getBaseUrl() {
        return null;
    }

    /**
     * 请求头，子类返回
     */
    public Map<String, Object> getHeaders() {
        return null;
    }

    /**
     * Null headers pick the plain client call. Otherwise these per-request headers are sent
     * together with the shared ones the interceptor adds.
     */
    public void sendPost(Map<String, Object> params) {
        if (TextUtils.isEmpty(url)) return;
        if (headers == null) {
            client.post(url, params);
        } else {
            client.postWithHeaders(url, params, headers);
        }
    }

    /**
     * Sends a GET with no query.
     */
    public void sendDefault() {
        if (TextUtils.isEmpty(url)) return;
        if (headers == null) {
            client.get(url);
        } else {
            client.getWithHeaders(url, headers);
        }
    }

    public void sendGet(Map<String, Object> params) {
        if (TextUtils.isEmpty(url)) return;
        if (headers == null) {
            client.getWithQuery(url, params);
        } else {
            //拼接参数
            client.getWithQueryAndHeaders(url, params, headers);
        }
    }

}
