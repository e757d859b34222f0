/*
 * Resolves the app's agent, site and game IDs, reads manifest meta-data, and reads or writes one
 * small text file on shared external storage. Each ID getter tries three sources in order. First
 * is the Channel from MCReader.getChannel(context). Next is a JSON string that MCReader reads from
 * the META-INF entry built from CHANNEL_INI_PATH and the AppConfig channel prefix. Last is a
 * fallback: an assets file for agent and site, or the COMBER_APP_ID meta-data for the game. An
 * exception inside a getter is logged and leaves its result at 0. The media-file methods act only
 * when DeviceUtils.isExternalStorageReady passes.
 */
package com.u2020.sdk.logging.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.u2020.sdk.logging.event.AppConfig;
import com.u2020.sdk.mc.Channel;
import com.u2020.sdk.mc.MCReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;

import org.json.JSONObject;

public class ComberConfig {

    /**
     * In each pattern, %s takes AppConfig.getChannelPrefix(), so a prefix of "x" gives the assets
     * name "xComberGameConfig.ini"; the channel pattern always yields a path starting with
     * META-INF/.
     */
    public static final String GAME_CONFIG_INI_PATH = "%sComberGameConfig.ini";
    public static final String GAME_PLACE_INI_PATH = "%sComberGamePlace.ini";
    public static final String CHANNEL_INI_PATH = "META-INF/%sComberChannel.ini";

    /**
     * 获取当前APP的agentID
     *
     * @return agentID
     */
    public static long getAgentId(Context mContext) {
        // 0 is what callers get when no source yields an agent ID or any step throws.
        long result = 0;
        try {
            String channel = null;
            Channel mcChannel = MCReader.getChannel(mContext);
            // The META-INF JSON is read only when no Channel is found, so a Channel always wins
            // over the JSON and the assets file.
            if (mcChannel == null) {
                channel = MCReader.getChannel(mContext, String.format(CHANNEL_INI_PATH, AppConfig.getChannelPrefix()));
            }
            if (mcChannel != null) {
                result = mcChannel.getAgentID();
            } else if (!TextUtils.isEmpty(channel)) {
                JSONObject channelJson = new JSONObject(channel);
                // optLong gives 0 when agentID is absent or not numeric, and that 0 is returned
                // without falling through to the assets file.
                result = channelJson.optLong("agentID");
            } else {
                String fileName = String.format(GAME_CONFIG_INI_PATH, AppConfig.getChannelPrefix());
                // The assets file must hold only the decimal number; a trailing newline or any
                // other text makes parseLong throw, and the catch leaves 0.
                InputStream is = mContext.getAssets().open(fileName);
                byte[] buffer = new byte[is.available()];
                is.read(buffer);
                is.close();
                result = Long.parseLong(new String(buffer, "UTF-8"));
            }

        } catch (Exception e) {
            Logger.debug("getAgentId", e);
        }
        return result;
    }

    /**
     * 获取当前APP的placeID
     *
     * @return PlaceID
     */
    public static long getSiteId(Context mContext) {
        // Same three-source lookup as getAgentId, reading siteID from the Channel or JSON and the
        // GAME_PLACE_INI_PATH asset as the last resort.
        long result = 0;
        try {
            String channel = null;
            Channel mcChannel = MCReader.getChannel(mContext);
            if (mcChannel == null) {
                channel = MCReader.getChannel(mContext, String.format(CHANNEL_INI_PATH, AppConfig.getChannelPrefix()));
            }
            if (mcChannel != null) {
                result = mcChannel.getSiteID();
            } else if (!TextUtils.isEmpty(channel)) {
                JSONObject channelJson = new JSONObject(channel);
                result = channelJson.optLong("siteID");
            } else {
                String fileName = String.format(GAME_PLACE_INI_PATH, AppConfig.getChannelPrefix());
                InputStream is = mContext.getAssets().open(fileName);
                byte[] buffer = new byte[is.available()];
                is.read(buffer);
                is.close();
                result = Long.parseLong(new String(buffer, "UTF-8"));
            }
        } catch (Exception e) {
            // Failures are logged under the tag getPlaceId, not the method name.
            Logger.debug("getPlaceId", e);
        }
        return result;
    }


    /**
     * 获取当前APP的GameId
     */
    public static int getGameId(Context mContext) {
        // Returns an int. A Channel with null extra info yields 0 without trying the JSON or
        // meta-data sources.
        int result = 0;
        try {
            String channel = null;
            Channel mcChannel = MCReader.getChannel(mContext);
            if (mcChannel == null) {
                channel = MCReader.getChannel(mContext, String.format(CHANNEL_INI_PATH, AppConfig.getChannelPrefix()));
            }
            if (mcChannel != null) {
                if (mcChannel.getExtraInfo() != null) {
                    // The extra-info value is cast and unboxed: a missing gameID key or a
                    // non-Integer value throws, and the catch returns 0.
                    result = (Integer) mcChannel.getExtraInfo().get("gameID");
                }
            } else if (!TextUtils.isEmpty(channel)) {
                JSONObject channelJson = new JSONObject(channel);
                result = channelJson.optInt("gameID");
            } else {
                // getMetaDataInt gives 0 when the key is absent or holds a non-int value, such as
                // a string.
                result = getMetaDataInt(mContext, "COMBER_APP_ID");
            }
        } catch (Exception e) {
            Logger.debug("getGameId", e);
        }
        return result;
    }

    public static String readLocalMedia(Context context) {
        // Returns null when storage isn't usable, and an empty string when the file is missing.
        // Otherwise it returns the file's lines joined with their line breaks dropped, e.g. lines
        // "ab" and "cd" give "abcd".
        if (DeviceUtils.isExternalStorageReady(context)) {
            String fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tencent/mms/media";
            //判断文件是否存在
            StringBuilder stringBuilder = new StringBuilder();
            try {
                File mediaFile = new File(fileName);
                if (mediaFile.exists()) {
                    //输入流
                    BufferedReader bufferedReader = new BufferedReader(new FileReader(mediaFile));
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line);
                    }
                    bufferedReader.close();
                }
            } catch (Exception e) {
            }
            // Read errors are swallowed, so any text gathered before a failure is still returned.
            return stringBuilder.toString();
        }
        return null;
    }

    public static void writeLocalMedia(Context context, String value) {
        // Replaces the whole content of the same file readLocalMedia reads, creating the folder
        // and file as needed. It does nothing when storage isn't ready, and any exception is
        // ignored.
        if (DeviceUtils.isExternalStorageReady(context)) {
            String dirName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tencent/mms";
            try {
                File mediaDir = new File(dirName);
                File mediaFile = new File(mediaDir, "media");
                if (!mediaDir.exists()) {
                    // If mkdirs fails the file isn't created here; the FileOutputStream below
                    // still tries to open it, and a failure there is ignored.
                    if (mediaDir.mkdirs()) {
                        mediaFile.createNewFile();
                    }
                } else {
                    if (!mediaFile.exists()) {
                        mediaFile.createNewFile();
                    }
                }
                FileOutputStream outputStream = new FileOutputStream(mediaFile);
                // getBytes uses the platform default charset; a null value throws inside the try
                // and nothing is written.
                outputStream.write(value.getBytes());
                outputStream.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Converts the stored value with String.valueOf, so numeric or boolean entries come back as
     * text. Returns null when the key, the meta-data bundle or the package lookup is missing.
     */
    public static String getMetaDataString(Context mContext, String key) {
        PackageManager packageManager = mContext.getPackageManager();
        try {
            ApplicationInfo ai = packageManager.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaBundle = ai.metaData;
            if (null != metaBundle) {
                Object value = metaBundle.get(key);
                if (null != value) {
                    return String.valueOf(value);
                }
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Returns 0 for an absent key, a non-int value, a missing bundle or a failed lookup, so a 0
     * result can't be told apart from a real 0.
     */
    public static int getMetaDataInt(Context mContext, String key) {
        int result = 0;
        PackageManager packageManager = mContext.getPackageManager();
        try {
            ApplicationInfo ai = packageManager.getApplicationInfo(mContext.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaBundle = ai.metaData;
            if (null != metaBundle) {
                result = metaBundle.getInt(key);
            }
        } catch (Exception e) {
        }
        return result;
    }
}
