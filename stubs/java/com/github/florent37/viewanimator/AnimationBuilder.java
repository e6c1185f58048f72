// Stand-in for ViewAnimator's AnimationBuilder (com.github.florent37.viewanimator.AnimationBuilder):
// collects the property animations of some views and their duration, part of one ViewAnimator.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.util.Property;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AnimationBuilder {

    private final ViewAnimator viewAnimator;
    private final View[] views;
    private final List<Property<View, Float>> properties = new ArrayList<>();
    private final List<float[]> values = new ArrayList<>();
    /**
     * At -1 no duration is set, so the animators keep Android's 300 ms default, while the
     * library's default is 3000 ms.
     */
    private long duration = -1;

    AnimationBuilder(ViewAnimator viewAnimator, View[] views) {
        this.viewAnimator = viewAnimator;
        this.views = views;
    }

    public AnimationBuilder translationX(float... x) {
        properties.add(View.TRANSLATION_X);
        values.add(x);
        return this;
    }

    public AnimationBuilder translationY(float... y) {
        properties.add(View.TRANSLATION_Y);
        values.add(y);
        return this;
    }

    public AnimationBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    public AnimationBuilder andAnimate(View... views) {
        return viewAnimator.addBuilder(views);
    }

    public AnimationBuilder onStart(AnimationListener.Start startListener) {
        viewAnimator.setStartListener(startListener);
        return this;
    }

    public ViewAnimator start() {
        return viewAnimator.start();
    }

    List<Animator> createAnimators() {
        List<Animator> animators = new ArrayList<>();
        for (View view : views) {
            for (int i = 0; i < properties.size(); i++) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, properties.get(i), values.get(i));
                if (duration >= 0) {
                    animator.setDuration(duration);
                }
                animators.add(animator);
            }
        }
        return animators;
    }
}
