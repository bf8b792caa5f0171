// Stand-in for the GoCoder SDK's WOWZSize: a width and a height in pixels.
package com.lanteza.gocoder.sdk.api.geometry;

public class WOWZSize {
    private final int width;
    private final int height;

    public WOWZSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
