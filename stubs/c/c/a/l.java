// Stand-in for the Douyin attribution SDK (obfuscated package c.c.a): its init config; not the real SDK.
package c.c.a;

public class l {
    /** Receives the SDK's log lines. */
    public interface LogSink {
        void log(String message, Throwable throwable);
    }

    final String appId;
    LogSink sink;

    public l(String appId, String token) {
        this.appId = appId;
    }

    public void a(int channel) {
    }

    public void a(LogSink sink) {
        this.sink = sink;
    }

    public void a(boolean value) {
    }

    public void b(boolean value) {
    }

    public void c(boolean value) {
    }
}
