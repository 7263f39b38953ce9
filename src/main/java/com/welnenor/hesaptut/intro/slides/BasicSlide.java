/*
 * Fragment for one intro slide whose only content is a layout resource: newInstance stores the
 * resource ID in the argument bundle, onCreate reads it back into a field, and onCreateView
 * inflates it.
 */
package com.welnenor.hesaptut.intro.slides;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BasicSlide extends Fragment {

    private int layoutResId;

    public static BasicSlide newInstance(int layoutResId) {

        BasicSlide slide = new BasicSlide();
        Bundle args = new Bundle();
        // The ID travels in the arguments rather than a constructor, so a fragment the system
        // recreates gets the same layout again.
        args.putInt("layoutResId", layoutResId);
        slide.setArguments(args);
        return slide;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(layoutResId, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("layoutResId")) {
            layoutResId = getArguments().getInt("layoutResId");
        }
    }
}
