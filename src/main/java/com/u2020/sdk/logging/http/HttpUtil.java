/*
 * Performs blocking HTTP GET or POST calls and reports the outcome as a string instead of
 * throwing. doRequest applies 10-second timeouts, the caller's non-empty headers and a gzip
 * Accept-Encoding, and writes any body. It then packs the status code, message and, for a short
 * 200 response, the body text into a JSON object. Exceptions become a JSON object holding only the
 * stack trace, and a 200 whose reported length reaches 10 KB yields a plain non-JSON line.
 */
package com.u2020.sdk.logging.http;

import android.text.TextUtils;

import com.u2020.sdk.logging.device.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP 请求方法类
 * 请求方法为【GET】 或 【POST】
 */
public final class HttpUtil {

    /**
     * These values index METHODS: 0 gives GET and 1 gives POST.
     */
    private static int METHOD_GET = 0;
    private static int METHOD_POST = 1;

    private static String[] METHODS = new String[] {
        "GET",
        "POST"
    };

    /**
     * 以POST方式向服务端发送字节数组数据
     */
    public static String post(final String url, final Map<String, String> headers, byte[] content) {
        Logger.debug("http url: " + url);
        // content must be non-null, because its length is logged before the request.
        Logger.debug("length of the data: " + content.length);
        return doRequest(METHOD_POST, url, headers, content);
    }

    /**
     * 以GET方式向服务端请求数据
     */
    public static String get(final String url, final Map<String, String> headers) {
        Logger.debug("http url: " + url);
        return doRequest(METHOD_GET, url, headers, null);
    }

    /**
     * HTTP 请求方法执行类
     *
     * @param method 请求方法
     * @param url 请求URL
     * @param headers 请求头
     * @param content 请求数据
     */
    private static String doRequest(int method, final String url, final Map<String, String> headers,
                                    byte[] content) {
        HttpURLConnection urlConnection = null;
        DataOutputStream out = null;
        String result = null;
        BufferedReader reader = null;
        try {
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            urlConnection.setConnectTimeout(10 * 1000);
            urlConnection.setReadTimeout(10 * 1000);
            if (method == METHOD_GET) {
                urlConnection.setDoOutput(false);
            } else if (method == METHOD_POST) {
                // Only POST opens the output stream, and its body is declared as text/plain.
                urlConnection.setDoOutput(true);
                urlConnection.setRequestProperty("Content-Type", "text/plain");
            }
            urlConnection.setRequestMethod(METHODS[method]);

            // 添加http请求头
            if (headers != null && !headers.isEmpty()) {
                Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    // Entries with an empty key or value are skipped and only logged.
                    if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                        urlConnection.addRequestProperty(entry.getKey(), entry.getValue());
                        Logger.debug("header key:" + entry.getKey() + " value:" + entry.getValue());
                    } else {
                        Logger.debug("the key and value of http headers should not be empty");
                    }
                }
            }
            // 以压缩格式gzip接收数据
            urlConnection.setRequestProperty("Accept-Encoding", "gzip");

            // A null or empty body writes nothing, so such a POST goes out with no body.
            if (content != null && content.length > 0) {
                out = new DataOutputStream(urlConnection.getOutputStream());
                out.write(content);
                out.flush();
                out.close();
            }

            // 获取服务器的相应信息。
            int responseCode = urlConnection.getResponseCode();
            String responseMessage = urlConnection.getResponseMessage();

            // 200	服务器已成功处理了请求
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Logger.info("HttpServer ResponseCode: " + responseCode);
                result = new JSONObject().put("http_code", responseCode)
                        .putOpt("http_response_message", responseMessage)
                        .toString();
            } else if (urlConnection.getContentLength() < 10 * 1024) {
                InputStream inputStream = urlConnection.getInputStream();
                String encoding = urlConnection.getContentEncoding();
                if ("gzip".equalsIgnoreCase(encoding)) {
                    //先用GZIPInputStream进行解压缩, 再用InputStreamReader将其转化为字符流,  每次读入一个缓冲区
                    reader = new BufferedReader(
                        new InputStreamReader(new GZIPInputStream(inputStream)));
                } else {
                    reader = new BufferedReader(new InputStreamReader(inputStream));
                }

                String line;
                // available() only sizes the builder. readLine strips line breaks, so each line
                // gets "\n" back and the content ends with a newline.
                StringBuilder sb = new StringBuilder(inputStream.available());
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                    sb.append("\n");
                }
                JSONObject resultJson = new JSONObject();
                resultJson.put("http_code", responseCode);
                resultJson.put("http_response_message", responseMessage);
                resultJson.put("http_response_content", sb.toString());
                result = resultJson.toString();
            } else {
                // This result is plain text, not JSON, so callers that parse it with JSONObject
                // throw.
                result = "The data size of http response is more than 10m\n";
                Logger.debug(result);
            }
        } catch (Throwable e) {
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                e.printStackTrace(new PrintStream(bos));
                String stack = bos.toString();
                result = new JSONObject().put("err_message", stack).toString();
            } catch (JSONException e1) {
                Logger.info("HttpServer", e1);
            }
        } finally {
            // The body stream was already closed after writing; this close covers an exception
            // thrown between opening and closing it.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // ignore
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        Logger.debug("http response: " + result);
        return result;
    }
}
