package com.u2020.sdk.logging.event;

import android.content.Context;
import android.text.TextUtils;

/**
 * 本地偏好存储门面。
 */
public class LocalStore {

    /** ODS 偏好文件 */
    private static final String PREF_ODS = "comber_ods";
    /** 用户身份偏好文件 */
    private static final String PREF_USR = "comber_usr";
    /** 统计行为偏好文件 */
    private static final String PREF_STAT = "comber_stat";

    /** 启动时间字段 */
    private static final String KEY_ACTION_START_TIME = "action_start_time";
    /** uid 字段 */
    private static final String KEY_UID = "uid_str";
    /** 用户名字段 */
    private static final String KEY_USER_NAME = "user_name";
    /** 媒体渠道 id 字段 */
    private static final String KEY_MEDIA_SITE_ID = "media_site_id";
    /** 激活标记字段 */
    private static final String KEY_ACTIVATION = "activation";
    /** 纹身标记字段 */
    private static final String KEY_TATTOO = "tattoo";

    /**
     * 记录最近一次启动的时间。
     *
     * @param context 上下文
     */
    public static void saveActionStartTime(Context context) {
        com.u2020.sdk.logging.device.PrefStore
                .put(context, PREF_ODS, KEY_ACTION_START_TIME, EventParams.TimeSource.now());
    }

    /**
     * 判断距离上次启动是否已超过 30 秒。
     *
     * @param context 上下文
     * @return true 表示距离上次启动已超过 30 秒
     */
    public static boolean isActionTimeout(Context context) {
        // The stored value must be a Long or the cast fails. The 0L default means a never-saved
        // time passes whenever now is above 30.
        long lastTime = (Long) com.u2020.sdk.logging.device.PrefStore
                .get(context, PREF_ODS, KEY_ACTION_START_TIME, 0L);
        long now = EventParams.TimeSource.now();
        // Strictly greater than 30 in the units of TimeSource.now(): last 100 and now 130 gives
        // false, now 131 gives true.
        return now - lastTime > 30L;
    }

    /**
     * 是否已记录激活。
     *
     * @param context 上下文
     */
    public static boolean isActivated(Context context) {
        return (Boolean) com.u2020.sdk.logging.device.PrefStore
                .get(context, PREF_STAT, KEY_ACTIVATION, false);
    }

    /**
     * 标记激活。
     *
     * @param context 上下文
     * @return 是否写入成功
     */
    public static boolean markActivated(Context context) {
        // This is the only writer in this class that reports whether the write succeeded.
        return com.u2020.sdk.logging.device.PrefStore
                .commit(context, PREF_STAT, KEY_ACTIVATION, true);
    }

    /**
     * 获取保存的 uid。
     *
     * @param context 上下文
     * @return uid 字符串；未保存时为 null
     */
    public static String getUid(Context context) {
        // The key is "uid_str", not "uid". An unsaved uid and an empty one both come back as null.
        String uid = (String) com.u2020.sdk.logging.device.PrefStore
                .get(context, PREF_USR, KEY_UID, "");
        return TextUtils.isEmpty(uid) ? null : uid;
    }

    /**
     * 获取用户名。
     *
     * @param context 上下文
     * @return 用户名；可能为 null
     */
    public static String getUserName(Context context) {
        String name = (String) com.u2020.sdk.logging.device.PrefStore
                .get(context, PREF_USR, KEY_USER_NAME, "");
        return TextUtils.isEmpty(name) ? null : name;
    }

    /**
     * 是否已打纹身标记。
     *
     * @param context 上下文
     */
    public static boolean isTattooed(Context context) {
        return (Boolean) com.u2020.sdk.logging.device.PrefStore
                .get(context, PREF_STAT, KEY_TATTOO, false);
    }

    /**
     * 获取媒体渠道 id。
     *
     * @param context 上下文
     * @return 媒体渠道 id；未保存时为 null
     */
    public static String getMediaSiteId(Context context) {
        String id = (String) com.u2020.sdk.logging.device.PrefStore
                .get(context, PREF_ODS, KEY_MEDIA_SITE_ID, "");
        return TextUtils.isEmpty(id) ? null : id;
    }

    /**
     * 持久化 uid。
     *
     * @param context 上下文
     * @param uid     待保存的 uid
     */
    public static void saveUid(Context context, String uid) {
        // Saving null or an empty string reads back as null through getUid.
        com.u2020.sdk.logging.device.PrefStore
                .put(context, PREF_USR, KEY_UID, uid);
    }

    /**
     * 持久化媒体渠道 id。
     *
     * @param context 上下文
     * @param siteId  媒体渠道 id
     */
    public static void saveMediaSiteId(Context context, String siteId) {
        com.u2020.sdk.logging.device.PrefStore
                .put(context, PREF_ODS, KEY_MEDIA_SITE_ID, siteId);
    }

    /**
     * 保存纹身标记。
     *
     * @param context 上下文
     * @param tattoo  是否已纹身
     */
    public static void saveTattooed(Context context, boolean tattoo) {
        com.u2020.sdk.logging.device.PrefStore
                .put(context, PREF_STAT, KEY_TATTOO, tattoo);
    }

    /**
     * 设置用户名。
     *
     * @param context 上下文
     * @param name    用户名
     */
    public static void saveUserName(Context context, String name) {
        com.u2020.sdk.logging.device.PrefStore
                .put(context, PREF_USR, KEY_USER_NAME, name);
    }
}
