package com.dradelix.nike.utils;

import com.airbnb.lottie.LottieAnimationView;

/*************************************************
 * Lottie 애니메이션 다루기
 *************************************************/

public class LottieUtil {
    public static final String TAG = "LottieUtil";

    /**
     * Lottie 애니메이션 돌리기
     * @param view Lottie 애니메이션 뷰
     */
    public static void playAnimation(LottieAnimationView view) {
        // Null views are ignored, and an animation already running is left alone rather than
        // played again.
        if (view == null || view.isAnimating())
            return;

        view.playAnimation();
    }
}
