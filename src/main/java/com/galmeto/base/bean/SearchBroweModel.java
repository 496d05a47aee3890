/*
 * Serializable pair of an int status and a LiveModel with get/set pairs. livedata is null until
 * set, and serializing it when non-null depends on LiveModel also being serializable.
 */
package com.galmeto.base.bean;

import com.galmeto.base.bean.live.LiveModel;

import java.io.Serializable;

public class SearchBroweModel implements Serializable{

    private int status;
    private LiveModel livedata;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public LiveModel getLivedata() {
        return livedata;
    }

    public void setLivedata(LiveModel livedata) {
        this.livedata = livedata;
    }

}
