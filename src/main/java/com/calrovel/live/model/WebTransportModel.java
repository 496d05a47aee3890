/*
 * Serializable holder of five public string fields, read and written directly with no accessors.
 */
package com.calrovel.live.model;

import java.io.Serializable;

public class WebTransportModel implements Serializable {

    public  String agentId;
    public  String message;
    public  String title;
    public  String url;
    public  String vipLevel;


}
