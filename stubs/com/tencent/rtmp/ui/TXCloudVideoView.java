/*
 * Stand-in for LiteAV's TXCloudVideoView (LiteAV is not served): the view a player or camera preview renders
 * into. Nothing is decoded or drawn here, so it stays an empty frame.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    /** Stops rendering; nothing is rendered. */
    public void stop(boolean clearLastFrame) {
    }

    /** Releases the renderer; there is none. */
    public void onDestroy() {
    }

    /** Clears the last frame; none is kept. */
    public void clearLastFrame(boolean clear) {
    }
}
