// Stand-in for MPAndroidChart's Easing: the easing curves chart animations can use.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    public enum EasingOption implements TimeInterpolator {
        EaseInOutQuad {
            @Override
            public float getInterpolation(float t) {
                return t < 0.5f ? 2 * t * t : 1 - 2 * (1 - t) * (1 - t);
            }
        }
    }
}
