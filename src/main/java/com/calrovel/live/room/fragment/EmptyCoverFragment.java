/*
 * Supplies a blank, fully transparent page that fills its container, so whatever lies under the
 * pager shows through while it is selected.
 */
package com.calrovel.live.room.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * The empty page beside the live room's controls: swiping to it clears the screen so only the
 * video shows, swiping back brings the controls again.
 */
public class EmptyCoverFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Built in code with no layout or state, so a fresh page can be created each time without
        // anything to restore.
        View view = new View(inflater.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Set explicitly so no theme or default background covers the video underneath.
        view.setBackgroundColor(Color.TRANSPARENT);
        return view;
    }
}
