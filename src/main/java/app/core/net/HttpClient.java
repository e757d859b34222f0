/*
 * Sends requests through Retrofit and reports each outcome to one listener: HTTP responses as a
 * status code and body text, and transport failures as onNetworkFailure. The OkHttpClient, header
 * interceptor and default Retrofit are static and shared by every instance, so init must run
 * before any request or header change. An instance may hold its own base URL, which gets a new
 * Retrofit per call on the same OkHttpClient. Each request method enqueues the call and returns at
 * once.
 */
package app.core.net;

import android.text.TextUtils;

import app.util.json.JsonUtils;

import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpClient {

    public static HeaderInterceptor headerInterceptor;
    public static OkHttpClient okHttpClient;
    public static Retrofit retrofit;

    public  String pendingBaseUrl;

    public HttpClientListener listener;

    public void setListener(HttpClientListener listener) {
        this.listener = listener;
    }

    /**
     * 初始化
     */
    public static void init(String baseUrl, Map<String, String> headers) {
        //日志拦截器
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        headerInterceptor = new HeaderInterceptor(headers);
        // The header interceptor is added before the logging one, so the logged requests already
        // carry the shared headers. Connect, write and read timeouts are 10 seconds each.
        okHttpClient = new OkHttpClient.Builder().addInterceptor(headerInterceptor)
                .addInterceptor(loggingInterceptor)
                .connectTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS)
                .build();
        retrofit = createRetrofit(baseUrl);
    }

    /**
     * Adds to the shared header map, which every later request of every instance uses. init must
     * have run first.
     */
    public static void addHeaders(Map<String, String> headers) {

        headerInterceptor.addHeaders(headers);
    }

    /**
     * Removes X-Token from the live shared map, so requests made after this no longer carry it.
     */
    public static void removeToken() {
        headerInterceptor.getHeaders().remove("X-Token");
    }

    /**
     * Each Retrofit shares okHttpClient's interceptors, timeouts and connection pool. Retrofit
     * rejects a base URL whose path does not end in "/".
     */
    public static Retrofit createRetrofit(String baseUrl) {
        return new Retrofit.Builder().baseUrl(baseUrl).client(okHttpClient).build();
    }

    /**
     * Only stored here; getService builds the Retrofit from it on each request.
     */
    public void setBaseUrl(String baseUrl) {
        pendingBaseUrl = baseUrl;
    }

    /**
     * A pending base URL builds a Retrofit on the shared OkHttpClient for each call of this
     * instance; without one, calls use the shared Retrofit.
     */
    public final ApiService getService() {
        // An empty string counts the same as no base URL.
        if (TextUtils.isEmpty(pendingBaseUrl)) {
            return retrofit == null ? null : retrofit.create(ApiService.class);
        }
        return createRetrofit(pendingBaseUrl).create(ApiService.class);
    }

    /**
     * An empty url or a missing service returns without calling the listener, so the owner never
     * hears back.
     */
    public void get(String url) {

        ApiService service = getService();
        if (service == null) return;
        if (!TextUtils.isEmpty(url)) {
            Call<ResponseBody> reqCall = service.get(url);
            reqCall.enqueue(responseCallback);
        }
    }

    public void getWithHeaders(String url, Map<String, Object> headers) {
        ApiService service = getService();
        if (service == null) return;
        if (!TextUtils.isEmpty(url)) {
            Call<ResponseBody> reqCall = service.getWithHeaders(url, headers);
            reqCall.enqueue(responseCallback);
        }
    }

    public void getWithQuery(String url, Map<String, Object> query) {
        ApiService service = getService();
        if (service == null) return;
        if (!TextUtils.isEmpty(url)) {
            Call<ResponseBody> reqCall = service.getQuery(url, query);
            reqCall.enqueue(responseCallback);
        }
    }

    public void getWithQueryAndHeaders(String url, Map<String, Object> query, Map<String, Object> headers) {
        ApiService service = getService();
        if (service == null) return;
        if (!TextUtils.isEmpty(url)) {
            Call<ResponseBody> reqCall = service.getQueryWithHeaders(url, query, headers);
            reqCall.enqueue(responseCallback);
        }
    }

    /**
     * Params are sent as url-encoded form fields through postForm.
     */
    public void post(String url, Map<String, Object> params) {
        ApiService service = getService();
        if (service == null) return;
        if (!TextUtils.isEmpty(url)) {
            String jsonStr = JsonUtils.toJson(params);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonStr);
            Call<ResponseBody> reqCall = service.postForm(url, params);
            reqCall.enqueue(responseCallback);
        }
    }

    public void postWithHeaders(String url, Map<String, Object> params, Map<String, Object> headers) {
        ApiService service = getService();
        if (service == null) return;
        if (!TextUtils.isEmpty(url)) {
            String jsonStr = JsonUtils.toJson(params);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonStr);
            Call<ResponseBody> reqCall = service.postFormWithHeaders(url, params, headers);
            reqCall.enqueue(responseCallback);
        }
    }

    /**
     * One callback serves every call of this instance. On Android, Retrofit delivers it on the
     * main thread, so listener code runs there.
     */
    public Callback<ResponseBody> responseCallback = new Callback<ResponseBody>() {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            // An exception while reading the body is printed and swallowed, and then neither
            // listener method runs for that response.
            try {
                if (listener != null) {
                    if (response.code() == HttpURLConnection.HTTP_OK) {
                        // A 2xx reads body() and any other code errorBody(); a missing body (204)
                        // is "". The bytes are decoded with the platform default charset.
                        listener.onResponse(response.code(),new String(response.body().bytes()));
                    }else{
                        // This branch still passes the real status, so a 201 reaches ApiRequest as
                        // a non-200 and is handled as an error response.
                        ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody();
                        listener.onResponse(response.code(), body == null ? "" : new String(body.bytes()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            // Runs for transport errors such as a timeout or no connection, and for a cancelled
            // call.
            if (listener != null) {
                listener.onNetworkFailure();
            }
        }
    };
    /**
     * BaseNetworkRequest implements this and forwards to handleResponse and handleFailure.
     */
    public interface HttpClientListener {

        void onResponse(int code, String responseStr);

        void onNetworkFailure();
    }
}
