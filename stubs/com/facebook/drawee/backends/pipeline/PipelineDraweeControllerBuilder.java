/*
 * Stand-in for Fresco (its image pipeline is native code). Plain loading instead: the controller
 * reads the URI's bytes on a background thread, shows them as a bitmap (or, for an animated WebP, an
 * AnimatedDrawable2 that times its loops from the file without drawing frames) and reports the
 * final image or the failure through its ControllerListener.
 */
package com.facebook.drawee.backends.pipeline;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * build() always creates a new controller, with no setOldController to reuse one as Fresco's
 * builder has.
 */
public class PipelineDraweeControllerBuilder {
    private boolean autoPlayAnimations;
    private ControllerListener<? super ImageInfo> controllerListener;
    private ImageRequest imageRequest;

    /** Whether an animated image starts playing as soon as it is shown. */
    public PipelineDraweeControllerBuilder a(boolean autoPlayAnimations) {
        this.autoPlayAnimations = autoPlayAnimations;
        return this;
    }

    public PipelineDraweeControllerBuilder setControllerListener(ControllerListener<? super ImageInfo> listener) {
        this.controllerListener = listener;
        return this;
    }

    /** The image to load. */
    public PipelineDraweeControllerBuilder b(ImageRequest request) {
        this.imageRequest = request;
        return this;
    }

    public DraweeController build() {
        return new PipelineDraweeController(imageRequest, controllerListener, autoPlayAnimations);
    }
}
