/*
 * Base for the SDK's API calls: each GET or POST first gets the common appid, game_id, promote_id,
 * package_name and id fields plus a sign made with AppConfig.signKey, then goes out through
 * BaseNetworkRequest. The HTTP status and body come back to handleResponse, which decodes the body
 * as the subclass's responseType, as a plain ResponseBean or as the raw string, and routes it to
 * the one ResponseCallback. Server codes 50001–50004 and 50006 log the user out, and 50007 starts
 * a CheckTokenRequest whose result updates UserSession. A callback must be set before the response
 * arrives, or the response is dropped.
 */
package app.core;

import android.util.Log;

import app.core.net.BaseNetworkRequest;
import app.util.json.JsonUtils;
import app.login.UserSession;
import app.api.checktoken.CheckTokenRequest;
import app.util.AppPackageHelper;
import app.util.GameSdk;
import app.util.ResourceUtil;
import app.util.TokenDecoder;

import com.fasterxml.jackson.core.type.TypeReference;
import com.galravex.gamesdk.login.bean.LoginBean;
import com.galravex.gamesdk.network.bean.ResponseBean;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public abstract class ApiRequest<T> extends BaseNetworkRequest {
    /**
     * 响应类型
     */
    public final TypeReference responseType;
    /**
     * 响应回调
     */
    public ResponseCallback callback;
    /**
     * Passed to callback.onParams before the result of each HTTP response, but not on network
     * failure; it stays null unless a caller assigns it.
     */
    public Map<String, Object> extras;
    /**
     * 响应包装类
     */
    public final boolean wrapsResponse;


    /**
     * Sends a CheckTokenRequest with only the common signed fields. Success stores uid, token and
     * chat service in UserSession and passes the login data to the game's refresh callback when
     * one is set; an error that reaches onError logs out. It runs asynchronously, so the request
     * that triggered it has already been failed.
     */
    public final void refreshLogin() {

        ApiRequest<ResponseBean<LoginBean>> request = new CheckTokenRequest();
        request.setCallback(new ResponseCallback<ResponseBean<LoginBean>>() {
            @Override
            public void onSuccess(ResponseBean<LoginBean> data) {
                // save token
                UserSession.instance.saveLogin(data.getData().getUid(), data.getData().getToken(), data.getData().getChat_service());
                Log.e("loginOut", "1231312");
                if ( GameSdk.instance.getRefreshTokenCallback() != null) {
                    GameSdk.instance.getRefreshTokenCallback().refreshCallback(data.getData());
                }
            }

            @Override
            public void onError(ResponseBean error) {
                //  loginout
                GameSdk.instance.logout();
            }
        });
        request.sendSigned();
    }

    /**
     * A subclass returns false to get the raw body string in onSuccess with no ResponseBean
     * decoding or code check.
     */
    public boolean usesResponseWrapper() {
        return true;
    }

    /**
     * super() runs first, so the client listener, URL and headers are set before these two fields.
     * Both overrides run before the subclass's own field initializers, so they must not read
     * subclass instance fields.
     */
    public ApiRequest() {
        // 1 转换响应类型
        responseType = getResponseType();
        // 2 配置包装类
        wrapsResponse = usesResponseWrapper();
    }

    /**
     * 子类实现，返回具体的响应类型
     */
    public abstract TypeReference getResponseType();

    /**
     * 下面所有请求都会到这里 添加公共参数
     */
    public final Map<String, Object> signParams(Map<String, Object> params) {
        // A null map, as from sendSigned, becomes a new one. The common fields below overwrite
        // caller keys of the same name and are written into the caller's own map.
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("appid", AppConfig.appId);// 游戏sdk 的 appid
        params.put("game_id", AppConfig.gameId);// 游戏 gameid
        params.put("promote_id", AppConfig.promoteId);// 渠道 promoteId
        params.put("package_name", AppPackageHelper.getAppPackageName());// 包名
        params.put("id", AppConfig.channel);
        // Signing and sending both use this stripped copy, so the signed text matches the values
        // actually sent.
        Map<String, Object> handleParams = removeSpaces(params);
        // 参数拼接成字符串
        String signText = TokenDecoder.mapToString(handleParams);
        // 转换成get请求的参数
        signText = signText.replace(", ", "&").replace("{", "").replace("}", "");
        // For example, if mapToString gives {appid=1, game_id=2}, the sign is taken over
        // appid=1&game_id=2. String values no longer hold spaces, so a comma and space inside one
        // cannot pass for a separator.
        try {
            handleParams.put("sign", TokenDecoder.sign(signText, AppConfig.signKey));
        } catch (Exception e) {
            // If signing throws, the exception is printed and the map is still returned and sent,
            // without a sign field.
            e.printStackTrace();
        }
        return handleParams;
    }

    /**
     * 去掉字符串参数里的空格
     */
    public final Map<String, Object> removeSpaces(Map<String, Object> params) {
        // Builds a new map and leaves the input unchanged. Only the space character is removed,
        // not tabs or newlines, so "a b c" becomes "abc". Non-String values such as numbers pass
        // through as they are.
        Map<String, Object> handleParams = new HashMap<>();
        for (String filterName : params.keySet()) {
            Object value = params.get(filterName);
            if (value instanceof String) {
                handleParams.put(filterName, ((String) value).replaceAll(" ", ""));
            } else {
                handleParams.put(filterName, value);
            }
        }
        return handleParams;
    }

    @Override
    public void sendGet(Map<String, Object> params) {
        // Params are signed before BaseNetworkRequest picks the plain GET or the GET with headers.
        params = signParams(params);
        super.sendGet(params);
    }

    @Override
    public void sendPost(Map<String, Object> params) {
        super.sendPost(signParams(params));
    }

    /**
     * 只带公共参数发送一次 POST 请求
     */
    public void sendSigned() {
        // The POST body holds only the common fields and the sign.
        super.sendPost(signParams(null));
    }

    @Override
    public void handleResponse(int code, String responseStr) {
        Log.e("responseStr111", responseStr);
        // 1 判空
        if (callback == null)
            return;
        //2 额外的数据
        callback.onParams(extras);
        //3 回调数据
        if (code == HttpURLConnection.HTTP_OK) {
            // Success needs both a parse into responseType and a body code of 200. Otherwise the
            // body is parsed again as a plain ResponseBean so its code can go to handleErrorCode.
            // If that parse also fails, the callback gets code -2 with the data_error text.
            if (wrapsResponse && responseType != null) {
                Object result = JsonUtils.fromJson(responseStr, responseType);
                if (result != null && ((ResponseBean) result).getCode() == 200) {
                    callback.onSuccess(result);
                } else {
                    ResponseBean responseBean = JsonUtils.fromJson(responseStr, new TypeReference<ResponseBean>() {
                    });
                    if (responseBean != null) {
                        handleErrorCode(responseBean);
                    } else {
                        // 数据解析异常
                        responseBean = new ResponseBean<>();
                        responseBean.setCode(-2);
                        responseBean.setMsg(GameSdk.getContext().getString(ResourceUtil.getStringId("data_error")));
                        callback.onError(responseBean);
                    }
                }
            } else {
                // 没有具体响应类型，或者不需要包装类
                if (wrapsResponse && responseType == null) {
                    // With no response type, onSuccess gets the plain ResponseBean itself, with
                    // its data decoded without a target type.
                    ResponseBean data = JsonUtils.fromJson(responseStr, new TypeReference<ResponseBean>() {
                    });
                    if (data != null) {
                        if (data.getCode() == 200) {
                            callback.onSuccess(data);
                        } else {
                            // 给不同的code json空处理
                            handleErrorCode(data);
                        }
                    } else {
                        // 数据解析异常
                        ResponseBean responseBean = new ResponseBean();
                        responseBean.setCode(-2);
                        responseBean.setMsg(GameSdk.getContext().getString(ResourceUtil.getStringId("data_error")));
                        callback.onError(responseBean);
                    }
                } else {
                    // When wrapsResponse is false, the raw body string goes to onSuccess whatever
                    // responseType says, and no code is checked.
                    callback.onSuccess(responseStr);
                }
            }
        } else {
            // A non-200 HTTP status reaches onError with its parsed body, or as a failed request
            // when the body does not parse.
            ResponseBean data = JsonUtils.fromJson(responseStr, new TypeReference<ResponseBean>() {
            });
            if (data != null) {
                callback.onError(data);
            } else {
                // So a 500 whose body is not JSON reaches onError as code -1, the same as a
                // network failure.
                handleFailure();
            }
        }
    }

    @Override
    public void handleFailure() {
        if (callback != null) {
            ResponseBean responseBean = new ResponseBean();
            responseBean.setCode(-1);
            responseBean.setMsg(GameSdk.getContext().getString(ResourceUtil.getStringId("request_defeat")));
            callback.onError(responseBean);
        }
    }

    public final void handleErrorCode(ResponseBean data) {
        // Called only with a parsed body whose code is not 200. For the logout codes and 50007,
        // the server's body never reaches the callback.
        switch (data.getCode()) {
            case 50001:
            case 50002:
            case 50003:
            case 50004:
            // These codes log out without calling the callback, so the caller's onError does not
            // run. 50005 is not listed and falls to default.
            case 50006:
                // 退出登录
                GameSdk.instance.logout();
                Log.e("loginOut", "222222222Code" + data.getCode());
                break;
            case 50007:
                // 刷新登录，本次请求按失败回调
                refreshLogin();
                if (callback != null) {
                    ResponseBean responseBean = new ResponseBean();
                    responseBean.setCode(-1);
                    responseBean.setMsg(GameSdk.getContext().getString(ResourceUtil.getStringId("request_defeat")));
                    callback.onError(responseBean);
                }
                break;
            default:
                if (callback != null) {
                    callback.onError(data);
                }
                break;
        }
    }

    /**
     * Must be called before sending, because handleResponse returns early when no callback is set.
     */
    public void setCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    /**
     * 所有的响应必须实现
     * 通用的callback
     *
     */
    public static abstract class ResponseCallback<T> {
        /**
         * Receives the object decoded as responseType, a plain ResponseBean, or the raw String,
         * depending on wrapsResponse and responseType.
         */
        public abstract void onSuccess(T data);

        /**
         * Gets server error bodies as they are, or a built ResponseBean with code -1 (request
         * failed) or -2 (unparsable 200 body).
         */
        public abstract void onError(ResponseBean error);

        /**
         * Called with extras before onSuccess or onError for each HTTP response; it does nothing
         * unless overridden.
         */
        public void onParams(Map<String, Object> params) {
        }
    }
}
