// Stand-in for the GoCoder SDK's WOWZColor: a colour, such as the camera view's background.
package com.lanteza.gocoder.sdk.api.graphics;

import android.graphics.Color;

public class WOWZColor {
    public static final WOWZColor DARKGREY = new WOWZColor(Color.rgb(0x40, 0x40, 0x40));

    private final int argb;

    public WOWZColor(int argb) {
        this.argb = argb;
    }

    public int toArgb() {
        return argb;
    }
}
