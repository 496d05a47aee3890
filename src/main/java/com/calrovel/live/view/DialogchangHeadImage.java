/*
 * Adapts DialogHeadImage's dialogs to typed item lists. Each show method converts its items to
 * strings and passes them on, so the base dialog only ever sees text.
 */
package com.calrovel.live.view;

import android.content.Context;

import com.calrovel.live.funaction.AdapterItemCallBack;
import com.calrovel.live.funaction.DialogCallback;
import com.calrovel.live.outroom.editinfo.DialogHeadImage;

import java.util.ArrayList;
import java.util.List;

/**
 * The live room's use of {@link DialogHeadImage}: the picture source choice (camera or album), the
 * report reasons for the anchor and the "more" action list of a user card. Items of any type are
 * shown and reported by their text. Like its base, one instance shows one dialog.
 */
public class DialogchangHeadImage<T> extends DialogHeadImage {

    /**
     * Camera or album, for the cover picture.
     */
    public void show(Context context, DialogCallback listener) {
        showCameraDialog(context, listener);
    }

    /**
     * Bottom list of report reasons with a cancel row; the chosen text goes to the listener.
     */
    public void show(Context context, AdapterItemCallBack listener, List<T> items) {
        showLiveReportDialog(context, listener, texts(items));
    }

    /**
     * Bottom list of the actions on a user (mute, kick, report, ...) with a cancel row.
     */
    public void showMoreDialog(Context context, AdapterItemCallBack listener, List<T> items) {
        // Uses the same bottom-list dialog as the report reasons; only the items differ.
        showLiveReportDialog(context, listener, texts(items));
    }

    private static <T> List<String> texts(List<T> items) {
        List<String> texts = new ArrayList<>();
        if (items != null) {
            for (T item : items) {
                // String.valueOf uses each item's toString and gives "null" for a null element. A
                // null list yields an empty list rather than failing.
                texts.add(String.valueOf(item));
            }
        }
        return texts;
    }
}
