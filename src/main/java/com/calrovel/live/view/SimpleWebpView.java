/*
 * Fresco drawee that loads an image from a URL, a resource id or an asset and can auto-play it if
 * it is animated. Each load method only builds a fresh controller builder holding the request.
 * Nothing is shown until setAutoPlay builds the controller and sets it on the view, so setAutoPlay
 * must follow a load call. When the final image is an AnimatedDrawable2 it is kept for
 * startAnimation and release, and its start and stop events are forwarded to playListener.
 */
package com.calrovel.live.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.AnimationListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class SimpleWebpView extends SimpleDraweeView {
    /**
     * Replaced by every loadUri call and null before the first one; setAutoPlay dereferences it,
     * so it needs a prior load.
     */
    private PipelineDraweeControllerBuilder controllerBuilder;
    public WebpPlayListener playListener;
    /**
     * Null until a final animated image arrives; startAnimation and release do nothing before
     * then.
     */
    private AnimatedDrawable2 animatedDrawable = null;

    public SimpleWebpView(Context context) {
        super(context);
    }

    public SimpleWebpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadUrl(String url) {
        Uri uri = Uri.parse(url);
        loadUri(uri);
    }

    public void startAnimation() {
        if (animatedDrawable != null) {
            animatedDrawable.start();
        }
    }

    public void release() {
        if (animatedDrawable != null) {
            animatedDrawable.stop();
        }
    }

    public void setWebpResource(int res) {
        Uri uri = Uri.parse("res:///" + res);
        loadUri(uri);
    }

    /**
     * A drawable is loaded through the pipeline like setWebpResource, so setAutoPlay can show and
     * play it.
     */
    @Override
    public void setImageResource(int resId) {
        setWebpResource(resId);
    }

    public void loadAsset(String res) {
        Uri uri = Uri.parse("asset:///" + res);
        loadUri(uri);
    }

    public void setAutoPlay(boolean autoPlay) {
        controllerBuilder.a(autoPlay);
        // Of all the callbacks, only onFinalImageSet does any work.
        controllerBuilder.setControllerListener(new ControllerListener<ImageInfo>() {
            @Override
            public void onSubmit(String id, Object callerContext) {

            }

            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                // For a static image, or any other animatable type, animatedDrawable keeps its
                // previous value.
                if (animatable != null && AnimatedDrawable2.class.isInstance(animatable)) {
                    AnimatedDrawable2 animatedDrawable2 = (AnimatedDrawable2) animatable;
                    animatedDrawable = animatedDrawable2;
                    animatedDrawable2.setAnimationListener(new AnimationListener() {
                        @Override
                        public void onAnimationStart(AnimatedDrawable2 drawable) {
                            if (playListener != null) {
                                playListener.onStart();
                            }
                        }

                        @Override
                        public void onAnimationStop(AnimatedDrawable2 drawable) {
                            if (playListener != null) {
                                playListener.onStop();
                            }
                        }

                        @Override
                        public void onAnimationReset(AnimatedDrawable2 drawable) {

                        }

                        @Override
                        public void onAnimationRepeat(AnimatedDrawable2 drawable) {

                        }

                        @Override
                        public void onAnimationFrame(AnimatedDrawable2 drawable, int frameNumber) {

                        }
                    });
                }
            }

            @Override
            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {

            }

            @Override
            public void onFailure(String id, Throwable throwable) {
            }

            @Override
            public void onRelease(String id) {

            }
        });
        // The controller is built from the request of the most recent load call.
        setController(controllerBuilder.build());
    }

    public interface WebpPlayListener {
        void onStart();

        void onStop();
    }

    /**
     * The listener is read when each event fires, so it can also be set after setAutoPlay.
     */
    public void setWebpPlayListener(WebpPlayListener playListener) {
        this.playListener = playListener;
    }

    private void loadUri(Uri uri) {
        ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSourceUri(uri);
        controllerBuilder = Fresco.newDraweeControllerBuilder();
        controllerBuilder.b(requestBuilder.build());
    }
}
