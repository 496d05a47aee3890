/*
 * Plain holder for two lists of play URL strings, the int is_new_pk and two int ids. Its getters
 * and setters store and return values unchanged; each list is returned as the same object and
 * stays null until set.
 */
package com.galmeto.base.bean;

import java.util.List;

public class PKStreamModel {

    private int is_new_pk;
    private List<String> splayUrl;
    private List<String> rplayUrl;
    private int ruid;
    private int suid;

    public int getIs_new_pk() {
        return is_new_pk;
    }

    public void setIs_new_pk(int is_new_pk) {
        this.is_new_pk = is_new_pk;
    }

    public List<String> getSplayUrl() {
        return splayUrl;
    }

    public void setSplayUrl(List<String> splayUrl) {
        this.splayUrl = splayUrl;
    }

    public List<String> getRplayUrl() {
        return rplayUrl;
    }

    public void setRplayUrl(List<String> rplayUrl) {
        this.rplayUrl = rplayUrl;
    }

    public int getRuid() {
        return ruid;
    }

    public void setRuid(int ruid) {
        this.ruid = ruid;
    }

    public int getSuid() {
        return suid;
    }

    public void setSuid(int suid) {
        this.suid = suid;
    }
}
