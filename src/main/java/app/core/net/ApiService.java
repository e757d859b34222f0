/*
 * Retrofit declarations for every request HttpClient makes. Each takes its URL through @Url,
 * resolved against the Retrofit base URL, so one interface serves all endpoints, and each returns
 * the raw ResponseBody for the caller to decode. Header maps are added per call.
 */
package app.core.net;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * 不带任何参数
     */
    @GET
    Call<ResponseBody> get(@Url String url);

    /**
     * 带查询参数
     */
    @GET
    Call<ResponseBody> getQuery(@Url String url, @QueryMap Map<String, Object> query);

    /**
     * Form 表单提交
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postForm(@Url String url, @FieldMap Map<String, Object> params);

    /**
     * 只支持Header请求头
     */
    @GET
    Call<ResponseBody> getWithHeaders(@Url String url, @HeaderMap Map<String, Object> headers);

    /**
     * Sends the query map as URL parameters along with per-call headers.
     */
    @GET
    Call<ResponseBody> getQueryWithHeaders(@Url String url, @QueryMap Map<String, Object> query, @HeaderMap Map<String, Object> headers);

    /**
     * Sends the field map as a url-encoded form body along with per-call headers.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postFormWithHeaders(@Url String url, @FieldMap Map<String, Object> params, @HeaderMap Map<String, Object> headers);

}
