package com.quararen.imageloader.config;

/**
 * The scale is exposed through getScale, but GlideLoader maps only the constant names to Glide's
 * categories.
 */
public enum MemoryCategory {
    /**
     * Use 0.5 times the default amount of memory for memory cache size heuristics.
     */
    LOW(.5f),
    /**
     * Use the default amount of memory for memory cache size heuristics.
     */
    NORMAL(1f),
    /**
     * Use 1.5 times the default amount of memory for memory cache size heuristics.
     */
    HIGH(1.5f);
    private float scale;

    MemoryCategory(float multiplier) {
        this.scale = multiplier;
    }

    public float getScale() {
        return scale;
    }
}
