// Stand-in for the Kuaishou attribution SDK (obfuscated package c.e.a.a): its init config and builder; not the real SDK.
package c.e.a.a.e;

import android.content.Context;

public class a_2 {
    public String appId;
    public String appName;

    public static a_2 a(Context context) {
        return new a_2();
    }

    public a_2 b(String appId) {
        this.appId = appId;
        return this;
    }

    public a_2 c(String appName) {
        this.appName = appName;
        return this;
    }

    public a_2 a(String appPackage) {
        return this;
    }

    public a_2 a(boolean debug) {
        return this;
    }

    /** Builds the config. */
    public a_2 a() {
        return this;
    }
}
