/*
 * Shows a row standing for a run of collapsed conversation items, with a pluralized count of how
 * many it hides. setItem stores the item and derives the count from its inclusive start and end
 * positions. A click swaps the text for a loading message and, if a listener is set, posts the
 * callback to the view's handler so it runs after the current click handling. onFinishInflate must
 * run before setItem or setCount, because collapsedText is looked up there.
 */
package com.jalvidor.unified.browse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvidor.R;

public class SuperCollapsedBlock extends LinearLayout
        implements View.OnClickListener {
    private ConversationViewAdapter.SuperCollapsedBlockItem item;
    private TextView collapsedText;
    private OnClickListener listener;

    public interface OnClickListener {
        void onItemClicked(ConversationViewAdapter.SuperCollapsedBlockItem source);
    }

    public SuperCollapsedBlock(Context context) {
        this(context, null);
    }

    public SuperCollapsedBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        setActivated(false);
        setOnClickListener(this);
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        collapsedText = (TextView)findViewById(R.id.super_collapsed_text);
    }

    public void setItem(ConversationViewAdapter.SuperCollapsedBlockItem item) {
        this.item = item;
        // Both ends are inclusive, so start 3 and end 7 give a count of 5.
        setCount(item.getEndPosition() - item.getStartPosition() + 1);
    }

    public void setCount(final int count) {
        collapsedText.setText(getResources().getQuantityString(
                R.plurals.show_messages_read, count, count));
    }

    @Override
    public void onClick(View v) {
        final TextView footer = (TextView)findViewById(R.id.super_collapsed_text);
        footer.setText(R.string.loading_conversations);

        if (listener != null) {
           // Deliver the click later through the view's handler.
           getHandler().post(new Runnable() {
               @Override
               public void run() {
                   listener.onItemClicked(item);
               }
           });
        }
    }
}
