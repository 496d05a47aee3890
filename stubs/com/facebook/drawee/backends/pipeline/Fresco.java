/*
 * Stand-in for Fresco (its image pipeline is native code). Plain loading instead: the controller
 * reads the URI's bytes on a background thread, shows them as a bitmap (or, for an animated WebP, an
 * AnimatedDrawable2 that times its loops from the file without drawing frames) and reports the
 * final image or the failure through its ControllerListener.
 */
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {
    /** Nothing to set up: there is no native pipeline, and loading uses the view's context. */
    public static void initialize(Context context) {
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }
}
