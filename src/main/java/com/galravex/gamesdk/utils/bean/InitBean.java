/*
 * A plain holder of string fields with one getter and one setter each and no checks or defaults.
 * Every field starts null and stays null unless set. null and "" therefore stay distinct, and
 * readers must handle both.
 */
package com.galravex.gamesdk.utils.bean;

/** Tracker keys of the promote answer; an empty value leaves that tracker off. */
public class InitBean {
    /**
     * The fields come in sets sharing a prefix, such as umeng_appkey with umeng_channel. Nothing
     * here ties the members of a set together, so one can be filled while its partner is null.
     */
    private String umeng_appkey;
    private String umeng_channel;
    private String jl_appkey;
    private String jl_channel;
    /**
     * The three ks_ fields are read and written separately, by their own accessors.
     */
    private String ks_appkey;
    private String ks_appname;
    private String ks_channek;
    /**
     * userActionSetId, appSecretKey and yourUserUniqueId share no prefix. Like the rest, they are
     * plain strings with no default.
     */
    private String userActionSetId;
    private String appSecretKey;
    private String yourUserUniqueId;
    /**
     * Four zx fields, each stored independently.
     */
    private String zxAppKey;
    private String zxAppSecret;
    private String zxDomain;
    private String zxPlatform;
    /**
     * The reYun pair, handled the same way as the other sets.
     */
    private String reYunAppKey;
    private String reYunChannelId;

    public InitBean() {
    }

    public String getUmeng_appkey() {
        return umeng_appkey;
    }

    /**
     * Setters store the value exactly as given, so " key " keeps its spaces and a null argument
     * resets the field.
     */
    public void setUmeng_appkey(String umeng_appkey) {
        this.umeng_appkey = umeng_appkey;
    }

    public String getUmeng_channel() {
        return umeng_channel;
    }

    public void setUmeng_channel(String umeng_channel) {
        this.umeng_channel = umeng_channel;
    }

    public String getJl_appkey() {
        return jl_appkey;
    }

    public void setJl_appkey(String jl_appkey) {
        this.jl_appkey = jl_appkey;
    }

    public String getJl_channel() {
        return jl_channel;
    }

    public void setJl_channel(String jl_channel) {
        this.jl_channel = jl_channel;
    }

    public String getKs_appkey() {
        return ks_appkey;
    }

    public void setKs_appkey(String ks_appkey) {
        this.ks_appkey = ks_appkey;
    }

    public String getKs_appname() {
        return ks_appname;
    }

    public void setKs_appname(String ks_appname) {
        this.ks_appname = ks_appname;
    }

    public String getKs_channek() {
        return ks_channek;
    }

    public void setKs_channek(String ks_channek) {
        this.ks_channek = ks_channek;
    }

    public String getUserActionSetId() {
        return userActionSetId;
    }

    public void setUserActionSetId(String userActionSetId) {
        this.userActionSetId = userActionSetId;
    }

    public String getAppSecretKey() {
        return appSecretKey;
    }

    public void setAppSecretKey(String appSecretKey) {
        this.appSecretKey = appSecretKey;
    }

    public String getYourUserUniqueId() {
        return yourUserUniqueId;
    }

    public void setYourUserUniqueId(String yourUserUniqueId) {
        this.yourUserUniqueId = yourUserUniqueId;
    }

    public String getZxAppKey() {
        return zxAppKey;
    }

    public void setZxAppKey(String zxAppKey) {
        this.zxAppKey = zxAppKey;
    }

    public String getZxAppSecret() {
        return zxAppSecret;
    }

    public void setZxAppSecret(String zxAppSecret) {
        this.zxAppSecret = zxAppSecret;
    }

    public String getZxDomain() {
        return zxDomain;
    }

    public void setZxDomain(String zxDomain) {
        this.zxDomain = zxDomain;
    }

    public String getZxPlatform() {
        return zxPlatform;
    }

    public void setZxPlatform(String zxPlatform) {
        this.zxPlatform = zxPlatform;
    }

    public String getReYunAppKey() {
        return reYunAppKey;
    }

    public void setReYunAppKey(String reYunAppKey) {
        this.reYunAppKey = reYunAppKey;
    }

    public String getReYunChannelId() {
        // Returns null when the value was never set, not an empty string.
        return reYunChannelId;
    }

    public void setReYunChannelId(String reYunChannelId) {
        this.reYunChannelId = reYunChannelId;
    }
}
