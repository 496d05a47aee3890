package com.galmeto.base.bean;

/**
 * Splash image shown at start-up. An empty img means no splash; href, when not empty, makes the
 * image open that page with title in the web screen, so the server is expected to send "" rather
 * than leave href out.
 */
public class BootModel {
    private String img;
    private String href;
    private String title;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
