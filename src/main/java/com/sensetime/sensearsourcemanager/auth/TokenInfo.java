/*
 * Mutable holder for a token string, a signature and an integer code; only the token and the code
 * can be read back through getters.
 */
package com.sensetime.sensearsourcemanager.auth;

public class TokenInfo {

    private String token;
    private String signature;
    private int code;

    public String getToken() {
        return token;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

}
