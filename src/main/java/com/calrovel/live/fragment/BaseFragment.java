/*
 * Shared click listener for plain fragments. Each subclass registers itself on its views and
 * handles clicks by id.
 */
package com.calrovel.live.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Base of the fragments that inflate their own view in onCreateView (no view model). It is the
 * click listener the subclasses hand to their views: they override onClick, call super first and
 * then route by view id.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Empty, so a subclass's super call does nothing, and clicks on views whose ids no subclass
     * handles are ignored.
     */
    @Override
    public void onClick(View v) {
    }
}
