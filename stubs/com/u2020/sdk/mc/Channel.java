// Stand-in for the analytics module's sibling APK-channel library (channel ids packed in the APK); not the real library.
package com.u2020.sdk.mc;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * The channel JSON {"agentID", "siteID", "extraInfo": {...}}.
 */
public final class Channel {
    private final JSONObject json;

    Channel(JSONObject json) {
        this.json = json;
    }

    public long getAgentID() {
        return json.optLong("agentID");
    }

    public long getSiteID() {
        return json.optLong("siteID");
    }

    /**
     * extraInfo as a map (JSON numbers stay Integer/Long), or null when absent.
     */
    public Map<String, Object> getExtraInfo() {
        JSONObject extra = json.optJSONObject("extraInfo");
        if (extra == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = extra.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, extra.opt(key));
        }
        return map;
    }
}
