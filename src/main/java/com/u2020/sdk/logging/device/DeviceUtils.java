/*
 * Static helpers that gather device and package facts for the logging code. They cover permission
 * checks, external-storage readiness, device and Android IDs, app version and name, process
 * identity, network state, MD5 hashing and duration checks. Several helpers branch on whether both
 * the running OS and the app's targetSdkVersion are at Android Q or later; if so, external storage
 * and phone-state reads are skipped. Most lookups that fail fall back to false, null, 0 or an
 * empty string rather than throwing. ComberConfig depends on isExternalStorageReady, and
 * getDeviceId depends on hasPermissions.
 */
package com.u2020.sdk.logging.device;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUtils extends DeviceUtil {
    /**
     * isExternalStorageReady requires both of these to be granted.
     */
    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * getDeviceId checks this before reading the phone identifier, and hasRequiredPermissions adds
     * it to its list below Q.
     */
    public static final String[] PHONE_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE
    };
    /**
     * The manifest must declare these on every OS level for hasRequiredPermissions to pass.
     */
    private static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE
    };
    /**
     * Hex digit mapping.
     */
    private static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F'
    };
    /**
     * Created once in the static block and stays null if MD5 is unavailable, in which case md5
     * returns its input unhashed. It is shared state, touched only inside the synchronized md5.
     */
    private static MessageDigest md5Digest = null;

    static {
        try {
            md5Digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException ex) {
            Logger.debug(ex.getMessage());
        }
    }

    /**
     * Checks the manifest's requested permissions, not runtime grants. It returns true only when
     * every required name is declared. A null package info, an empty request list or any throwable
     * gives false.
     */
    public static boolean hasRequiredPermissions(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissions = packageInfo == null ? null : packageInfo.requestedPermissions;
            String[] required = REQUIRED_PERMISSIONS;

            // Android Q and later not require READ_PHONE_STATE
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.Q) {
                // Below Q on both OS and target SDK, builds a four-entry array: READ_PHONE_STATE
                // first, then the three base permissions.
                required = new String[PHONE_PERMISSIONS.length + required.length];
                System.arraycopy(PHONE_PERMISSIONS, 0, required, 0, PHONE_PERMISSIONS.length);
                System.arraycopy(REQUIRED_PERMISSIONS, 0, required, PHONE_PERMISSIONS.length, REQUIRED_PERMISSIONS.length);
            }

            boolean containAll = permissions != null && permissions.length > 0 && Arrays.asList(permissions).containsAll(Arrays.asList(required));

            if (!containAll) {
                StringBuilder builder = new StringBuilder();
                for (String p : required) {
                    builder.append(" ").append(p).append(" ");
                }
                // The log message names every required permission, not only the missing ones.
                builder.append("are required!");
                Logger.info(builder.toString());
            }
            return containAll;
        } catch (Throwable e) {
            Logger.debug("PermissionGroup", e);
            return false;
        }
    }

    public static boolean isExternalStorageReady(Context context) {
        // Android Q and later not use external storage
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q) {
            return false;
        }

        for (String p : STORAGE_PERMISSIONS) {
            if (context.checkCallingOrSelfPermission(p) == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }

        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取deviceId
     *
     * @param context 上下文
     * @return deviceId
     */
    public static String getDeviceId(Context context) {
        String imei;
        // The result always starts with the Android ID and a hyphen, e.g. "abc-". A null Android
        // ID becomes "null-" through string concatenation.
        String deviceId = getAndroidId(context) +
                "-";

        // Android Q and later not use READ_PHONE_STATE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q) {
            return deviceId;
        }

        // The phone identifier is appended only below Q with READ_PHONE_STATE granted. If the call
        // throws, the hyphen-ended ID is kept; a null return appends the text "null".
        if (hasPermissions(context, PHONE_PERMISSIONS)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                try {
                    imei = tm.getDeviceId();
                    Logger.info("imei_" + imei);
                    deviceId += imei;
                } catch (Exception ignored) {
                }
            }
        }

        return deviceId;
    }

    /**
     * 获取androidId
     *
     * @param context 上下文
     * @return androidId
     */
    public static String getAndroidId(Context context) {
        // Looks up ANDROID_ID through Settings.System while using the Settings.Secure key
        // constant.
        return Settings.System.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static String getAppVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        // This default survives only when the package lookup throws NameNotFoundException.
        String versionName = "$Revision: df3d962eabe7 $";
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return versionName;
    }

    public static int getAppVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        // Stays 0 when the package lookup fails.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            // True only when there is an active network and its isAvailable reports true.
            if (info != null && (info.isAvailable())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMainProcess(Context context) {
        String mainProcessName = context.getPackageName();
        String myName = getCurrentProcessName(context);
        // The main process is the one named exactly like the package. An unknown current name,
        // null, counts as a sub-process.
        if (myName != null && myName.equals(mainProcessName)) {
            Logger.debug("Application isMainProcess:" + myName);
            return true;
        } else {
            Logger.debug("Application isSubProcess:" + myName);
            return false;
        }
    }

    public static String getAppName(Context ctx) {
        String appName = null;
        try {
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(
                    ctx.getPackageName(), 0);
            // Prefers the application's label resource. If that is 0, fails or is empty, it falls
            // back to a string resource named app_name, and returns null when neither exists.
            int labelRes = packageInfo.applicationInfo.labelRes;
            if (labelRes != 0) {
                appName = ctx.getResources().getString(labelRes);
            }
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(appName)) {
            int identifier = DeviceUtils.getResourceId(ctx, "string", "app_name");
            if (identifier != 0) {
                appName = ctx.getResources().getString(identifier);
            }
        }
        return appName;
    }

    public static String getSignatureMd5(Context context) {
        try {
            // Feeds every signing certificate's bytes, in array order, into one MD5 and returns
            // uppercase hex via toHexString. With no signatures the result is the MD5 of empty
            // input; any exception gives an empty string.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signs = packageInfo.signatures;
            MessageDigest md = MessageDigest.getInstance("MD5");
            if (signs != null) {
                for (Signature signature : signs) {
                    md.update(signature.toByteArray());
                }
            }
            byte[] digest = md.digest();
            return toHexString(digest);
        } catch (Exception e) {
            return "";
        }
    }

    private static String getCurrentProcessName(Context context) {
        // Scans running processes for the entry whose pid matches this process. Returns null when
        // the service, the list or a match is missing.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processList = null;
        try {
            processList = activityManager.getRunningAppProcesses();
        } catch (Exception ignored) {
        }
        if (processList == null) {
            return null;
        }

        for (ActivityManager.RunningAppProcessInfo info : processList) {
            if (info.pid == pid) {
                return info.processName;
            }
        }

        return null;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        // Stops at the first denied permission, logging it as recommended and returning false; an
        // empty array returns true.
        for (String p : permissions) {
            if (context.checkCallingOrSelfPermission(p) == PackageManager.PERMISSION_DENIED) {
                Logger.info(String.format("%s is recommended", p));
                return false;
            }
        }
        return true;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static int checkDuration(String name, long duration, TimeUnit unit) {
        // Converts a duration to whole milliseconds as an int. For example, 2 seconds gives 2000,
        // and a duration of 0 returns 0. 500 microseconds converts to 0 and throws "too small". A
        // negative duration, a null unit, or more than Integer.MAX_VALUE milliseconds also throws.
        if (duration < 0) {
            throw new IllegalArgumentException(name + " < 0");
        }
        if (unit == null) {
            throw new NullPointerException("unit == null");
        }
        long millis = unit.toMillis(duration);
        if (millis > Integer.MAX_VALUE) {
            throw new IllegalArgumentException(name + " too large.");
        }
        if (millis == 0 && duration > 0) {
            throw new IllegalArgumentException(name + " too small.");
        }
        return (int) millis;
    }

    /**
     * Computes the checksum of a string.
     */
    public static synchronized String md5(String s) {
        // Without an MD5 digest the input string is returned as-is.
        if (md5Digest == null) {
            return s;
        }
        // digest() also resets the shared digest for the next call. Because the method is
        // synchronized, concurrent callers can't interleave their bytes.
        md5Digest.update(s.getBytes());
        byte[] digest = md5Digest.digest();
        StringBuilder hexString = new StringBuilder(digest.length * 2);
        char[] hexChars = {
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'
        };
        // Emits lowercase hex, two characters per byte, e.g. byte 0x3C gives "3c"; toHexString
        // emits uppercase instead.
        for (byte aDigest : digest) {
            int digestInt = aDigest & 0xff;
            int hi = (digestInt & 0xf0) >> 4;
            int lo = digestInt & 0xf;
            hexString.append(hexChars[hi]);
            hexString.append(hexChars[lo]);
        }
        return hexString.toString();
    }

    public static JSONObject mergeInto(Map<String, Object> map, JSONObject into) throws JSONException {
        // Copies each entry into the given object and returns that same object. putOpt skips
        // entries whose key or value is null, and an existing key is overwritten.
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            into.putOpt(entry.getKey(), entry.getValue());
        }
        return into;
    }

    public static int getResourceId(Context context, String type, String name) {
        Resources resources = context.getResources();
        // Returns 0 when no resource with that type and name exists in this package.
        return resources.getIdentifier(name, type, context.getPackageName());
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Upper nibble first, then lower, in uppercase, e.g. byte 0x3C gives "3C". Masking
            // keeps negative bytes inside the 0 to 15 index range.
            sb.append(HEX_DIGITS[(bytes[i] & 0xf0) >>> 4])
                    .append(HEX_DIGITS[bytes[i] & 0x0f]);
        }
        return sb.toString();
    }

    public static String getPlatform() {
        return "android";
    }
}
