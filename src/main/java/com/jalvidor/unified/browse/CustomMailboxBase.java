/*
 * Shows a selectable list of folders, tracking which ones are selected. Subclasses load rows into
 * the shared adapter field and report their list type through getViewType. Each row is a
 * MailboxItem; MailboxItemBase builds a fresh CustomMailboxItemView per row and reads selection
 * from the enclosing view's adapter. MailboxAdapter holds the selection as a set of full folder
 * URIs, and every selection change refreshes that row's accessibility text and redraws it. The
 * account, account array and folder list URI fields are set by subclasses and only read here
 * through the test getters.
 */
package com.jalvidor.unified.browse;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.jalvidor.email.R;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Folder;
import com.jalvidor.unified.ui.CustomMailboxItemView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Base view showing a selectable list of folders for custom mailboxes.
 */
public abstract class CustomMailboxBase extends RelativeLayout {

    /**
     * These values match the getItemType contract and are handed to each CustomMailboxItemView
     * when a row is built.
     */
    public static final int VIEW_TYPE_FOLDER_LIST = 0;
    public static final int VIEW_TYPE_ACCOUNT_LIST = 1;

    /**
     * The constructor context is kept so subclasses and inner classes can query the content
     * resolver and build adapters with it.
     */
    public final Context context;
    public MailboxAdapter adapter;
    public Account account;
    public Account[] accounts = null;
    public Uri allFolderListUri;

    public CustomMailboxBase(Context context) {
        super(context);

        this.context = context;
    }

    public CustomMailboxBase(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
    }

    @VisibleForTesting
    public static String buildAccessibilityDescription(@NonNull CustomMailboxItemView customItem, boolean selected) {
        // Parts are joined in a fixed order with " , " between them, so a selected folder named
        // Inbox reads as the selected string, then the checkbox string, then Inbox.
        StringBuilder builder = new StringBuilder();

        if (selected) {
            builder.append(customItem.getResources().getString(R.string.accessibility_selected));
        } else {
            builder.append(customItem.getResources().getString(R.string.accessibility_not_selected));
        }

        builder.append(" , ");
        builder.append(customItem.getResources().getString(R.string.accessibility_checkbox));
        builder.append(" , ");
        builder.append(customItem.folderName);

        return builder.toString();
    }

    @VisibleForTesting
    public static void updateContentDescription(@NonNull CustomMailboxItemView customItem, boolean selected) {
        String contentDescription = buildAccessibilityDescription(customItem, selected);

        customItem.setContentDescription(contentDescription);
    }

    @VisibleForTesting
    @NonNull
    public Account getAccount() {
        return account;
    }

    @VisibleForTesting
    @NonNull
    public Account[] getAccounts() {
        return accounts;
    }

    @VisibleForTesting
    @NonNull
    public Uri getAllFolderListUri() {
        return allFolderListUri;
    }

    /**
     * Subclasses return VIEW_TYPE_FOLDER_LIST or VIEW_TYPE_ACCOUNT_LIST to say which kind of list
     * they show.
     */
    public abstract int getViewType();

    public interface MailboxItem {

        /**
        * type 0 is the Folder list, type 1 is Account list
        */
        int getItemType();
        View getView3(final Context c, final View convertView, final ViewGroup parent);

        Folder getFolder();
    }

    /**
     * This is an inner class, so getView3 reads the enclosing view's current adapter field. That
     * field must be set before any row is drawn.
     */
    public abstract class MailboxItemBase implements MailboxItem {

        public final long folderId;
        public final boolean selected;
        public final Folder folder;
        public boolean lastItem;

        public MailboxItemBase(final long id, final Folder folder, final boolean selected) {
            this.folderId = id;
            this.folder = folder;
            this.selected = selected;
        }

        @Override
        public View getView3(final Context c, final View convertView, final ViewGroup parent) {
            // A new view is built on every call and convertView is ignored, so rows are never
            // recycled.
            CustomMailboxItemView itemView = new CustomMailboxItemView(c, getItemType());

            itemView.bind(adapter, folderId, folder, selected, folder.color, isLastItem());

            // The accessibility text comes from the adapter's live selection set rather than from
            // the selected field, so it stays right after the user toggles rows.
            updateContentDescription(itemView, adapter.isSelected(itemView));

            return itemView;
        }

        public boolean isLastItem() {
            return lastItem;
        }

        public void setLastItem2(final boolean lastItem) {
            this.lastItem = lastItem;
        }

        @Override
        public Folder getFolder() {
            return this.folder;
        }
    }

    public interface SelectionHandler {
        boolean isFolderSelected(Uri folderUri);
        void setFolderSelected(CustomMailboxItemView folderView, boolean selected);

        void toggleSelection(CustomMailboxItemView folderView);
        boolean isSelected(CustomMailboxItemView folderView);

        Set<Uri> getSelectedFolderUris();
    }

    public static class MailboxAdapter extends ArrayAdapter<MailboxItem> implements SelectionHandler {

        public final Context context;
        /**
         * Selection is keyed by full folder URI, so it lasts across adapter rebuilds only if the
         * same URIs are passed in again.
         */
        public final Set<Uri> selectedFolderUris = new HashSet<Uri>();

        public MailboxAdapter(Context context, List<MailboxItem> items, List<Uri> selectedUris) {
            super(context, 0, items);
            this.context = context;

            // A null list leaves nothing selected, and duplicate URIs collapse into one set entry.
            if (selectedUris != null) {
                for (Uri selectedUri : selectedUris) {
                    getSelectedFolderUris().add(selectedUri);
                }
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getItem(position).getView3(context, convertView, parent);
        }

        @Override
        public Set<Uri> getSelectedFolderUris() {
            return selectedFolderUris;
        }

        @Override
        public boolean isFolderSelected(final Uri folderUri) {
            return selectedFolderUris.contains(folderUri);
        }

        @Override
        public void setFolderSelected(final CustomMailboxItemView folderView, final boolean selected) {
            // The set is updated first, then the row's description and drawing are refreshed to
            // match the new state.
            if (selected) {
                selectedFolderUris.add(folderView.folder.folderUri.fullUri);
            } else {
                selectedFolderUris.remove(folderView.folder.folderUri.fullUri);
            }

            updateContentDescription(folderView, selected);
            folderView.invalidate();
        }

        @Override
        public void toggleSelection(CustomMailboxItemView folderView) {
            // The current state is read from the URI set, so toggling twice returns the row to
            // where it started.
            setFolderSelected(folderView, !isSelected(folderView));
        }

        @Override
        public boolean isSelected(CustomMailboxItemView folderView) {
            return isFolderSelected(folderView.folder.folderUri.fullUri);
        }
    }
}
