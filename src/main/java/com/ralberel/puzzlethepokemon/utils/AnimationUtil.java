/*
 * Shared helper, created on first use, that starts one-off property animations on a view: a slide
 * on the Y translation that ends at the view's laid-out place, and a fade from invisible to
 * opaque, each lasting the given milliseconds.
 */
package com.ralberel.puzzlethepokemon.utils;

import android.animation.ObjectAnimator;
import android.view.View;

public class AnimationUtil {

    private static AnimationUtil animationUtil;

    public static AnimationUtil getInstance() {
        if (animationUtil == null) {
            animationUtil = new AnimationUtil();
        }
        return animationUtil;
    }

    /**
     * Starts the view distance px below its place and slides it up into place.
     */
    public void moveViewUp(View view, float distance, int duration) {
        ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, distance, 0f).setDuration(duration).start();
    }

    public void fadeInView(View view, int duration) {
        ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).setDuration(duration).start();
    }
}
