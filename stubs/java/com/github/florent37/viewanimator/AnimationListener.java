// Stand-in for ViewAnimator's listener types (com.github.florent37.viewanimator.AnimationListener):
// the callback run when an animation starts.
package com.github.florent37.viewanimator;

public interface AnimationListener {

    interface Start {
        void onStart();
    }
}
