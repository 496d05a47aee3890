/*
 * Stand-in for Fresco (its image pipeline is native code). Plain loading instead: the controller
 * reads the URI's bytes on a background thread, shows them as a bitmap (or, for an animated WebP, an
 * AnimatedDrawable2 that times its loops from the file without drawing frames) and reports the
 * final image or the failure through its ControllerListener.
 */
package com.facebook.drawee.controller;

import android.graphics.drawable.Animatable;

public interface ControllerListener<INFO> {
    void onSubmit(String id, Object callerContext);

    void onFinalImageSet(String id, INFO imageInfo, Animatable animatable);

    /**
     * The controller here never calls this or onIntermediateImageFailed; Fresco calls them for
     * progressive results.
     */
    void onIntermediateImageSet(String id, INFO imageInfo);

    void onIntermediateImageFailed(String id, Throwable throwable);

    void onFailure(String id, Throwable throwable);

    void onRelease(String id);
}
