/*
 * Holds a snapshot of both sides' progress, using the PKSendBean and PKReceiveBean shapes. It also
 * carries a PKResultBean result, a stage in pkstage and pk_punishment_time, matching the keys of
 * the sample above. Unlike PKProgressBean and PKPunishBean, it has no msg and userAction wrapper,
 * so every field sits at the top level.
 */
package com.galmeto.base.bean.pk;

public class PKEnterRoomBean {

    /**
     * send : {"level":1,"proportion":32,"contribution":"8","score":1027,"is_achieve":1,"auid":10034,"minContribution":0,"users":[]}
     * receive : {"level":0,"proportion":67,"contribution":"0","score":444,"is_achieve":0,"auid":10033,"minContribution":0,"users":[]}
     * result : {"send":{"level":0,"score":88,"people":2},"receive":{"level":0,"score":9999,"people":3},"canSee":1}
     * pkstage : PPK
     * pk_punishment_time : 20
     */

    private PKSendBean send;
    private PKReceiveBean receive;
    private PKResultBean result;
    /**
     * pkstage is a PkStatusBean object rather than a String field.
     */
    private PkStatusBean pkstage;
    /**
     * Stays 0 until set, because it is a primitive int.
     */
    private int pk_punishment_time;

    public int getPk_punishment_time() {
        return pk_punishment_time;
    }

    public PkStatusBean getPkstage() {
        return pkstage;
    }

    public PKReceiveBean getReceive() {
        return receive;
    }

    public PKResultBean getResult() {
        return result;
    }

    public PKSendBean getSend() {
        return send;
    }

    public void setPk_punishment_time(int pk_punishment_time) {
        this.pk_punishment_time = pk_punishment_time;
    }

    public void setPkstage(PkStatusBean pkstage) {
        this.pkstage = pkstage;
    }

    public void setReceive(PKReceiveBean receive) {
        this.receive = receive;
    }

    public void setResult(PKResultBean result) {
        this.result = result;
    }

    public void setSend(PKSendBean send) {
        this.send = send;
    }
}
