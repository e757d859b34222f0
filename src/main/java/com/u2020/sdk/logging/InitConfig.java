/*
 * Holds the settings for SDK start-up. Instances can only be made through the nested Builder:
 * Builder.create(context), then chained setters, then build. Unset fields keep the Builder's
 * defaults: channel 1, agent 100000, site 100000, skipSession true, a 60-second session time and a
 * 30-second interval time. InitConfig has only getters, so a built config can't be changed through
 * its own API.
 */
package com.u2020.sdk.logging;

import android.content.Context;

import com.u2020.sdk.logging.error.InitialException;

import java.util.concurrent.TimeUnit;

public class InitConfig {
    private int appId;
    private String appKey;
    private String appSecret;
    private int channel;
    private int agent;
    private int site;
    private boolean skipSession;
    private String domain;

    /**
     * Always between 60 and 300 and a multiple of 60, since it is either the default 60 or comes
     * from setSessionTime.
     */
    private long sessionTime; // in second
    @Deprecated
    private long intervalTime;

    private Context context;
    private String platform;
    private Logger logger;


    /**
     * Private, so Builder.build is the only place outside this class that creates instances.
     */
    private InitConfig() {
    }

    public int getAgent() {
        return agent;
    }

    public int getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public int getChannel() {
        return channel;
    }

    public Context getContext() {
        return context;
    }

    public String getDomain() {
        return domain;
    }

    @Deprecated
    public long getIntervalTime() {
        return intervalTime;
    }

    public Logger getLogger() {
        return logger;
    }

    public String getPlatform() {
        return platform;
    }

    public long getSessionTime() {
        return sessionTime;
    }

    public int getSite() {
        return site;
    }

    public boolean skipSession() {
        return skipSession;
    }

    /**
     * 用于SDK init建造配置的Builder
     */
    public static class Builder {
        private int appId;
        private String appKey;
        private String appSecret;
        /**
         * Defaults that build copies when the matching setter is never called.
         */
        private int channel = 1;
        private int agent = 100000;
        private int site = 100000;
        private boolean skipSession = true;
        private String domain;

        private long sessionTime;
        /**
         * Final with no setter, so every config gets the value from the initializer block.
         */
        private final long intervalTime;


        private Context context;
        private String platform;
        private Logger logger;

        {
            // 1 minute gives 60 seconds, and 30 * 1000 milliseconds gives 30 seconds.
            sessionTime = TimeUnit.MINUTES.toSeconds(1);
            intervalTime = TimeUnit.MILLISECONDS.toSeconds(30 * 1000);
        }

        /**
         * The context is stored as given, with no null check.
         */
        private Builder(Context context) {
            this.context = context;
        }

        public static Builder create(Context context) {
            return new Builder(context);
        }

        /**
         * Copies each builder field into a new config. Later setter calls on the same builder
         * don't change configs that were already built.
         */
        public InitConfig build() {
            InitConfig config = new InitConfig();
            config.appId = appId;
            config.appKey = appKey;
            config.appSecret = appSecret;
            config.domain = domain;

            config.platform = platform;
            config.channel = channel;
            config.agent = agent;
            config.site = site;
            config.skipSession = skipSession;

            config.sessionTime = sessionTime;
            config.intervalTime = intervalTime;
            config.logger = logger;

            config.context = context;

            return config;
        }

        public Builder setAgent(int agent) {
            this.agent = agent;
            return this;
        }

        public Builder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public Builder setChannel(int channel) {
            this.channel = channel;
            return this;
        }

        public Builder setDomain(String domain) {
            this.domain = domain;
            return this;
        }

        public Builder setLogger(Logger logger) {
            this.logger = logger;
            return this;
        }

        public Builder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        public Builder setSessionTime(long sessionTime) {
            // Both bounds are inclusive, so 60 and 300 are accepted and 59 or 301 throw
            // InitialException.
            long MIN = TimeUnit.MINUTES.toSeconds(1);
            long MAX = TimeUnit.MINUTES.toSeconds(5);

            if (sessionTime < MIN) {
                throw new InitialException(sessionTime + " too small(< 1min.)");
            }
            if (sessionTime > MAX) {
                throw new InitialException(sessionTime + " too large(> 5min.)");
            }

            // session time will be multiple of 60
            this.sessionTime = sessionTime / 60 * 60;

            return this;
        }

        public Builder setSite(int site) {
            this.site = site;
            return this;
        }

        public Builder skipSession(boolean skip) {
            this.skipSession = skip;
            return this;
        }

    }

}
