// Stand-in for the anti-cheat device SDK; not the real SDK.
// init makes one random session string; getSession answers it with code 10000 (null before init).
package net.security.device.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.UUID;

public class SecurityDevice {
    private static final SecurityDevice instance = new SecurityDevice();
    private SecuritySession session;

    /** Told the init result code. */
    public interface SecurityInitListener {
        void onInitFinish(int code);
    }

    /** A device session: code 10000 means valid. */
    public static class SecuritySession {
        private final String session;

        SecuritySession(String session) {
            this.session = session;
        }

        public int getCode() {
            return 10000;
        }

        public String getSession() {
            return session;
        }
    }

    public static SecurityDevice getInstance() {
        return instance;
    }

    public void asc(Activity activity) {
        Log.d("SecurityDevice", "asc " + activity);
    }

    public void init(Context context, String appKey, SecurityInitListener listener) {
        session = new SecuritySession(UUID.randomUUID().toString().replace("-", ""));
    }

    public SecuritySession getSession() {
        return session;
    }

    public String getVersion() {
        return "1.0.0-stand-in";
    }
}
