package com.quararen.share;

/**
 * Lets a caller take over a share before the processor sends it.
 */
public interface UShareInterceptor {

    /**
     * @param shareRequest the processor's own share request, already filled with text and media
     *                     (a {@code com.umeng.socialize.ShareAction} for the umeng processor)
     * @return true when the interceptor has handled the share; the processor then neither sets
     * its callback nor sends it
     */
    boolean intercept(Object shareRequest);
}
