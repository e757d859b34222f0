package app.core;

/**
 * Base addresses of the two requests that do not go to AppConfig.sdkBaseUrl. Settings, like the
 * AppConfig addresses.
 */
public class HttpConstant {
    /** Anti-cheat session check (CheckSecurityRequest). */
    public static String Ali = "http://api-test.example";
    /** Anti-addiction text (AntiTextRequest). */
    public static String boxFindRealTest = "http://box-test.example";
}
