/*
 * Draws overlayBitmap, scaled into a given rectangle, onto a bound SurfaceView, with an optional
 * border. Shared singleton state is used in order: bindOverlapView, set overlayBitmap, then call
 * drawOverlap per frame. clearOverlap wipes the surface, and clear drops both references.
 */
package com.quararen.beautify

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.view.SurfaceView

object DrawOverlapHelper {
    var overlayBitmap: Bitmap? = null
    private val paint = Paint()
    var overlapView: SurfaceView? = null
        private set

    init {
        // Stroke style makes drawRect outline only, with a 10 px line. The same paint is also
        // passed to drawBitmap.
        paint.color = Color.rgb(240, 100, 100)
        paint.strokeWidth = 10F
        paint.style = Paint.Style.STROKE
    }

    fun bindOverlapView(overlap: SurfaceView) {
        overlapView = overlap
    }

    fun clear() {
        overlayBitmap = null
        overlapView = null
    }

    fun clearOverlap() {
        // Returns quietly when no view is bound or its surface is not yet valid.
        if (overlapView?.holder?.surface?.isValid != true) {
            return
        }
        val canvas = overlapView!!.holder.lockCanvas()
        // lockCanvas can return null, in which case nothing is drawn or posted.
        if(canvas != null){
            canvas.drawColor(0, PorterDuff.Mode.CLEAR)
            overlapView?.holder?.unlockCanvasAndPost(canvas)
        }

    }

    fun drawOverlap(rect: Rect, drawBorder: Boolean) {
        if (overlapView == null || overlayBitmap == null) {
            return
        }
        if (!overlapView!!.holder.surface.isValid) {
            return
        }
        val canvas = overlapView!!.holder.lockCanvas()
        if(canvas != null){
            // Clears the whole surface first so the previous frame's overlay does not remain.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR)
            if (drawBorder) {
                canvas.drawRect(rect, paint)
            }
            // The full bitmap is scaled into rect. For example, a 100x50 bitmap into
            // Rect(0,0,200,100) is drawn at double size.
            canvas.drawBitmap(
                overlayBitmap!!,
                Rect(0, 0, overlayBitmap!!.width, overlayBitmap!!.height),
                rect,
                paint
            )
            overlapView!!.holder.unlockCanvasAndPost(canvas)
        }
    }
}
