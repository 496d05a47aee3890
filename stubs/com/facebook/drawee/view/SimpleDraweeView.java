/*
 * Stand-in for Fresco (its image pipeline is native code). Plain loading instead: the controller
 * reads the URI's bytes on a background thread, shows them as a bitmap (or, for an animated WebP, an
 * AnimatedDrawable2 that times its loops from the file without drawing frames) and reports the
 * final image or the failure through its ControllerListener.
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.interfaces.DraweeController;

/** An ImageView whose content comes from a DraweeController. */
public class SimpleDraweeView extends ImageView {
    private DraweeController controller;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Replaces the controller: the old one is detached, the new one starts loading. */
    public void setController(DraweeController draweeController) {
        if (controller == draweeController) {
            return;
        }
        if (controller != null) {
            controller.onDetach();
        }
        controller = draweeController;
        if (controller != null) {
            // Attaches at once, even off-window; Fresco's DraweeView attaches and detaches with
            // the window, which this class never tracks.
            controller.onAttach(this);
        }
    }

    public DraweeController getController() {
        return controller;
    }
}
