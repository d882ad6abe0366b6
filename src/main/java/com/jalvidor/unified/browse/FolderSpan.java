package com.jalvidor.unified.browse;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ReplacementSpan;

/***
 * A folder name visual representation: the text is drawn in its own text size with padding,
 * an outline in the background color with rounded corners, and is ellipsized in the middle
 * when wider than the maximum width.
 */
public class FolderSpan extends ReplacementSpan {

    /***
     * Supplies the dimensions used to measure and draw the span.
     */
    public interface FolderSpanDimensions {
        int getPadding();
        int getPaddingAbove();
        int getPaddingExtraWidth();
        int getPaddingBefore();
        int getPaddingAfter();
        int getMaxWidth();
        int getFolderSpanTextSize();
    }

    private final FolderSpanDimensions dimensions;
    private final Spanned text;
    private TextPaint textPaint = new TextPaint();
    private final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();

    // Corner radius of the background outline
    public final int cornerRadius;

    public FolderSpan(final Spanned text,
                      final FolderSpanDimensions dimensions,
                      final int radius) {
        this.text = text;
        this.dimensions = dimensions;
        cornerRadius = radius;
    }

    /**
     * Copies the style of the given paint onto our internal text paint as well as applies
     * any spans modifications that may exist in the target range.  Then we replace the text
     * size with a potentially different text size.  This is designed to be used by both
     * the measurement and drawing code.  We return information through the fontMetric
     * argument if it is not null
     * @param start The char start offset
     * @param end The char end offset
     * @param fm Return the font metrics through this object is not null
     * @param paint The paint to copy from
     */
    private void applySpanStyles(final int start, final int end, final Paint.FontMetricsInt fm, final Paint paint) {
        textPaint.set(paint);

        final CharacterStyle[] characterStyles = text.getSpans(start, end, CharacterStyle.class);
        for (final CharacterStyle characterStyle : characterStyles) {
            characterStyle.updateDrawState(textPaint);
        }

        textPaint.setTextSize(dimensions.getFolderSpanTextSize());

        if (null != fm) {
            textPaint.getFontMetricsInt(fm);
        }
    }

    @Override
    public int getSize(final Paint paint,
                       final CharSequence text,
                       final int start,
                       final int end,
                       final Paint.FontMetricsInt fm) {
        applySpanStyles(start, end, fm, paint);

        if (null != fm) {
            // Compute padding and update font metrics to account for it
            final int padding = dimensions.getPadding();
            final int paddingAbove = dimensions.getPaddingAbove();
            fm.ascent = Math.min(fm.top, fm.ascent - padding) - paddingAbove;
            fm.descent = Math.max(fm.bottom, padding);

            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }

        return measureWidth(textPaint, text, start, end, true);
    }

    /**
     * Computes the width in pixels of our combined span given the text contained within and the
     * padding values (both before and after).  These are encoded in the dimensions object.
     * @param paint The paint against which we are sized.
     * @param text The text being measured
     * @param start The start offset
     * @param end The end offset
     * @param acceptsLeadTrailPadding True if lead and trail padding should be accounted for.
     * @return The width in pixels, at most the maximum width
     */
    private int measureWidth(final Paint paint, final CharSequence text,
                             final int start, final int end,
                             final boolean acceptsLeadTrailPadding) {
        final int textOnlyPadding = dimensions.getPadding() + dimensions.getPaddingExtraWidth();
        final int maxWidth = dimensions.getMaxWidth();
        int pixels = textOnlyPadding * 2 + (int) paint.measureText(text, start, end);
        if (acceptsLeadTrailPadding) {
            pixels += dimensions.getPaddingBefore() + dimensions.getPaddingAfter();
        }

        return pixels <= maxWidth ? pixels : maxWidth;
    }

    @Override
    public void draw(final Canvas canvas,
                     final CharSequence inText, final int start, final int end,
                     final float x, final int top, final int baseline, final int bottom,
                     final Paint paint) {
        final int padding = dimensions.getPadding();
        final int textOnlyPadding = padding + dimensions.getPaddingExtraWidth();
        final int maxWidth = dimensions.getMaxWidth();
        final int paddingAbove = dimensions.getPaddingAbove();

        applySpanStyles(start, end, fontMetrics, paint);

        final int pixels = measureWidth(textPaint, inText, start, end, false);

        fontMetrics.top = Math.min(fontMetrics.top + paddingAbove, fontMetrics.ascent - padding);
        fontMetrics.bottom = Math.max(fontMetrics.bottom + paddingAbove, padding);

        final int baseLine = baseline;
        final int backgroundTop = baseLine + fontMetrics.top - fontMetrics.bottom;
        final int backgroundBottom = baseLine - fontMetrics.bottom;

        final int paddingAfter = dimensions.getPaddingAfter();

        if (textPaint.bgColor != Color.TRANSPARENT) {
            // Save the paint's color and style.
            final int color = textPaint.getColor();
            final Paint.Style style = textPaint.getStyle();

            // Draw an outline in the background color.
            textPaint.setColor(textPaint.bgColor);
            textPaint.setStyle(Paint.Style.STROKE);

            final RectF backgroundRect = new RectF(x, backgroundTop + paddingAbove,
                                                   x + pixels - paddingAfter, baseLine);
            canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, textPaint);

            // Restore the saved color and style.
            textPaint.setColor(color);
            textPaint.setStyle(style);
        }

        CharSequence drawnText = inText;
        int drawFrom = start;
        int drawTo = end;
        if (pixels == maxWidth) {
            final int remaining = maxWidth - 2 * textOnlyPadding;
            final CharSequence truncated = TextUtils.ellipsize(inText.subSequence(start, end).toString(),
                                                   textPaint, remaining, TextUtils.TruncateAt.MIDDLE);
            drawnText = truncated;
            drawFrom = 0;
            drawTo = drawnText.length();
        }

        // Draw the text inside the horizontal padding, shifted down by the top padding.
        canvas.drawText(drawnText, drawFrom, drawTo, textOnlyPadding + x - paddingAfter / 2,
                        backgroundBottom + paddingAbove, textPaint);
    }
}
