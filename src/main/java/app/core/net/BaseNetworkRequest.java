package app.core.net;

import android.text.TextUtils;

import java.util.Map;

/**
 * The field "params" holds request headers. The params argument of the send methods holds body or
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
    public final Map<String, Object> params;
    /**
     * 请求链接
     */
    public final String url;

    /**
     * The listener is set first, then base URL, url and headers. These overridable calls run
     * before the subclass constructor body.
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
        setBaseUrl(getBaseUrl());
        url = getUrl();
        params = getCommonParams();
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
    public Map<String, Object> getCommonParams() {
        return null;
    }

    public void sendPost(Map<String, Object> params) {
        // An empty url skips the request silently, so neither handleResponse nor handleFailure is
        // called.
        if (TextUtils.isEmpty(url)) return;
        if (this.params == null) {
            client.post(url, params);
        } else {
            client.postWithHeaders(url, params, this.params);
        }
    }

    /**
     * Sends a GET with no query; here params is the header field.
     */
    public void sendDefault() {
        if (TextUtils.isEmpty(url)) return;
        if (params == null) {
            client.get(url);
        } else {
            client.getWithHeaders(url, params);
        }
    }

    public void sendGet(Map<String, Object> params) {
        if (TextUtils.isEmpty(url)) return;
        if (this.params == null) {
            client.getWithQuery(url, params);
        } else {
            //拼接参数
            client.getWithQueryAndHeaders(url, params, this.params);
        }
    }

}
