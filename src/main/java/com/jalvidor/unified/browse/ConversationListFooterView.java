package com.jalvidor.unified.browse;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jalvidor.email.R;
import com.jalvidor.unified.providers.Folder;
import com.jalvidor.unified.providers.UIProvider;
import com.jalvidor.unified.ui.ViewMode;

/**
 * The last row of the conversation list (layout conversation_list_footer_view): a spinner while
 * the provider is still fetching the folder's messages, shown also while more of the folder can be
 * loaded than the list holds. It reads the status extras that the conversation cursor carries
 * (cursor_status, cursor_total_count, cursor_loaded_count). A tap on it, while more can be loaded,
 * asks its click listener to load more of the folder.
 */
public class ConversationListFooterView extends LinearLayout implements View.OnClickListener {

    /** Told when the footer is tapped to load more of the folder. */
    public interface FooterViewClickListener {
        void onFooterViewLoadMoreClick(Folder folder);
    }

    /** The same listener under the name ConversationListHost extends. */
    public interface FooterListener extends FooterViewClickListener {
    }

    /** The same listener under the name ConversationListHost2 extends. */
    public interface Listener extends FooterViewClickListener {
    }

    private View mLoading;
    private FooterViewClickListener mClickListener;
    private Folder mFolder;
    private int mStatus;
    private int mTotalCount;
    private int mLoadedCount;
    private boolean mLoadingMore;

    public ConversationListFooterView(Context context) {
        this(context, null);
    }

    public ConversationListFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLoading = findViewById(R.id.loading);
        setOnClickListener(this);
    }

    public void setClickListener(FooterViewClickListener listener) {
        mClickListener = listener;
    }

    public void setFolder(Folder folder) {
        mFolder = folder;
    }

    /**
     * Reads the cursor's status and tells whether the footer is to be shown: while the cursor is
     * loading, or while the folder holds more than the cursor has loaded.
     */
    public boolean shouldShow(Cursor cursor) {
        if (cursor == null) {
            mStatus = 0;
            mTotalCount = 0;
            mLoadedCount = 0;
        } else {
            final Bundle extras = cursor.getExtras();
            mStatus = extras.getInt("cursor_status", 0);
            mLoadedCount = extras.getInt("cursor_loaded_count", cursor.getCount());
            mTotalCount = extras.getInt("cursor_total_count", mLoadedCount);
        }
        final boolean loading = (mStatus & UIProvider.CursorStatus.LOADING) != 0;
        if (!loading) {
            mLoadingMore = false;
        }
        mLoading.setVisibility(loading || mLoadingMore ? View.VISIBLE : View.GONE);
        return loading || mLoadingMore || canLoadMore();
    }

    /** Whether the folder holds more messages than the list has loaded. */
    public boolean canLoadMore() {
        return !mLoadingMore && UIProvider.CursorStatus.isLoaded(mStatus)
                && (mStatus & UIProvider.CursorStatus.ERROR) == 0 && mLoadedCount < mTotalCount;
    }

    /** Shows the spinner until the next cursor update tells the load is done. */
    public void showLoadingMore() {
        mLoadingMore = true;
        mLoading.setVisibility(View.VISIBLE);
    }

    /** In selection mode nothing else is loaded, so the footer is not tappable then. */
    public void onViewModeChanged(int newMode) {
        setClickable(!ViewMode.isSelectionMode(newMode));
    }

    @Override
    public void onClick(View v) {
        if (canLoadMore() && mClickListener != null) {
            showLoadingMore();
            mClickListener.onFooterViewLoadMoreClick(mFolder);
        }
    }
}
