package com.galmeto.base.bean;

/**
 * Reply to sending an SMS code; smsId must be sent back together with the code the user enters.
 */
public class SmsOverseas {
    private String smsId;

    public String getSmsId() {
        return smsId;
    }

    public void setSmsId(String smsId) {
        this.smsId = smsId;
    }
}
