/*
 * Immutable width and height in pixels; banner and feed ads apply them directly as layout params,
 * and a null size means the ad's default.
 */
package com.selnevik.liby.adspace.base;

/**
 * 广告尺寸(px)
 */
public class SelneVikSize {
    private final int width;
    private final int height;

    public SelneVikSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
