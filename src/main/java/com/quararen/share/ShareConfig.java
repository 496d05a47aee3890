/*
 * Holds the app's ids, keys and secrets for the share backend and each platform, plus default
 * sharing options, in a mutable object built by chaining setters that return this.
 * UShare.initialize keeps the instance and passes it to the processor, and updateConfig hands over
 * a new one.
 */
package com.quararen.share;

public class ShareConfig {

    /**
     * appId and appSecret are set only by the constructors and have no setters.
     */
    private String appId;
    private String appSecret;

    private String umengKey;
    private String umengSecret;

    private String wxAppId;
    private String wxAppSecret;

    private String qqAppId;
    private String qqAppKey;
    private String qqRedirect;

    private String sinaAppKey;

    private String sinaRedirectUrl;

    private String facebookAppId;

    /**
     * Logging is off and the dialog is on unless changed; silent stays false and requestCode 0 by
     * default.
     */
    private boolean logEnabled = false;

    private String shareText;
    private boolean showDialog = true;
    private boolean silent;
    private int requestCode;
    private String imageUrl;


    /**
     * Only appId is set; appSecret stays null.
     */
    public ShareConfig(String appId) {
        this.appId = appId;
    }

    public ShareConfig(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getUmengKey() {
        return umengKey;
    }

    /**
     * Key and secret are set in one call, so changing one alone means passing the other's current
     * value again.
     */
    public ShareConfig setUmengKeyAndSecret(String key, String secret) {
        umengKey = key;
        umengSecret = secret;
        return this;
    }

    public String getUmengSecret() {
        return umengSecret;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public ShareConfig setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
        return this;
    }

    public String getQqRedirect() {
        return qqRedirect;
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public String getQqAppKey() {
        return qqAppKey;
    }

    /**
     * Setters store values as given, without checks; null or empty strings are kept.
     */
    public ShareConfig setSinaAppKey(String key) {
        sinaAppKey = key;
        return this;
    }

    public String getSinaAppKey() {
        return sinaAppKey;
    }

    public ShareConfig setSinaRedirectUrl(String url) {
        sinaRedirectUrl = url;
        return this;
    }

    public String getSinaRedirectUrl() {
        return sinaRedirectUrl;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public String getWxAppSecret() {
        return wxAppSecret;
    }

    /**
     * Sets the redirect together with id and key.
     */
    public ShareConfig setQqAppIdKeyAndRedirect(String id, String key, String redirect) {
        qqAppId = id;
        qqAppKey = key;
        qqRedirect = redirect;
        return this;
    }

    public ShareConfig setWxAppIdAndSecret(String id, String secret) {
        wxAppId = id;
        wxAppSecret = secret;
        return this;
    }

    /**
     * Overwrites id and key but keeps the current qqRedirect, which is null if never set.
     */
    public ShareConfig setQqAppIdAndKey(String id, String key) {
        qqAppId = id;
        qqAppKey = key;
        return this;
    }

    public ShareConfig setShareText(String text) {
        shareText = text;
        return this;
    }

    public ShareConfig setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
        return this;
    }

    public ShareConfig setSilent(boolean silent) {
        this.silent = silent;
        return this;
    }

    public ShareConfig setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public String getShareText() {
        return shareText;
    }

    public boolean isShowDialog() {
        return showDialog;
    }

    public boolean isSilent() {
        return silent;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public ShareConfig setImageUrl(String imageUrl){
        this.imageUrl = imageUrl;
        return  this;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getFacebookAppId() {
        return facebookAppId;
    }

    public ShareConfig setFacebookAppId(String facebookAppId) {
        this.facebookAppId = facebookAppId;
        return this;
    }
}
