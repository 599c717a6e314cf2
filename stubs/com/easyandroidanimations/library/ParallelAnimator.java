// Stand-in for the animation library's ParallelAnimator, written from its one caller: the
// animations added to it run together over one duration.
package com.easyandroidanimations.library;

import android.animation.Animator;
import android.animation.AnimatorSet;

import java.util.ArrayList;

public class ParallelAnimator {

    private final ArrayList<Animator> animators = new ArrayList<Animator>();
    private final AnimatorSet animatorSet = new AnimatorSet();

    public ParallelAnimator add(ScaleInAnimation animation) {
        animators.add(animation.getAnimator());
        return this;
    }

    public ParallelAnimator setDuration(long duration) {
        animatorSet.setDuration(duration);
        return this;
    }

    public void animate() {
        animatorSet.playTogether(animators);
        animatorSet.start();
    }
}
