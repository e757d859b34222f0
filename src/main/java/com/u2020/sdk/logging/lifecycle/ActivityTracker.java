/*
 * Activity lifecycle callbacks that track whether any activity is started. On the first resume
 * where AppConfig enables it and LocalStore has no stored flag, they call Tattoo.env once. Starts
 * and stops adjust a running count. The static isBackground becomes true when the count reaches
 * zero and false on the next start. The env callback result is reduced to two fields and passed to
 * AppConfig.saveTattooInfo.
 */
package com.u2020.sdk.logging.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.u2020.sdk.env.Tattoo;
import com.u2020.sdk.logging.device.Logger;
import com.u2020.sdk.logging.event.AppConfig;
import com.u2020.sdk.logging.event.LocalStore;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Activities started and not yet stopped; isBackground follows it reaching 0.
     */
    private int activityCount;
    /**
     * Static, so every tracker instance and any reader share one flag.
     */
    public static boolean isBackground = false;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.debug(activity.getClass().getName() + " onActivityCreated");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activityCount++;
        isBackground = false;
        Logger.debug(activity.getClass().getName() + " onActivityStarted");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.debug(activity.getClass().getName() + " onActivityResumed");

        // The stored flag is saved right after Tattoo.env is called, before its callback runs and
        // even if the call throws, so the call is made at most once while that flag stays saved.
        if (AppConfig.isTattooEnabled() && !LocalStore.isTattooed(activity)) {
            Logger.debug("isTattoo");
            try {
                Tattoo.env(activity, new Tattoo.CallBack() {
                    @Override
                    public void onComplete(JSONObject jsonObject) {
                        try {
                            String json = jsonObject.toString();
                            Logger.debug(json);
                            // Re-parses the result's text, then reads keys a and c; optInt and
                            // optString turn missing keys into 0 and an empty string.
                            JSONObject result = new JSONObject(json);
                            JSONObject eventData = new JSONObject();
                            // isSimulator
                            eventData.putOpt("is_simulator", result.optInt("a"));
                            // cpu abis
                            eventData.putOpt("cpu_abi", result.optString("c"));
                            AppConfig.saveTattooInfo(eventData);
                        } catch (JSONException ignored) {
                        }
                    }
                });
            } catch (Throwable e) {
                Logger.error("Tattoo caught throwable", e);
            }
            LocalStore.saveTattooed(activity, true);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityCount--;
        // Only reaching exactly zero marks background; the next onActivityStarted clears it.
        if (activityCount == 0) {
            isBackground = true;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

}
