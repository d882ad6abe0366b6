package app.attachment2;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.jalvidor.email.R;
import com.jalvidor.unified.compose.ComposeActivity;
import com.jalvidor.unified.providers.Account;

import app.clipboard.CopyPasteManager;

import annotation2.Keep2;
import annotation2.NonNull;
import annotation2.Nullable;

/**
 * Context menu for an email address: compose a mail to it or copy it to the clipboard.
 */
public class AttachmentContextMenuListener implements View.OnCreateContextMenuListener {

    @Keep2
    public static final int mailMenuItemId = R.id.mail_context_menu_id;

    @Keep2
    public static final int copyMailMenuItemId = R.id.copy_mail_context_menu_id;

    /**
     * The context used to inflate the menu and to launch the compose activity.
     */
    public final Context context;

    /**
     * The clipboard manager for copying the current address.
     */
    public final CopyPasteManager copyPasteManager;

    /**
     * The currently selected account. Used to create the mail intent for the compose activity.
     */
    public Account account;

    public CharSequence address;

    public AttachmentContextMenuListener(@NonNull final Context context, @NonNull final CopyPasteManager copyPasteManager) {
        this.context = context;
        this.copyPasteManager = copyPasteManager;
    }

    public void setAccount(@Nullable final Account account) {
        this.account = account;
    }

    public void setAddress(CharSequence address) {
        this.address = address;
    }

    /**
     * Builds the context menu for the current address, if there is one.
     */
    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
        // Create the context menu from XML and set the title to the address
        if (!TextUtils.isEmpty(address)) {
            final MenuInflater inflater = new MenuInflater(context);
            inflater.inflate(getMenuResId(), menu);
            menu.setHeaderTitle(address);
            menu.findItem(mailMenuItemId).setOnMenuItemClickListener(new ComposeMailItemClickListener(Uri.parse("mailto:" + address)));
            menu.findItem(copyMailMenuItemId).setOnMenuItemClickListener(new CopyItemClickListener(address));
        }
    }

    /**
     * Implementation of the click listener to launch the compose mail activity on clicking the popup menu item to mail an address.
     */
    public class ComposeMailItemClickListener implements MenuItem.OnMenuItemClickListener {

        /**
         * The pre-computed mailto: URI that was generated from the target address.
         */
        @NonNull
        public final Uri mailtoUri;

        public ComposeMailItemClickListener(@NonNull final Uri mailtoUri) {
            this.mailtoUri = mailtoUri;
        }

        /**
         * Launches the email compose activity for the selected address with the currently set account.
         */
        @Override
        public boolean onMenuItemClick(final MenuItem item) {
            ComposeActivity.launchFromMailto(AttachmentContextMenuListener.this.context, AttachmentContextMenuListener.this.account, mailtoUri, "Conversation View");
            return true;
        }
    }

    /**
     * Implementation of the click listener to copy a target address to the Android clipboard.
     */
    public class CopyItemClickListener implements MenuItem.OnMenuItemClickListener {

        /**
         * The target address to copy.
         */
        public final CharSequence text;

        public CopyItemClickListener(final CharSequence text) {
            this.text = text;
        }

        /**
         * Handle the click by copying the target address to the clipboard.
         */
        @Override
        public boolean onMenuItemClick(final MenuItem item) {
            copyToClipboard(this.text);
            return true;
        }
    }

    /**
     * Copies the contents of a CharSequence to the Android clipboard.
     *
     * @param text the text to copy to the clipboard.
     */
    public final void copyToClipboard(@NonNull final CharSequence text) {
        copyPasteManager.setClipboardText(text.toString());
    }

    public static int getMenuResId() {
        return R.menu.email_copy_context_menu;
    }
}
