/*
 * Shows up to three file preview tiles for one account, with the account's email and a show-more
 * button. Each constructor runs initViews, which inflates the layout and inserts the tiles.
 * setAccount records the account, and bindItems fills or hides the tiles from the first rows of a
 * cursor. One listener handles clicks: the container uses it for the show-more button, and each
 * tile receives it inside bindItems, so set the listener before binding.
 */
package com.selnenia.workspace.fileexplore.view;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selnenia.workspace.fileexplore.provider.AWDbFile;

import app.ui.binding.FileManagerWithPreviewBinding;

import preview.AttendeeCPAPI;

import app.lifecycle.FontUtils;

import annotation2.Nullable;

/**
 * Contains a list of {@link FileManagerWithPreviewItem} and shows the accounts email and a overflow button
 */
public class FileManagerWithPreviewContainer extends FrameLayout {
    // The maximum number of file previews to display
    public static final int MAX_ITEMS = 3;
    /**
     * Created once in initViews and reused by every bindItems call; tiles beyond the row count are
     * hidden rather than removed.
     */
    public final FileManagerWithPreviewItem[] items = new FileManagerWithPreviewItem[MAX_ITEMS];
    public TextView emailView;
    public Button overflowButton;
    public AttendeeCPAPI listener;
    public long accountId;
    public String emailAddress;

    public FileManagerWithPreviewContainer(final Context context) {
        super(context);
        initViews();
    }

    public FileManagerWithPreviewContainer(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FileManagerWithPreviewContainer(final Context context, final AttributeSet attrs,
                                           final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The email may be null; it is stored as given and handed to onShowAllClicked later.
     */
    public void setAccount(final long accountId, @Nullable final String emailAddress) {
        this.accountId = accountId;
        this.emailAddress = emailAddress;
        emailView.setText(emailAddress);

    }

    /**
     * With 5 rows, the email, show-more and tiles for rows 0 to 2 are shown; 2 rows hides
     * show-more and the third tile; 0 rows hides the email and every tile. A null cursor leaves
     * every view unchanged. isOverflowVisible controls each tile's own overflow button, not
     * show-more.
     */
    public void bindItems(@Nullable final Cursor cursor, final boolean isOverflowVisible) {
        if (cursor != null) {
            final int total = cursor.getCount();
            emailView.setVisibility(total > 0 ? View.VISIBLE : View.GONE);
            overflowButton.setVisibility(total > MAX_ITEMS ? View.VISIBLE : View.GONE);
            final int count = Math.min(MAX_ITEMS, total);
            for (int i = 0 ; i < MAX_ITEMS ; i++) {
                if (i < count) {
                    cursor.moveToPosition(i);
                    items[i].setVisibility(View.VISIBLE);
                    items[i].setOverFlowVisibility(isOverflowVisible);
                    items[i].bind(new AWDbFile(cursor));
                    // Tiles get the listener only here, so a listener set later reaches them on
                    // the next bind.
                    items[i].setOnPreviewItemSelectedListener(listener);
                } else {
                    items[i].setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Final, so a subclass cannot override a method that runs from the constructors.
     */
    public final void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        final FileManagerWithPreviewBinding binding =
                FileManagerWithPreviewBinding.inflate(inflater, this, true);
        final ViewGroup container = binding.itemContainer;
        emailView = binding.accountEmail;
        overflowButton = binding.showMore;
        Typeface typeface = FontUtils.getTypeface(getContext());
        emailView.setTypeface(typeface);
        overflowButton.setTypeface(typeface);
        overflowButton.setOnClickListener(this::onOverflowClick);
        // Add all the items to the layout, in front of the overflow button
        int overflowIndex = container.indexOfChild(overflowButton);
        for (int i = 0 ; i < MAX_ITEMS ; i++) {
            items[i] = new FileManagerWithPreviewItem(getContext());
            items[i].setVisibility(View.GONE);
            container.addView(items[i], overflowIndex);
            // Each insertion moves the button one place right, so its index is read again. With
            // the button at 0, the tiles land at 0, 1 and 2 in array order.
            overflowIndex = container.indexOfChild(overflowButton);
        }
    }

    /**
     * Clicks are ignored while no listener is set.
     */
    public final void onOverflowClick(final View view) {
        if (listener != null) {
            listener.onShowAllClicked(accountId, emailAddress);
        }
    }

    public void setOnPreviewItemSelectedListener(@Nullable final AttendeeCPAPI listener) {
        this.listener = listener;
    }
}
