/*
 * AppConfig reads this once when loaded; only 1 selects production addresses.
 */
package app.core;

public class Environment {
    // 1线上环境 2测试环境
    public static int environment = 1;
    //切记线上环境打出去包的时候，environment=1！！！！切记线上环境打出去包的时候，environment=1！！！！
}
