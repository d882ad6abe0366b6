package com.jalvidor.unified.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.jalvidor.email.R;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Folder;
import com.jalvidor.unified.providers.UIProvider;
import com.jalvidor.unified.ui.tutorial.csdk.BaseTeaserView;

/**
 * The tip on top of the conversation list that tells the user that messages wait in the
 * account's outbox. It loads the account's folders, shows while the outbox holds messages, and
 * tapping its text opens the outbox through the list's folder selection. Dismissed, it stays
 * hidden until the outbox has been emptied.
 */
public class ConversationsInOutboxTipView extends BaseTeaserView
        implements LoaderManager.LoaderCallbacks<Cursor> {

    /** The id of the loader of the account's folders. */
    public static final int LOADER_FOLDER_LIST = 0x0B0C;

    private Account account;

    private FolderSelectionListener folderSelectionListener;

    private TextView outboxText;

    /** The account's outbox as last loaded, or null. */
    private Folder outbox;

    private boolean dismissed;

    public ConversationsInOutboxTipView(final Context c) {
        this(c, null);
    }

    public ConversationsInOutboxTipView(final Context c, final AttributeSet attrs) {
        this(c, attrs, 0);
    }

    public ConversationsInOutboxTipView(final Context c, final AttributeSet attrs,
                                        final int defStyle) {
        super(c, attrs, defStyle);
    }

    /** The account whose outbox the tip watches, and where a tap on it selects the outbox. */
    public void bind(final Account account, final FolderSelectionListener folderSelectionListener) {
        this.account = account;
        this.folderSelectionListener = folderSelectionListener;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        swipeableContent = findViewById(R.id.swipeable_content);
        outboxText = findViewById(R.id.outbox);
        outboxText.setOnClickListener(this::onOutboxClicked);
        findViewById(R.id.dismiss_button).setOnClickListener(v -> dismiss());
    }

    /** Starts loading the account's folders, where the outbox is looked up. */
    @Override
    public void onLoadAction(final LoaderManager loaderManager, final Bundle args) {
        if (account != null && account.folderListUri != null) {
            loaderManager.initLoader(LOADER_FOLDER_LIST, null, this);
        }
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        return new CursorLoader(getContext(), account.folderListUri,
                UIProvider.FOLDERS_PROJECTION, null, null, null);
    }

    @Override
    public void onLoadFinished(@NonNull final Loader<Cursor> loader, final Cursor data) {
        Folder found = null;
        if (data != null && data.moveToFirst()) {
            do {
                final Folder folder = new Folder(data);
                if (folder.isOutbox()) {
                    found = folder;
                    break;
                }
            } while (data.moveToNext());
        }
        outbox = found;
        if (outbox == null || outbox.totalCount == 0) {
            // The outbox is empty: a later message shows the tip again.
            dismissed = false;
        }
        if (animatedAdapter != null) {
            animatedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoaderReset(@NonNull final Loader<Cursor> loader) {
        outbox = null;
    }

    @Override
    public boolean getShouldDisplayInList() {
        setDisplayed(!dismissed && outbox != null && outbox.totalCount > 0);
        if (isDisplayed()) {
            outboxText.setText(getResources().getQuantityString(R.plurals.messages_in_outbox,
                    outbox.totalCount, outbox.totalCount));
        }
        return isDisplayed();
    }

    /** Opens the outbox. */
    public final void onOutboxClicked(final View v) {
        if (outbox != null && folderSelectionListener != null) {
            folderSelectionListener.onFolderSelected(outbox);
        }
    }

    @Override
    public void setDismissed() {
        if (isDisplayed()) {
            dismissed = true;
            setDisplayed(false);
        }
    }
}
