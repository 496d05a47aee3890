/*
 * Both factory methods return a new STRender. The overlap variant first registers the overlay view
 * with DrawOverlapHelper and makes it a transparent surface on top, so later overlay draws show
 * over the GL preview.
 */
package com.quararen.beautify

import android.content.Context
import android.graphics.PixelFormat
import android.opengl.GLSurfaceView

object BeautyRenderFactory {

    fun createRender(
        context: Context,
        glSurfaceView: GLSurfaceView,
        dialogAdapter: StDialogAdapter,
    ): BaseRender? {
        return STRender(context, glSurfaceView, dialogAdapter)
    }

    fun createOverlapRender(
        context: Context,
        glSurfaceView: GLSurfaceView,
        surfaceViewOverlap: StOverlap,
        dialogAdapter: StDialogAdapter
    ): BaseRender? {
        DrawOverlapHelper.bindOverlapView(surfaceViewOverlap)
        surfaceViewOverlap.setZOrderOnTop(true)
        surfaceViewOverlap.setZOrderMediaOverlay(true)
        // With a transparent format, the areas cleared by DrawOverlapHelper let the view beneath
        // show through.
        surfaceViewOverlap.holder.setFormat(PixelFormat.TRANSPARENT)
        return STRender(context, glSurfaceView, dialogAdapter)
    }
}
