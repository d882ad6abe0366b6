package com.jalvidor.unified.browse;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalvidor.email.R;

/**
 * The text view of the conversation header that shows the conversation's folders as
 * {@link FolderSpan} chips (ConversationViewHeader builds them against it). It gives the chips
 * their dimensions: the padding around a folder name and the chips' text size come from the
 * resources, and a chip is at most as wide as the view's text area.
 */
public class FolderSpanTextView extends TextView implements FolderSpan.FolderSpanDimensions {

    private final int padding;

    private final int paddingExtraWidth;

    private final int paddingAbove;

    private final int paddingBefore;

    private final int paddingAfter;

    private final int folderSpanTextSize;

    public FolderSpanTextView(final Context context) {
        this(context, null);
    }

    public FolderSpanTextView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FolderSpanTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        final Resources res = context.getResources();
        padding = res.getDimensionPixelOffset(R.dimen.folder_span_padding);
        paddingExtraWidth = res.getDimensionPixelOffset(R.dimen.folder_span_padding_extra_width);
        paddingAbove = res.getDimensionPixelOffset(R.dimen.folder_span_padding_above);
        paddingBefore = res.getDimensionPixelOffset(R.dimen.folder_span_padding_before);
        paddingAfter = res.getDimensionPixelOffset(R.dimen.folder_span_padding_after);
        folderSpanTextSize = res.getDimensionPixelSize(R.dimen.folder_span_text_size);
    }

    @Override
    public int getPadding() {
        return padding;
    }

    @Override
    public int getPaddingAbove() {
        return paddingAbove;
    }

    @Override
    public int getPaddingExtraWidth() {
        return paddingExtraWidth;
    }

    @Override
    public int getPaddingBefore() {
        return paddingBefore;
    }

    @Override
    public int getPaddingAfter() {
        return paddingAfter;
    }

    /**
     * The width of the view's text area; before the view is first measured, the screen's width.
     */
    @Override
    public int getMaxWidth() {
        final int measured = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        return measured > 0 ? measured : getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public int getFolderSpanTextSize() {
        return folderSpanTextSize;
    }
}
