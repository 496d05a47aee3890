/*
 * Stand-in for SVGAPlayer (not served). The parser really reads the animation file (asset or URL)
 * and its movie parameters (size, fps, frames); the image view "plays" it without drawing frames,
 * only reporting progress, repeats and the finish through its SVGACallback.
 */
package com.opensource.svgaplayer;

import android.text.TextPaint;

import java.util.HashMap;
import java.util.Map;

/** Replacement content for named layers of an animation. */
public class SVGADynamicEntity {
    /**
     * Only stored here; in SVGAPlayer the drawable paints this text onto the matching layer.
     */
    final Map<String, String> dynamicText = new HashMap<>();
    final Map<String, TextPaint> dynamicTextPaint = new HashMap<>();

    /** Shows text, drawn with the paint, on the layer named forKey. */
    public void a(String text, TextPaint textPaint, String forKey) {
        dynamicText.put(forKey, text);
        dynamicTextPaint.put(forKey, textPaint);
    }
}
