/*
 * Builds a context menu for one email address with two actions: compose a message to it, or copy
 * it to the clipboard. setAddress, and setAccount if an account is wanted, must be called before
 * the menu is created. With an empty or null address no items are added. Each menu handler keeps
 * the address it was given when the menu was built.
 */
package com.jalvidor.unified.browse;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.lanrilor.clipboard.CopyPasteManager;
import com.jalvidor.R;
import com.jalvidor.unified.compose.ComposeActivity;
import com.jalvidor.unified.providers.Account;

public class EmailCopyContextMenu implements View.OnCreateContextMenuListener {

    @VisibleForTesting
    static final int mailContextMenuId = R.id.mail_context_menu_id;
    @VisibleForTesting
    static final int copyMailContextMenuId = R.id.copy_mail_context_menu_id;
    @NonNull private final Context context;

    @NonNull
    private final CopyPasteManager copyPasteManager;
    /** The address to copy */
    private CharSequence address;

    @Nullable
    private Account account;

    public EmailCopyContextMenu(@NonNull final Context context,
            @NonNull final CopyPasteManager copyPasteManager) {
        this.context = context;
        this.copyPasteManager = copyPasteManager;
    }

    /**
     * Copies the specified text block to the clipboard.
     *
     * @param text the text to put on the clip. Must not be {@code null}
     */
    private void copyToClipboard(@NonNull CharSequence text) {
        copyPasteManager.copyText(text.toString());
    }

    /**
     * Set the address to be used by the OnCreateContextMenuListener
     *
     * @param address a CharSequence containing the address to copy to the clipboard
     */
    public void setAddress(final CharSequence address) {
        this.address = address;
    }

    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v,
            final ContextMenu.ContextMenuInfo menuInfo) {
        // Nothing is inflated when the address is null or empty, so this listener adds no items.
        if (!TextUtils.isEmpty(address)) {
            final MenuInflater inflater = new MenuInflater(context);
            inflater.inflate(getMenuResId(), menu);
            menu.setHeaderTitle(address);
            menu.findItem(mailContextMenuId).setOnMenuItemClickListener(
                    new ComposeEmail(Uri.parse("mailto:" + address)));
            menu.findItem(copyMailContextMenuId).setOnMenuItemClickListener(new Copy(address));
        }
    }

    private static int getMenuResId() {
        return R.menu.email_copy_context_menu;
    }

    public void setAccount(@Nullable final Account account) {
        this.account = account;
    }

    private class ComposeEmail implements MenuItem.OnMenuItemClickListener {

        @NonNull
        private final Uri address;

        ComposeEmail(@NonNull final Uri address) {
            this.address = address;
        }

        @Override
        public boolean onMenuItemClick(final MenuItem item) {
            // The account is null if setAccount was never called. The fixed string is passed along
            // as given.
            ComposeActivity.composeMailto(context, account, address, "Conversation View");

            return true;
        }
    }

    /**
     * Keeps the address from the moment the menu was created, so a later setAddress doesn't change
     * what this item copies.
     */
    private class Copy implements MenuItem.OnMenuItemClickListener {

        private final CharSequence text;

        public Copy(CharSequence addr) {
            text = addr;
        }

        @Override
        public boolean onMenuItemClick(final MenuItem item) {
            copyToClipboard(text);
            return true;
        }
    }
}
