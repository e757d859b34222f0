/*
 * Checks and normalizes the inputs of a logging SDK before an event is built. Init values are
 * taken from ComberConfig first and from the caller's argument second, and InitialException is
 * thrown when neither is valid. JSON payloads for roles, actions, orders and users have their
 * known fields rewritten in place as fixed types, and any parse or type failure becomes a
 * DataTypeException. Event names map to log keys through resolveLogKey, and isPlatformCustomEvent
 * and tagCustomEvent build on that mapping. handleEventTrigger gates onStart and onActivate by
 * reading and writing LocalStore state: the last start time and the activation flag.
 */
package com.u2020.sdk.logging.event;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.u2020.sdk.logging.error.DataTypeException;
import com.u2020.sdk.logging.error.InitialException;
import com.u2020.sdk.logging.error.InvokeOnMainThreadException;
import com.u2020.sdk.logging.device.ComberConfig;
import com.u2020.sdk.logging.device.DeviceUtils;
import com.u2020.sdk.logging.device.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件参数校验与规范化工具。
 */
public class EventValidator {

    /**
     * 断言对象非空，否则抛出 NullPointerException。
     *
     * @param target 待校验对象
     * @param <T>    对象类型
     * @return 非空的原对象，便于链式调用
     */
    public static <T> T requireNonNull(T target) {
        if (target == null) {
            // The message is fixed and generic, so the caller cannot tell which value was null;
            // use the two-argument overload when that matters.
            throw new NullPointerException("Something is NULL");
        }
        return target;
    }

    /**
     * 断言对象非空，否则以指定信息抛出 NullPointerException。
     *
     * @param target  待校验对象
     * @param message 异常信息
     * @param <T>     对象类型
     * @return 非空的原对象
     */
    public static <T> T requireNonNull(T target, String message) {
        if (target == null) {
            throw new NullPointerException(message);
        }
        return target;
    }

    /**
     * 检测调用栈中是否包含 {@code Instrumentation.callApplicationOnCreate}，
     * 即当前是否处于 Application.onCreate 的调用过程中。
     *
     * @return true 表示调用来自 Application.onCreate
     */
    public static boolean isInstrumentationRunning() {
        // Building a Throwable captures the current thread's whole stack, so each call walks every
        // frame.
        StackTraceElement[] trace = new Throwable().getStackTrace();
        for (StackTraceElement e : trace) {
            String clz = e.getClassName();
            String method = e.getMethodName();
            // Both the class name and the method name must match exactly. A match in any frame
            // returns true, so calls nested at any depth under callApplicationOnCreate count.
            if (clz.equals("android.app.Instrumentation")
                    && method.equals("callApplicationOnCreate")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 优先取配置中的数值，其次取传入值；两者均无效时抛出 InitialException。
     */
    public static int resolveSiteId(Context context, int value, String message) {
        // The config value is cast to int before the check, and any config value above zero wins
        // even when a valid argument was passed.
        int configValue = (int) ComberConfig.getSiteId(context);
        if (configValue > 0) {
            return configValue;
        }
        // With a config value of 0, an argument of 0 throws, while an argument of 5 returns 5.
        if (value < 1) {
            throw new InitialException(message);
        }
        return value;
    }

    /**
     * 判断是否为 onStart 事件。
     */
    public static boolean isStartEvent(String eventType) {
        return "onStart".equals(eventType);
    }

    /**
     * 判断事件是否归入平台自定义日志。
     */
    public static boolean isPlatformCustomEvent(String eventType) {
        // Any name that resolveLogKey does not map explicitly counts as custom, including null and
        // names like "onFoo".
        return "ods_platform_custom_log".equals(resolveLogKey(eventType));
    }

    /**
     * 判断名称中既不含 onTattoo 也不含模拟器日志 Key。
     */
    public static boolean isNotTattooRelated(String name) {
        // This is a substring test, so it matches both event names and log keys, such as the
        // "ods_is_simulator_log" returned for "onTattoo". A null name throws NullPointerException.
        return !name.contains("onTattoo") && !name.contains("ods_is_simulator_log");
    }

    /**
     * 校验 agentId 是否满足最小值。
     *
     * @param agentId   待校验的 agentId
     * @param validation 非法时的异常提示
     * @return 校验通过的 agentId
     */
    public static int requirePositive(int agentId, String validation) {
        if (agentId < 1) {
            throw new InitialException(validation);
        }
        return agentId;
    }

    /**
     * 校验动作事件参数。
     *
     * @param scheme 参数对象
     * @return 校验通过的参数对象
     */
    public static JSONObject validateActionParams(JSONObject scheme) {
        // Role fields are checked first, and their DataTypeException escapes directly. A null
        // scheme becomes an empty object, which then fails the action_id check below.
        JSONObject normalized = sanitizeRoleJson(scheme);
        Exception failure = null;
        try {
            if (!normalized.has("action_id")) {
                throw new DataTypeException("ACTION_ID necessary is needed");
            }
            // A non-numeric action_id makes getInt throw a JSONException, which the catch below
            // rethrows as DataTypeException.
            int actionId = normalized.getInt("action_id");
            // Accepted values run from 1 to 6 inclusive, and only 6 also requires event_type.
            if (actionId < 1 || actionId > 6) {
                throw new DataTypeException("ACTION_ID is out of index");
            }
            if (actionId == 6) {
                if (!normalized.has("event_type")) {
                    throw new DataTypeException("EVENT_TYPE necessary is needed when ACTION_ID is 6");
                }
                // On Android, getString coerces the value to its string form, so a numeric
                // event_type is stored back as text.
                normalized.putOpt("event_type", normalized.getString("event_type"));
            }
            // The parsed int is written back, so an action_id given as the string "3" ends up
            // stored as the number 3.
            normalized.putOpt("action_id", actionId);
            if (normalized.has("action_param")) {
                String param = normalized.getString("action_param");
                // 仅用于校验 action_param 是合法的 JSON
                new JSONObject(param);
                normalized.putOpt("action_param", param);
            }
            return normalized;
        } catch (Exception e) {
            // Every failure is caught here, including the DataTypeExceptions thrown above, and
            // only its message is kept in a new DataTypeException.
            failure = e;
        }
        throw new DataTypeException(failure.getMessage());
    }

    /**
     * 规范化支付订单信息。
     *
     * @param order 订单参数
     * @return 规范化后的订单参数
     */
    public static JSONObject normalizeOrderParams(JSONObject order) {
        // A null order throws NullPointerException at the first has call. The catch turns it into
        // a DataTypeException whose message is null.
        Exception failure = null;
        try {
            if (order.has("product_id")) {
                order.putOpt("product_id", order.getString("product_id"));
            }
            if (order.has("product_name")) {
                order.putOpt("product_name", order.getString("product_name"));
            }
            if (order.has("product_desc")) {
                order.putOpt("product_desc", order.getString("product_desc"));
            }
            if (order.has("pay_money")) {
                // pay_money is stored as a double, so "6" becomes 6.0, while a non-numeric value
                // fails the whole call.
                order.putOpt("pay_money", order.getDouble("pay_money"));
            }
            if (order.has("order_id")) {
                order.putOpt("order_id", order.getString("order_id"));
            }
            if (order.has("cp_order_id")) {
                order.putOpt("cp_order_id", order.getString("cp_order_id"));
            }
            return order;
        } catch (Exception e) {
            failure = e;
        }
        throw new DataTypeException(failure.getMessage());
    }

    /**
     * 确认 SDK 已完成初始化，否则抛出 InitialException。
     */
    public static void ensureInitialized() {
        if (!AppConfig.isInitialized()) {
            throw new InitialException("请先初始化Comber");
        }
    }

    /**
     * 优先取配置中的整型值，其次取传入值；两者均无效时抛出 InitialException。
     */
    public static int resolveAppId(Context context, int value, String message) {
        // Unlike site and agent ids, the game id is used without a cast.
        int configValue = ComberConfig.getGameId(context);
        if (configValue > 0) {
            return configValue;
        }
        if (value < 1) {
            throw new InitialException(message);
        }
        return value;
    }

    /**
     * 优先取配置中的 agentId，其次取传入值；两者均无效时抛出 InitialException。
     */
    public static int resolveAgentId(Context context, int agentId, String message) {
        int configId = (int) ComberConfig.getAgentId(context);
        if (configId > 0) {
            return configId;
        }
        if (agentId < 1) {
            throw new InitialException(message);
        }
        return agentId;
    }

    /**
     * 禁止在主线程调用。
     */
    public static void ensureNotMainThread() {
        // The check compares thread identity, so it holds even inside a Handler on another Looper.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new InvokeOnMainThreadException();
        }
    }

    /**
     * 判断是否为 onActivate 事件。
     */
    public static boolean isActivateEvent(String eventType) {
        return "onActivate".equals(eventType);
    }

    /**
     * 解析 AppKey：优先取配置中的 COMBER_APP_KEY，其次取传入值。
     */
    public static String resolveAppKey(Context context, String appKey, String message) {
        // Empty metadata falls through to the argument. If both are null or empty,
        // InitialException is thrown.
        String value = ComberConfig.getMetaDataString(context, "COMBER_APP_KEY");
        if (!TextUtils.isEmpty(value)) {
            return value;
        } else if (TextUtils.isEmpty(appKey)) {
            throw new InitialException(message);
        } else {
            return appKey;
        }
    }

    /**
     * 解析 AppSecret：优先取配置中的 COMBER_APP_SECRET，其次取传入值。
     */
    public static String resolveAppSecret(Context context, String appSecret, String message) {
        String value = ComberConfig.getMetaDataString(context, "COMBER_APP_SECRET");
        if (!TextUtils.isEmpty(value)) {
            return value;
        } else if (TextUtils.isEmpty(appSecret)) {
            throw new InitialException(message);
        } else {
            return appSecret;
        }
    }

    /**
     * 日志未被静默时输出警告。
     */
    public static void warnUnlessMuted(Context context, String message) {
        if (!DeviceUtils.isLogMuted(context)) {
            Logger.warn(message);
        }
    }

    /**
     * 判断是否已完成激活（委托给 LocalStore）。
     */
    public static boolean isActivated(Context context) {
        return LocalStore.isActivated(context);
    }

    /**
     * 判断当前事件是否为 onTattoo（纹身）行为。
     */
    public static boolean isTattooEvent(String eventType) {
        return "onTattoo".equals(eventType);
    }

    /**
     * 判断当前是否为主进程。
     */
    public static boolean isMainProcess(Context context) {
        return DeviceUtils.isMainProcess(context);
    }

    /**
     * 注册 / 登录事件时，若公共参数中尚无 uid，则补齐本地保存的 uid 与用户名。
     */
    public static void fillUserIdentity(Context context, String eventType) {
        // Only register and login events are filled, and other event types leave the shared params
        // untouched.
        if ("onRegister".equals(eventType) || "onLogin".equals(eventType)) {
            EventParams params = AppConfig.getEventParams();
            // An existing uid is never overwritten. The stored values may be null, because
            // LocalStore returns null for empty entries.
            if (params != null && !params.getParams().containsKey("uid")) {
                params.put("uid", LocalStore.getUid(context));
                params.put("user_name", LocalStore.getUserName(context));
            }
        }
    }

    /**
     * 根据事件名解析对应的日志 Key。
     */
    public static String resolveLogKey(String eventType) {
        // Examples: "onStart" and "onActivate" give ods_device_action_log, the four payment events
        // give ods_pay_order_log, "onTattoo" gives ods_is_simulator_log, "onView" gives
        // ods_sdk_step_log, and anything else gives ods_platform_custom_log.
        if (!"onStart".equals(eventType) && !"onActivate".equals(eventType)) {
            if ("onRegister".equals(eventType)) {
                return "ods_uid_reg_log";
            } else if ("onLogin".equals(eventType)) {
                return "ods_uid_login_log";
            } else if ("onBind".equals(eventType)) {
                return "ods_user_info_log";
            } else if ("onGameAction".equals(eventType)) {
                return "ods_game_behavior_log";
            } else if (!"onCheckout".equals(eventType) && !"onViewPayment".equals(eventType) && !"onAddPaymentChannel".equals(eventType) && !"onPurchase".equals(eventType)) {
                return "onTattoo".equals(eventType) ? "ods_is_simulator_log" : ("onView".equals(eventType) ? "ods_sdk_step_log" : "ods_platform_custom_log");
            } else {
                return "ods_pay_order_log";
            }
        } else {
            return "ods_device_action_log";
        }
    }

    /**
     * 角色信息字段规整与类型约束；传入 null 时返回空对象。
     */
    public static JSONObject sanitizeRoleJson(JSONObject role) {
        Exception failure = null;
        // A null role yields a new empty object rather than an exception.
        if (role == null) {
            return new JSONObject();
        } else {
            try {
                if (role.has("server_id")) {
                    try {
                        // A numeric server_id such as "1001" is stored as the long 1001. A value
                        // such as "s1" fails getLong and is moved to server_id_str.
                        role.putOpt("server_id", role.getLong("server_id"));
                    } catch (Exception notNumber) {
                        // 非数值的 server_id 改存为字符串字段
                        try {
                            role.putOpt("server_id_str", role.getString("server_id"));
                            role.remove("server_id");
                        } catch (Exception e) {
                            failure = e;
                            // This exception is caught by the outer catch and wrapped again with
                            // the same message.
                            throw new DataTypeException(failure.getMessage());
                        }
                    }
                }

                if (role.has("server_name")) {
                    role.putOpt("server_name", role.getString("server_name"));
                }
                if (role.has("role_name")) {
                    role.putOpt("role_name", role.getString("role_name"));
                }
                if (role.has("role_id")) {
                    role.putOpt("role_id", role.getString("role_id"));
                }
                if (role.has("role_level")) {
                    role.putOpt("role_level", role.getInt("role_level"));
                }
                if (role.has("role_create_time")) {
                    role.putOpt("role_create_time", role.getLong("role_create_time"));
                }
                if (role.has("role_career")) {
                    role.putOpt("role_career", role.getString("role_career"));
                }
                if (role.has("role_sex")) {
                    int gender = role.getInt("role_sex");
                    // Only 1 and 2 are accepted, so a role_sex of 3 or 0 throws.
                    if (gender != 1 && gender != 2) {
                        throw new DataTypeException("ROLE_SEX应为1(男)或2(女)");
                    }
                    role.put("role_sex", gender);
                }
                if (role.has("vip_level")) {
                    role.putOpt("vip_level", role.getInt("vip_level"));
                }
                if (role.has("fight")) {
                    role.putOpt("fight", role.getLong("fight"));
                }
                if (role.has("remain_currency")) {
                    role.putOpt("remain_currency", role.getLong("remain_currency"));
                }
                if (role.has("cp_order_id")) {
                    role.putOpt("cp_order_id", role.getString("cp_order_id"));
                }
                return role;
            } catch (Exception e) {
                failure = e;
            }
        }
        // This line is reached only through the outer catch, so failure is always set here.
        throw new DataTypeException(failure.getMessage());
    }

    /**
     * 事件触发前置判定（onStart / onActivate）。
     */
    public static boolean handleEventTrigger(Context context, String eventType, JSONObject payload) {
        if ("onStart".equals(eventType)) {
            // optInt returns 0 for a missing or non-numeric key, so an onStart payload without
            // action_id 2 is rejected.
            if (payload == null || payload.optInt("action_id") != 2) {
                Logger.warn("onStart参数不合法");
                return false;
            }
            // isActionTimeout is true when now minus the stored start time exceeds 30. With no
            // stored time it compares against 0, so the first start passes.
            if (!LocalStore.isActionTimeout(context)) {
                Logger.warn("频繁的启动行为上报");
                Logger.debug("距离上次启动时间未超过30秒");
                return false;
            }
            Logger.debug("距离上次启动时间超过30秒");
            // The start time is saved only after the check passes, so rejected starts do not
            // extend the window.
            LocalStore.saveActionStartTime(context);
            // On API 23 and above without phone permissions, the start is accepted but
            // AppConfig.onStartGranted is skipped. Below API 23 it is always called.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !DeviceUtils.hasPermissions(context, DeviceUtils.PHONE_PERMISSIONS)) {
                return true;
            }
            AppConfig.onStartGranted();
            return true;
        } else if (isActivateEvent(eventType)) {
            // onActivate requires action_id 1, and each accepted call commits the activation flag
            // again.
            if (payload == null || payload.optInt("action_id") != 1) {
                Logger.warn("onActivate参数不合法");
                return false;
            }
            LocalStore.markActivated(context);
            return true;
        } else {
            // Every other event type passes without any check.
            return true;
        }
    }

    /**
     * 标记指定事件是否为平台自定义事件，并补齐 custom_type 字段。
     */
    public static boolean tagCustomEvent(String eventType, JSONObject payload) throws JSONException {
        boolean isCustom = isPlatformCustomEvent(eventType);
        if (isCustom) {
            // Only custom events get custom_type set to the event name and action_time set to now,
            // and other payloads are left unchanged.
            payload.putOpt("custom_type", eventType);
            payload.put("action_time", EventParams.TimeSource.now());
        }
        return isCustom;
    }

    /**
     * 用户信息字段规整。
     *
     * @return 参数对象非空时返回 true
     */
    public static boolean sanitizeUserJson(JSONObject payload) {
        try {
            if (payload.has("uid")) {
                // Every listed field is stored back as a string, so a numeric uid like 123 becomes
                // "123".
                payload.put("uid", payload.getString("uid"));
            }
            if (payload.has("user_name")) {
                payload.put("user_name", payload.getString("user_name"));
            }
            if (payload.has("true_name")) {
                payload.put("true_name", payload.getString("true_name"));
            }
            if (payload.has("id_card")) {
                payload.put("id_card", payload.getString("id_card"));
            }
            if (payload.has("email")) {
                payload.put("email", payload.getString("email"));
            }
            if (payload.has("qq")) {
                payload.put("qq", payload.getString("qq"));
            }
            if (payload.has("phone_number")) {
                payload.put("phone_number", payload.getString("phone_number"));
            }
            // An empty payload returns false. A null payload throws NullPointerException, which
            // becomes a DataTypeException.
            return payload.length() != 0;
        } catch (Exception e) {
            throw new DataTypeException(e.getMessage());
        }
    }
}
