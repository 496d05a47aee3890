/*
 * Holds one title entry: an int id, image, title text, description, two period strings, and two
 * int flags that the field comments mark as 0 or 1 for obtained and in use. It is a plain holder
 * with no checks, so the flags may hold any int and the strings may be null.
 */
package com.galmeto.base.bean;

public class MineTitleModel {

    private int lid;
    private String avatar;
    private String title;
    private String desc;
    //是否已获得 0  1
    private int is_get;
    /**
     * periods and periods_text are stored separately; nothing here derives one from the other.
     */
    private String periods;
    private String periods_text;
    //是否使用 0  1
    private int is_use;

    public String getAvatar() {
        return avatar;
    }

    public String getDesc() {
        return desc;
    }

    public int getIs_get() {
        return is_get;
    }

    public int getIs_use() {
        return is_use;
    }

    public int getLid() {
        return lid;
    }

    public String getPeriods() {
        return periods;
    }

    public String getPeriods_text() {
        return periods_text;
    }

    public String getTitle() {
        return title;
    }


    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIs_get(int is_get) {
        this.is_get = is_get;
    }

    public void setIs_use(int is_use) {
        this.is_use = is_use;
    }

    public void setLid(int lid) {
        this.lid = lid;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    public void setPeriods_text(String periods_text) {
        this.periods_text = periods_text;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
