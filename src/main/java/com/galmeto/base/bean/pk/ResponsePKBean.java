/*
 * Holds two ints, pk_id and status, behind plain getters and setters, and is built only through
 * its explicit empty constructor.
 */
package com.galmeto.base.bean.pk;

public class ResponsePKBean {

    private int pk_id;
    private int status;

    public ResponsePKBean() {}

    public int getPk_id() {
        return pk_id;
    }

    public int getStatus() {
        return status;
    }

    public void setPk_id(int pk_id) {
        this.pk_id = pk_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
