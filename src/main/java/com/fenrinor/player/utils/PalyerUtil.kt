/*
 * Stateless helpers. Play positions live in one private SharedPreferences file keyed by the path
 * string; the other helpers read from the context.
 */
package com.fenrinor.player.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * Helpers of the player: saved play positions, the hosting activity and the screen size.
 */
object PalyerUtil {
    private const val PROGRESS_PREFS = "happy_player_progress"

    /**
     * The position saved for [path] in milliseconds, or 0 when none was saved or the path is null.
     */
    fun getPlayPosition(context: Context, path: String?): Int {
        if (path.isNullOrEmpty()) return 0
        // The path itself is the key, so the same media under two different path strings has two
        // saved positions.
        return context.getSharedPreferences(PROGRESS_PREFS, Context.MODE_PRIVATE).getInt(path, 0)
    }

    /**
     * Saves [position] in milliseconds for [path]; a null or empty path is not saved.
     */
    fun savePlayPosition(context: Context, path: String?, position: Int) {
        if (path.isNullOrEmpty()) return
        // apply updates memory at once and writes to disk in the background, so an immediate
        // getPlayPosition already sees the value.
        context.getSharedPreferences(PROGRESS_PREFS, Context.MODE_PRIVATE)
            .edit()
            .putInt(path, position)
            .apply()
    }

    /**
     * The activity behind [context], unwrapping ContextWrappers such as the ones views get from
     * themes; null when the context belongs to no activity.
     */
    fun scanForActivity(context: Context?): Activity? {
        var current = context
        while (current != null) {
            if (current is Activity) return current
            // A context that is not a ContextWrapper has no base to unwrap, so the search ends
            // with null.
            current = (current as? ContextWrapper)?.baseContext ?: return null
        }
        return null
    }

    fun getScreenWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }

    fun getScreenHeight(context: Context): Int {
        return context.resources.displayMetrics.heightPixels
    }
}
