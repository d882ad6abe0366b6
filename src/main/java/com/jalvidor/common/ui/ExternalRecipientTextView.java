/*
 * Shows a recipient's display text and, when that recipient is to be marked against the configured
 * address set, colors the text and draws an icon after its last character. The constructor reads
 * the feature's address set once and fixes externalRecipientsFound; setTextAndEmail then sets the
 * text and decides per recipient whether it is marked. onMeasure and onDraw test the same
 * condition: when it holds, measureText sizes the view for text plus icon and builds the
 * StaticLayout that updateIconBounds later reads to place the icon, and drawIcon paints the bitmap
 * into those bounds.
 */
package com.jalvidor.common.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.common.utils.CaseInsensitiveString;
import com.jalvidor.email.R;

import java.util.Collections;
import java.util.Set;

import mailutils.MailUtils;

import v.k1_2;
import v.n0_2;
import v.p0_2;

/**
 * View presents external recipient view with text and icon
 */
public class ExternalRecipientTextView extends AWTextView {

    /**
     * Falls back to "\n" when the system property is absent; measureText both inserts it and
     * checks for it, so it never inserts twice.
     */
    public static final String LINE_SEPARATOR = System.getProperty("line.separator", "\n");

    /**
     * Fixed once in the constructor from hasExternalRecipients, so it stays false for the life of
     * the view when the feature was off or the set was empty at construction.
     */
    public final boolean externalRecipientsFound;

    /**
     * Captured before any setTextColor call, so it keeps the colors from layout attributes and
     * theme and updateTextColor can restore them.
     */
    public final ColorStateList defaultTextColors;

    public final int externalTextColor;

    /**
     * Set by setTextAndEmail and false until then, so with a non-empty set a view whose text was
     * set another way is drawn marked.
     */
    public boolean recipientIsExternal;

    /**
     * When true, room for the icon is reserved and the icon is drawn even for an unmarked
     * recipient; the text color still follows updateTextColor alone.
     */
    public boolean showDefaultExternal;

    /**
     * Shared by every icon draw and reset in drawIcon before its shader is set, so no settings
     * carry over between frames.
     */
    public final Paint iconPaint = new Paint();

    /**
     * Outputs of measureText: the resolved view size and the raw pixel width of the text alone,
     * without icon or padding; updateIconBounds reads all three.
     */
    @k1_2
    public int measuredWidth, measuredHeight, textWidth;

    @k1_2
    public final Bitmap icon;

    /**
     * Gap in pixels between the end of the text and the icon.
     */
    @k1_2
    public final int iconPaddingStart;

    /**
     * Built in measureText with the width left after horizontal padding; null until the first
     * measureText call.
     */
    @k1_2
    public Layout layout;

    /**
     * Destination rectangle in view coordinates, refilled by updateIconBounds on every draw.
     */
    @k1_2
    public final RectF iconBounds;

    /**
     * Always the whole bitmap, reset on every draw, so drawIcon scales the full icon into
     * iconBounds.
     */
    public final RectF iconSourceRect;

    /**
     * Not final, but externalRecipientsFound is not recomputed if this set is replaced later;
     * setTextAndEmail reads whatever set is current.
     */
    @k1_2
    public Set<CaseInsensitiveString> externalEmails;

    public  ExternalRecipientTextView(@n0_2 final Context context, @p0_2 final AttributeSet attrs) {
        super(context, attrs);
        // Must run before hasExternalRecipients() on the next line, which reads externalEmails.
        // The set is the internal domains of the mark-external-addresses feature (empty while it is off):
        // a recipient outside them is marked (see updateTextColor), as MailUtils defines the feature.
        externalEmails = MailUtils.isExternalWarningEnabled(context)
                ? MailUtils.getInternalDomains(context) : Collections.<CaseInsensitiveString>emptySet();
        externalRecipientsFound = hasExternalRecipients();
        // Must come before any color change so it holds the original colors.
        defaultTextColors = getTextColors();
        // A single color, so marked text loses any state-dependent colors that defaultTextColors
        // carries.
        externalTextColor = getResources().getColor(R.color.external_recipient_chips_color);
        iconPaddingStart = getResources().getDimensionPixelSize(R.dimen.external_recipient_icon_padding_start);
        // Decoded once per view; its natural pixel size is both the space measureText reserves and
        // the size drawn, since iconSourceRect and iconBounds match it.
        icon = BitmapFactory.decodeResource(getResources(), 2131231837);
        iconBounds = new RectF();
        iconSourceRect = new RectF();
    }


    /**
     * Checks whether the layout direction is RTL
     */
    private boolean isRtl() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    /**
     * Decide proper size depending on available
     */
    @k1_2
    public int resolveMeasuredSize(final int desiredSize, final int measureSpec) {
        // Starting at the desired size means an unrecognized mode falls through unchanged.
        int result = desiredSize;
        final int specMode = MeasureSpec.getMode(measureSpec);
        final int specSize = MeasureSpec.getSize(measureSpec);
        // For example, desired 146 gives 120 under AT_MOST 120, 200 under EXACTLY 200 and 146
        // under UNSPECIFIED.
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                result = desiredSize;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(desiredSize, specSize);
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result;
    }

    /**
     * Delegate text color resolving according states
     */
    public final void updateTextColor() {
        // The marked color applies only when the constructor found a non-empty set and
        // recipientIsExternal is false; every other case restores the captured default colors.
        if (externalRecipientsFound && !recipientIsExternal) {
            setTextColor(externalTextColor);
        } else {
            setTextColor(defaultTextColors);
        }
    }

    /**
     * Measure text content with alike EditText behaviour to allow auto wrapping;
     * inserts a line separator before the last character when text and icon do not fit.
     * Used in {@link #onMeasure(int, int)}
     */
    @k1_2
    public void measureText(final int widthMeasureSpec, final int heightMeasureSpec) {
        final Rect bounds = new Rect();
        final TextPaint paint = getPaint();
        final String text = getText().toString();

        // Measures the ink bounds of the whole string as one run, so textWidth is the unwrapped
        // single-line width.
        paint.getTextBounds(text, 0, text.length(), bounds);

        textWidth = bounds.width();
        // Reset so the += below starts from zero on every measure pass.
        measuredWidth = measuredHeight = 0;

        // Shadows the field: this local adds icon width and gap to the raw text width. E.g. text
        // 110 px, icon 16, gap 4 gives 130; with padding 8 on each side the desired width is 146,
        // which AT_MOST 120 resolves to 120.
        int textWidth = this.textWidth + icon.getWidth() + iconPaddingStart;
        measuredWidth += textWidth + getPaddingStart() +  getPaddingEnd();
        measuredWidth = resolveMeasuredSize(measuredWidth, widthMeasureSpec);

        // Layout width excludes padding, here 120 - 16 = 104; the final true asks StaticLayout to
        // include font padding.
        layout = new StaticLayout(text, paint, measuredWidth - (getPaddingStart() + getPaddingEnd()), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true);

        // Integer division of text-plus-icon width by line count: with one line and 130 > 120, a
        // separator goes before the last character, pushing it to a second line where the icon can
        // follow. Text already holding a separator is left alone, which also stops repeated
        // measure passes from inserting again.
        if (textWidth / layout.getLineCount() > measuredWidth && !text.contains(LINE_SEPARATOR)) {
            String proceededText = new StringBuilder(text).insert(text.length() - 1, LINE_SEPARATOR).toString();
            paint.breakText(proceededText, proceededText.length() - 2, proceededText.length() - 1,
                    true, measuredWidth, null);
            // Replaces the view's own text, so later getText calls, including the one in
            // updateIconBounds, see the separator.
            setText(proceededText);
            // Rebuilt so line count and line positions match the new text.
            layout = new StaticLayout(proceededText, paint, measuredWidth - (getPaddingStart() + getPaddingEnd()),
                    Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true);
        }
        // Height is the layout's own height, then resolved against the height spec.
        measuredHeight += layout.getHeight();
        measuredHeight = resolveMeasuredSize(measuredHeight, heightMeasureSpec);
    }

    /**
     * True only for a non-null, non-empty set; the constructor calls it once to fix
     * externalRecipientsFound.
     */
    @k1_2
    public boolean hasExternalRecipients() {
        boolean result = false;

        if (externalEmails != null && !externalEmails.isEmpty()) {
            result = true;
        }

        return result;
    }

    @Override
    public void onDraw(final Canvas canvas) {
        // The superclass draws the text first, so the icon is painted over it.
        super.onDraw(canvas);

        if (!TextUtils.isEmpty(getText())) {
            // Reapplied on every draw, so a recipient changed through setTextAndEmail shows its
            // color at the next draw.
            updateTextColor();
            // Same condition as onMeasure, so the icon is drawn only when measureText has sized
            // the view and built layout for it.
            if (externalRecipientsFound && !recipientIsExternal || showDefaultExternal) {

                iconSourceRect.set(0, 0, icon.getWidth(), icon.getHeight());

                updateIconBounds();

                drawIcon(icon, canvas, iconSourceRect, iconBounds);
            }
        }
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // When true the custom measure reserves room for the icon; otherwise normal TextView
        // measuring is used and onDraw adds no icon.
        if (!TextUtils.isEmpty(getText()) && (externalRecipientsFound && !recipientIsExternal || showDefaultExternal)) {
            measureText(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(measuredWidth, measuredHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Does not trigger a new measure or draw by itself; the next layout pass picks the value up.
     */
    public void setShowDefaultExternalRecipient(boolean showDefaultExternal) {
        this.showDefaultExternal = showDefaultExternal;
    }

    /**
     * Method needed to properly initialize {@link #recipientIsExternal} state
     */
    public void setTextAndEmail(@n0_2 final String text, @n0_2 final String email) {
        super.setText(text);
        // True for an address inside the set, which is then drawn without the mark.
        this.recipientIsExternal = MailUtils.isInternalAddress(externalEmails, email);
    }

    /**
     * Reads layout, textWidth and measuredWidth from the latest measureText. On one line the left
     * edge is text width plus gap plus start padding, e.g. 100 + 4 + 8 = 112, so the icon spans
     * 112 to 128 at the top; in RTL with measuredWidth 200 it mirrors to 200 - 128 = 72.
     */
    @k1_2
    public void updateIconBounds() {
        boolean isRtl = isRtl();

        if (layout.getLineCount() <= 1) {
            int leftBound = textWidth + iconPaddingStart + getPaddingStart();
            if (isRtl) {
                leftBound = measuredWidth - (leftBound + icon.getWidth());
            }
            iconBounds.set(leftBound, 0, leftBound + icon.getWidth(), icon.getHeight());
            return;
        }
        // With several lines the icon sits at the top of the last line, after the horizontal
        // position the layout reports for the end of the text.
        int lastLineTop = layout.getLineTop(layout.getLineCount() - 1);
        int leftBound = Math.round(layout.getPrimaryHorizontal(getText().length())) + iconPaddingStart + getPaddingStart();
        if (isRtl) {
            leftBound = measuredWidth - (leftBound + icon.getWidth());
        }

        iconBounds.set(leftBound, lastLineTop, leftBound + icon.getWidth(),
                lastLineTop + icon.getHeight());
    }


    /**
     * Draws by shading a rectangle instead of drawing the bitmap directly: the matrix maps source
     * onto destination, FILL stretches each axis on its own, and CLAMP repeats edge pixels outside
     * the mapped bitmap.
     */
    public final void drawIcon(@n0_2 final Bitmap bitmap, @n0_2 final Canvas canvas, @n0_2 final RectF source, @n0_2 final RectF destination) {
        final Matrix matrix = new Matrix();
        final BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        matrix.reset();
        matrix.setRectToRect(source, destination, Matrix.ScaleToFit.FILL);
        shader.setLocalMatrix(matrix);
        // Reset before the shader is set so earlier settings on the shared paint do not leak in.
        iconPaint.reset();
        iconPaint.setShader(shader);
        iconPaint.setAntiAlias(true);
        iconPaint.setFilterBitmap(true);
        iconPaint.setDither(true);
        canvas.drawRect(destination, iconPaint);
    }

}
