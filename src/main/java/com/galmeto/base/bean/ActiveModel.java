package com.galmeto.base.bean;

/**
 * One-off activity notice shown as a dialog on the tab menu: a picture, and the title and link
 * that the detail button opens in the web screen. The dialog is only shown when url is present.
 */
public class ActiveModel {
    private String img;
    private String title;
    private String url;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
