/*
 * Holds two public Strings, pushUrl and playUrl, which callers read and write directly.
 */
package com.galmeto.base.bean;

import java.io.Serializable;

public class PushUrlModel implements Serializable {
    public String pushUrl;
    public String playUrl;

}
