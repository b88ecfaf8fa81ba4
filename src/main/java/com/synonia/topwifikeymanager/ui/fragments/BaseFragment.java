package com.synonia.topwifikeymanager.ui.fragments;

import android.support.v4.app.Fragment;
import android.view.View;

import com.by.mobis.sdk.utils.ViewUtils;

/**
 * Common base of the app's screens: each builds its views in init(), and image buttons share the
 * press feedback.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Dims a view while it is pressed; it returns false, so the click still fires.
     */
    protected View.OnTouchListener mOnTouchListener = ViewUtils.touchListener;

    protected abstract void init();
}
