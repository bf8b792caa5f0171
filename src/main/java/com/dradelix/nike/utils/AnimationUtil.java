package com.dradelix.nike.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.AnimRes;
import androidx.annotation.Nullable;

/**
 * Plays view animations from anim resources.
 */
public final class AnimationUtil {
    public static final String TAG = AnimationUtil.class.getSimpleName();

    public interface OnAnimationUtilEvent {
        void onAnimationEnd();
    }

    private AnimationUtil() {}

    /**
     * Shows the view and plays the animation on it.
     */
    public static void startAnim(Context context, View view, @AnimRes int animRes, @Nullable final OnAnimationUtilEvent event) {
        // With a null context or view, nothing happens: visibility is left alone and event is
        // never called.
        Animation animation = loadAnimation(context, view, animRes);
        if (animation == null) {
            return;
        }

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (event != null) {
                    event.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Made visible first, so a GONE or INVISIBLE view is drawn while it animates.
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }

    /**
     * Shows the view, plays the animation on it and hides it (GONE) when the animation ends.
     */
    public static void startAnimVisibleAndGone(Context context, final View view, @AnimRes int animRes, @Nullable final OnAnimationUtilEvent event) {
        Animation animation = loadAnimation(context, view, animRes);
        if (animation == null) {
            return;
        }

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE is set before the event, so the callback already sees the view hidden.
                view.setVisibility(View.GONE);
                if (event != null) {
                    event.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }

    private static Animation loadAnimation(Context context, View view, @AnimRes int animRes) {
        if (context == null || view == null) {
            return null;
        }

        // An unknown resource id throws instead of returning null.
        return AnimationUtils.loadAnimation(context, animRes);
    }
}
