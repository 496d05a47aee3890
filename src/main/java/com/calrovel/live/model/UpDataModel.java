/*
 * Serializable holder for six string values, each read through a getter; five have setters, while
 * update_type is only read in this class, with its allowed values documented on its getter.
 */
package com.calrovel.live.model;

import java.io.Serializable;

public class UpDataModel implements Serializable {
    private String code;
    private String destxt;
    private String publish_time;
    private String url;
    /**
     * version and code are both strings, so ordering versions needs parsing, because string
     * comparison puts "10" before "9".
     */
    private String version;
    private String update_type;

    public String getCode() {
        return code;
    }

    public String getDestxt() {
        return destxt;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    /**
     * "0" no update, "1" forced, "2" optional.
     */
    public String getUpdate_type() {
        return update_type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDestxt(String destxt) {
        this.destxt = destxt;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
