// Stand-in for the app maker's utility library (com.appcommanutills.utility): written from the app's calls.
package com.appcommanutills.utility;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * View animations.
 */
public class Animation {

    /**
     * A short horizontal shake, ending where the view started.
     */
    public static void shakeAnim(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX",
                0, 25, -25, 20, -20, 10, -10, 5, -5, 0);
        animator.setDuration(500);
        animator.start();
    }
}
