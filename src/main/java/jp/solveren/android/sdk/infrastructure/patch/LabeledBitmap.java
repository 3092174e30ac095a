/*
 * A rectangle inside a bitmap, starting at x 0 and row top, with the given width and height,
 * tagged with a label string.
 */
package jp.solveren.android.sdk.infrastructure.patch;

import android.graphics.Bitmap;

public final class LabeledBitmap extends Rect2<LabeledBitmap> {

    private final String label;
    private final Bitmap bitmap;

    /**
     * The bitmap is stored as passed, so several labels can point at one backing bitmap at
     * different tops, as TextRenderer returns them.
     */
    public LabeledBitmap(String label, Bitmap bitmap, int top, int width, int height) {
        super(null, 0, top, width,
                top + height);
        this.label = label;
        this.bitmap = bitmap;
    }

    public final String getLabel() {
        return label;
    }

    public final Bitmap getBitmap() {
        return bitmap;
    }
}
