/*
 * Pairs two String values, authstatus and authName, with plain getters and setters and no checks;
 * both stay null until set.
 */
package com.galmeto.base.bean;

public class AuthInfoModel {

    private String authstatus;
    private String authName;

    public String getAuthstatus() {
        return authstatus;
    }

    public void setAuthstatus(String authstatus) {
        this.authstatus = authstatus;
    }

    public String getAuthName() {
        return authName;
    }

    public void setAuthName(String authName) {
        this.authName = authName;
    }
}
