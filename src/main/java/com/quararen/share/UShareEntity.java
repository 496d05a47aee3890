/*
 * Describes one share to one platform: the platform, an optional title, link, summary and image
 * url, an opaque payload and an interceptor, plus content that getContent resolves from media,
 * text or a resource id. Setters chain, except setText and setResourceId.
 */
package com.quararen.share;

import android.text.TextUtils;

public class UShareEntity {

    private int resourceId;
    private String text;
    private Object media;
    private String title;
    private UShareInterceptor interceptor;
    private Platform platform;
    private String imageUrl;
    private String summary;
    private String linkUrl;
    /**
     * Stored and returned unchanged; nothing in this class reads it.
     */
    private Object payload;

    public UShareEntity(Platform platform) {
        this.platform = platform;
    }

    public UShareEntity(Platform platform, Object payload){
        this.platform = platform;
        this.payload = payload;
    }

    /**
     * The arguments go to linkUrl, summary and imageUrl, in that order.
     */
    public UShareEntity(Platform platform, String ulr, String summary, String imgeUrl) {
        this.platform = platform;
        this.linkUrl = ulr;
        this.summary = summary;
        this.imageUrl = imgeUrl;
    }

    public Platform getPlatform() {
        return platform;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSummary() {
        return summary;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public Object getPayload() {
        return payload;
    }

    public UShareEntity setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public UShareEntity setSummary(String summary) {
        this.summary = summary;
        return this;
    }

    public UShareEntity setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
        return this;
    }

    public UShareEntity setPayload(Object payload){
        this.payload = payload;
        return this;
    }

    public Object getMedia() {
        return media;
    }

    /**
     * Picks one content value by priority: media, then non-empty text, then a non-zero resource
     * id, else null. With text "hi" and resource id 5 but no media, it returns "hi"; with empty
     * text, it returns 5 boxed as an Integer.
     */
    public Object getContent() {
        if (media != null) {
            return media;
        }
        if (!TextUtils.isEmpty(text)) {
            return text;
        }
        // Zero means no resource, so an id of 0 is never returned as content.
        if (resourceId != 0) {
            return resourceId;
        }
        return null;
    }

    public String getTitle() {
        return title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public UShareEntity setMedia(Object media) {
        this.media = media;
        return this;
    }

    public UShareEntity setTitle(String title) {
        this.title = title;
        return this;
    }

    public UShareInterceptor getInterceptor() {
        return interceptor;
    }

    public UShareEntity setInterceptor(UShareInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

}
