/*
 * Lays out attachment tiles in a grid that fills its width, and is also the preview bitmap cache
 * handed to each tile. bindAttachments inflates or reuses one message tile per list position, and
 * addComposeTile appends compose tiles. onMeasure works out the column count and square tile size
 * from the width. onLayout reads that column count to place children row by row, so it relies on a
 * measure pass having run first.
 */
package com.jalvidor.unified.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.jalvidor.R;
import com.jalvidor.unified.browse.MessageAttachmentTile;
import com.jalvidor.unified.compose.ComposeAttachmentTile;
import com.jalvidor.unified.providers.Attachment;

import java.util.HashMap;
import java.util.List;

public class AttachmentTileGrid extends FrameLayout implements AttachmentTile.AttachmentPreviewCache {
    private final int minTileSize;
    private final LayoutInflater layoutInflater;
    /**
     * Previews are keyed by the attachment URI string, and a later set for the same URI replaces
     * the earlier entry.
     */
    private final HashMap<String, AttachmentTile.AttachmentPreview> previews;
    /**
     * Written by measureTiles and read by layoutTiles.
     */
    private int columnCount;
    private Uri sourceUri;
    private List<Attachment> attachments;
    private FragmentManager fragmentManager;
    private Uri defaultUri;

    public AttachmentTileGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutInflater = LayoutInflater.from(context);
        minTileSize = context.getResources().getDimensionPixelSize(R.dimen.attachment_tile_min_size);
        previews = new HashMap<>();
    }

    /**
     * Stores the arguments, then binds each attachment to the child at its list index.
     */
    public void bindAttachments(FragmentManager fragmentManager, Uri sourceUri, List<Attachment> attachments, Uri defaultUri, boolean isRestricted) {
        this.fragmentManager = fragmentManager;
        this.sourceUri = sourceUri;
        this.attachments = attachments;
        this.defaultUri = defaultUri;

        int i = 0;
        for (final Attachment msgAttachment : attachments) {
            bindTile(msgAttachment, i, isRestricted);
            i++;
        }
    }

    private void bindTile(Attachment attachment, int position, boolean isRestricted) {
        final MessageAttachmentTile tile;
        // A child exists at this index only if an earlier bind created it. A new tile gets the
        // fragment manager and default URI once, when it is created, and a reused tile keeps the
        // ones it got then.
        if (getChildCount() <= position) {
            tile = MessageAttachmentTile.inflate(layoutInflater, this);
            tile.attachFragmentManager(fragmentManager, defaultUri);
            addView(tile);
        } else {
            tile = (MessageAttachmentTile) this.getChildAt(position);
        }
        tile.bindAttachment(attachment, this.sourceUri, position, this, isRestricted);
    }

    public ComposeAttachmentTile addComposeTile(Attachment attachment) {
        final ComposeAttachmentTile tile = ComposeAttachmentTile.inflate(layoutInflater, this);
        addView(tile);
        // Compose tiles have no source URI, use position -1 and are not restricted.
        tile.bindAttachment(attachment, null, -1, this, false);
        return tile;
    }

    public void updateComposeTile(@NonNull final ComposeAttachmentTile tile, @NonNull final Attachment attachment) {
        tile.bindAttachment(attachment, null, -1, this, false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureTiles(widthMeasureSpec);
    }

    private void measureTiles(int widthMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        final int count = getChildCount();
        if (count == 0) {
            this.setMeasuredDimension(width, 0);
        } else {
            // For example, a width of 1000 and a minimum of 300 give 3 columns of 333 pixels with
            // 1 pixel left over. A width below the minimum still gets one column.
            columnCount = width / minTileSize;
            if (columnCount == 0) {
                columnCount = 1;
            }
            final int tileSize = width / columnCount;
            int extra = width - (tileSize * columnCount);
            for (int i = 0; i < count; i++) {
                final View tile = this.getChildAt(i);
                // Leftover pixels widen the first `extra` children by one pixel each. Because
                // `extra` is smaller than the column count, these children all sit in the first
                // row.
                final int widthSpec = MeasureSpec.makeMeasureSpec(i < extra ? tileSize + 1 : tileSize, MeasureSpec.EXACTLY);
                final int heightSpec = MeasureSpec.makeMeasureSpec(tileSize, MeasureSpec.EXACTLY);
                tile.measure(widthSpec, heightSpec);
            }
            // The row count is the ceiling of count over columns: 4 tiles in 3 columns give 3/3+1
            // = 2 rows. Each row is the tile size plus the first child's bottom padding.
            final int height = (tileSize + getChildAt(0).getPaddingBottom())
                    * ((count - 1) / columnCount + 1);
            this.setMeasuredDimension(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutTiles();
    }

    private void layoutTiles() {
        final int count = getChildCount();

        boolean first = true;
        int top = 0;
        int left = 0;
        for (int i = 0; i < count; i++) {
            final View tile = getChildAt(i);
            final int w = tile.getMeasuredWidth();
            final int h = tile.getMeasuredHeight();
            // The first tile stays at the origin. After it, each index divisible by the column
            // count starts a new row one tile height down, at the left edge.
            if ((first || i % columnCount != 0)) {
                first = false;
            } else {
                top += h;
                left = 0;
            }
            tile.layout(left, top, left + w, top + h);
            left += w;
        }
    }

    @Override
    public void sendAccessibilityEvent(int eventType) {
        // Intentionally does nothing.
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    @Override
    public void set(final Attachment attachment, Bitmap bitmap) {
        final String uriString = attachment.getUri().toString();

        if (uriString != null) {
            previews.put(uriString, new AttachmentTile.AttachmentPreview(attachment, bitmap));
        }
    }

    @Override
    public Bitmap get(final Attachment attachment) {
        final String uriString = attachment.getUri().toString();

        if (uriString != null) {
            final AttachmentTile.AttachmentPreview preview = previews.get(uriString);

            if (preview != null) {
                return preview.bitmap;
            }
        }
        return null;
    }
}
