package com.jalvidor.unified.browse;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jalvidor.R;

/**
 * The spacer drawn between two message cards of the conversation overlay (the root of
 * R.layout.card_border). It is as tall as the expanded or the collapsed border, following the
 * state of the {@link ConversationViewAdapter.BorderItem} it is bound to. The two heights are read
 * from the resources once, when the first border is created, and shared: MessageHeaderView reads
 * them to size the borders around a header it expands or collapses.
 */
public class BorderView extends LinearLayout {

    private static int expandedHeight = -1;
    private static int collapsedHeight = -1;

    public BorderView(Context context) {
        this(context, null);
    }

    public BorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadHeights(context.getResources());
    }

    private static void loadHeights(Resources res) {
        if (expandedHeight < 0) {
            expandedHeight = res.getDimensionPixelSize(R.dimen.conversation_border_height_expanded);
            collapsedHeight = res.getDimensionPixelSize(R.dimen.conversation_border_height_collapsed);
        }
    }

    /** The height of a border next to an expanded message; 0 until the first border is created. */
    public static int getExpandedHeight() {
        return Math.max(expandedHeight, 0);
    }

    /** The height of a border between two collapsed messages; 0 until the first border is created. */
    public static int getCollapsedHeight() {
        return Math.max(collapsedHeight, 0);
    }

    /** Sizes this border for the item's expanded state. */
    public void bind(ConversationViewAdapter.BorderItem item) {
        setMinimumHeight(item.isExpanded() ? getExpandedHeight() : getCollapsedHeight());
    }
}
