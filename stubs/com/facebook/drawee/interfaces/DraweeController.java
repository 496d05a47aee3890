/*
 * Stand-in for Fresco (its image pipeline is native code). Plain loading instead: the controller
 * reads the URI's bytes on a background thread, shows them as a bitmap (or, for an animated WebP, an
 * AnimatedDrawable2 that times its loops from the file without drawing frames) and reports the
 * final image or the failure through its ControllerListener.
 */
package com.facebook.drawee.interfaces;

import android.widget.ImageView;

/** Loads an image into the view it is attached to. */
public interface DraweeController {
    /** Attached to a view: starts loading into it. */
    void onAttach(ImageView view);

    /** Detached: pending results are dropped. */
    void onDetach();
}
