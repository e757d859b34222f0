package app.core.net;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sets every stored header on each request, replacing any header with the same name that the
 * request already has.
 */
public class HeaderInterceptor implements Interceptor {

    /**
     * 存储请求头的Map对象
     */
    public Map<String,String> headers;

    /**
     * 初始化headers
     */
    public HeaderInterceptor(Map<String, String> headers) {

        //判断是否为null
        if (headers == null)
            this.headers = new ConcurrentHashMap<>();
        else
            this.headers = new ConcurrentHashMap<>(headers);
    }

    /**
     * 往请求添加请求头
     * 适用与添加多个请求头
     */
    public void addHeaders(Map<String,String> headers){

        // A later value replaces an earlier one with the same name.
        this.headers.putAll(headers);
    }

    /**
     * 拦截器
     */
    @Override
    public Response intercept(Chain chain) throws IOException {

        //得到原生请求
        Request request = chain.request();
        Request newRequest;
        if (headers != null){

            //添加header
            Request.Builder builder = request.newBuilder();
            for (Map.Entry<String,String> entry : headers.entrySet()){

                builder.header(entry.getKey(), entry.getValue());
            }
            newRequest = builder.build();
        }else{

            //生成新的无header请求
            newRequest = request.newBuilder().build();
        }
        return chain.proceed(newRequest);
    }

    /**
     * 得到headers
     */
    public Map<String,String> getHeaders(){

        // This is the live map, so removing an entry changes all later requests. A map passed to
        // the constructor is copied, so requests on OkHttp threads can read it while it changes.
        return headers;
    }
}
