// Stand-in for the ViewAnimator library (com.github.florent37.viewanimator.ViewAnimator): a chain
// of property animations on views, played together with android.animation, calling the start
// listener when they start.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewAnimator {

    private final List<AnimationBuilder> builders = new ArrayList<>();
    private AnimationListener.Start startListener;

    public static AnimationBuilder animate(View... views) {
        return new ViewAnimator().addBuilder(views);
    }

    AnimationBuilder addBuilder(View... views) {
        AnimationBuilder builder = new AnimationBuilder(this, views);
        builders.add(builder);
        return builder;
    }

    void setStartListener(AnimationListener.Start startListener) {
        this.startListener = startListener;
    }

    public ViewAnimator start() {
        List<Animator> animators = new ArrayList<>();
        for (AnimationBuilder builder : builders) {
            animators.addAll(builder.createAnimators());
        }
        AnimatorSet set = new AnimatorSet();
        // The animators of all builders start at once, as one AnimatorSet, with no steps that run
        // one after another.
        set.playTogether(animators);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (startListener != null) {
                    startListener.onStart();
                }
            }
        });
        set.start();
        return this;
    }
}
