/*
 * Holds the camera preview's layout and border values as plain mutable fields. CompositionLayout
 * reads them to place the preview. The defaults give a 160 by 120 preview in the top-left corner,
 * 10 pixels in from the edges, with a 2-pixel white border.
 */
package jp.solveren.android.sdk.core;

import android.graphics.Color;

import jp.solveren.android.sdk.domain.camera.PreviewGravityType;

/**
 * The camera preview's place, size and border, in pixels.
 */
public class PreviewSettings {
    /**
     * A bit mask of android.view.Gravity flags: CompositionLayout only tests the RIGHT and BOTTOM
     * bits, so any value without them places the preview top-left.
     */
    private int gravity = PreviewGravityType.Gravity.TOP_LEFT;
    private float width = 160;
    private float height = 120;
    private float margin = 10;
    /**
     * Added to the margin to give the inset: with right gravity, margin 10, positionX 5, width 160
     * and a capture width of 1080, the left edge is 1080 - 15 - 160 = 905.
     */
    private float positionX;
    private float positionY;
    private int borderColor = Color.WHITE;
    private float borderWidth = 2;

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getMargin() {
        return margin;
    }

    public void setMargin(float margin) {
        this.margin = margin;
    }

    public float getPositionX() {
        return positionX;
    }

    public void setPositionX(float positionX) {
        this.positionX = positionX;
    }

    public float getPositionY() {
        return positionY;
    }

    public void setPositionY(float positionY) {
        this.positionY = positionY;
    }

    public int getBorderColor() {
        return borderColor;
    }

    /**
     * Color.rgb sets alpha to 255, so the border is always opaque whatever was set before.
     */
    public void setBorderColor(int red, int green, int blue) {
        this.borderColor = Color.rgb(red, green, blue);
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }
}
