// Stand-in for the animation library's ScaleInAnimation, written from its one caller: the view
// scales in from nothing to its full size.
package com.easyandroidanimations.library;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public class ScaleInAnimation {

    private final View view;

    public ScaleInAnimation(View view) {
        this.view = view;
    }

    Animator getAnimator() {
        return ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f, 1f));
    }
}
