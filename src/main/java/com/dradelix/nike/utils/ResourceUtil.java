/*
 * Reads a color, a color state list or an integer from app resources, and returns a fixed fallback
 * when the Context is null instead of failing.
 */
package com.dradelix.nike.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;

public class ResourceUtil {

    public static final String TAG = ResourceUtil.class.getSimpleName();

    public static int getResColor(Context context, int resId){
        if(context == null){
            return Color.BLACK;
        }

        return context.getResources().getColor(resId);
    }

    public static ColorStateList getResColorSelect(Context context, int resId){
        if(context == null){
            // Fallback list: white while pressed, black otherwise. The empty state set matches
            // every state, so it must come last or it would hide the pressed entry.
            int[][] states = new int[][] {
                    new int[] { android.R.attr.state_pressed},
                    new int[] {}
            };
            int[] colors = new int[] {
                    Color.WHITE,
                    Color.BLACK
            };
            return new ColorStateList(states, colors);
        }

        return context.getResources().getColorStateList(resId);
    }

    public static int getResInteger(Context context, int resId){
        if(context == null){
            return 0;
        }

        return context.getResources().getInteger(resId);
    }
}
