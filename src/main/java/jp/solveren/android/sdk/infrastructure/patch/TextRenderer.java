/*
 * Measures and draws multiline text into a shared backing bitmap at a vertical offset, returning a
 * LabeledBitmap for the area drawn. The text is split into lines. Width is the widest measured
 * line, and height is one font line height plus a step of 1.1 times the text size for each further
 * line. Styles with a shadow get 3 pixels of padding, a 0.75-pixel offset and a yellow outline
 * rectangle. measureText reports size without that padding.
 */
package jp.solveren.android.sdk.infrastructure.patch;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import jp.solveren.android.sdk.core.common.util.StringUtils;

public final class TextRenderer {

    /**
     * Padding in pixels added to shadowed text.
     */
    private static final int MARGIN = 3;

    private static float getLineHeight(Paint.FontMetrics metrics) {
        // FontMetrics.top is negative and bottom positive, so this gives the full extent of one
        // line.
        return metrics.bottom - metrics.top;
    }

    private static float getLineSpacing(TextStyle style) {
        return style.getTextSize() * 1.1f;
    }

    private static int measureHeight(String[] lines,
                                     float lineHeight, float lineSpacing) {
        // This equals lineHeight + (n-1)*lineSpacing. For example, 3 lines with lineHeight 30 and
        // spacing 22 give 30 + 44 = 74.
        return (int) Math.ceil(lines.length * lineHeight -
                (lines.length - 1) * (lineHeight - lineSpacing));
    }

    private static int measureWidth(String[] lines, Paint paint) {
        float maxWidth = 0.0f;
        for (String line : lines) {
            maxWidth = Math.max(paint.measureText(line), maxWidth);
        }
        return (int) Math.ceil(maxWidth);
    }

    /**
     * Uses white text and a shadowed style at the given size but adds no padding, so a shadowed
     * renderText result is MARGIN pixels wider and taller.
     */
    public static Rect measureText(String text, int size) {
        final String[] lines = StringUtils.splitLines(text);
        final BasicTextStyle style = new BasicTextStyle(Color.WHITE, size, true);
        final Paint paint = createPaint(style);
        final int w = measureWidth(lines, paint);
        final int h = measureHeight(lines,
                getLineHeight(paint.getFontMetrics()), getLineSpacing(style));
        return new Rect(0, 0, w, h);
    }

    public static LabeledBitmap renderText(
            Bitmap backing, int offsetY, String text, TextStyle style) {
        // With a shadow, the text gets MARGIN padding and shifts by 0.75 pixels; without one, it
        // gets neither.
        return style.hasShadow()
                ? drawText(backing, offsetY, text, style, MARGIN, 0.75f)
                : drawText(backing, offsetY, text, style, 0, 0.0f);
    }

    private static LabeledBitmap drawText(Bitmap backing, int offsetY, String text,
                                          TextStyle style, int padding, float offset) {
        String[] lines = StringUtils.splitLines(text);
        Paint paint = createPaint(style);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();

        int lineWidth = measureWidth(lines, paint);
        float lineHeight = getLineHeight(fontMetrics);
        float lineSpacing = getLineSpacing(style);
        // Returns null for text that measures to nothing or when there is no bitmap, so callers
        // must handle a null result.
        if (lineHeight == 0 || lineWidth == 0 || backing == null) {
            return null;
        }

        int totalHeight = measureHeight(lines, lineHeight, lineSpacing);

        // The Canvas draws straight into the backing bitmap, which must therefore be mutable, or
        // the Canvas constructor throws.
        Canvas canvas = new Canvas(backing);
        float line = 0;

        {
            // Clears the reported area, padding included, to transparent, so earlier pixels in
            // the backing bitmap do not show through.
            Paint mask = new Paint();
            mask.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawRect(
                    0,
                    offsetY,
                    lineWidth + padding,
                    totalHeight + padding + offsetY,
                    mask);
        }

        // draw outline
        if (padding > 0 && offset > 0.0f) {
            Paint p = new Paint();
            p.setAntiAlias(true);
            p.setColor(Color.YELLOW);
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(1.5f);
            p.setShadowLayer(2, 0, 0, Color.BLACK);
            canvas.drawRect(
                    offset,
                    offset + offsetY,
                    lineWidth + offset,
                    offset + totalHeight + offsetY,
                    p);
        }

        for (String textLine : lines) {
            // Each baseline sits below the line's top by -top. For example, the first line at
            // offsetY 100 with top -20 and offset 0.75 has its baseline at 120.75.
            canvas.drawText(textLine, offset,
                    line + (-fontMetrics.top) + offset + offsetY, paint);
            // Lines advance by the spacing, not by the full line height, which matches
            // measureHeight.
            line = line + lineSpacing;
        }

        // The reported size includes the padding.
        return new LabeledBitmap(text, backing, offsetY,
                lineWidth + padding, totalHeight + padding);
    }

    /**
     * Always adds a shadow layer, whatever hasShadow says. Black text gets a white shadow and any
     * other color gets a black one.
     */
    private static Paint createPaint(TextStyle style) {
        Paint paint = new Paint();
        if (style.getColor() == Color.BLACK) {
            paint.setShadowLayer(2, 0, 0, Color.WHITE);
        } else {
            paint.setShadowLayer(2, 0, 0, Color.BLACK);
        }

        paint.setTextSize(style.getTextSize());
        paint.setColor(style.getColor());
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.LEFT);
        return paint;
    }
}
