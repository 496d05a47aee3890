/*
 * Implementers must supply all four choices, two for each dialog, even when they show only one of
 * the dialogs.
 */
package com.calrovel.live.funaction;

/**
 * Choices of the picture source and gender dialogs.
 */
public interface DialogCallback {

    void onAlbum();

    void onCamera();

    /**
     * Female chosen.
     */
    void onFamale();

    /**
     * Male chosen.
     */
    void onMalF();
}
