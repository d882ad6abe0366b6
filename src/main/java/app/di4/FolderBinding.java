package app.di4;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Folder;
import com.jalvidor.unified.providers.MailAppProvider;

import app.analytics4.FolderSyncHelper;

/**
 * The graph's getFolderBinding(): binds a newly set-up account to its inbox's folder settings (the
 * per-folder preferences FolderSyncHelper keeps, as BoxerAccountManager.createFolderBinding makes
 * them for a delegator's inbox): the inbox's notification state is written with the inbox's default
 * (on) unless the folder already has its settings.
 */
public final class FolderBinding {

    @NonNull
    private final Context context;

    public FolderBinding(@NonNull Context context) {
        this.context = context.getApplicationContext();
    }

    public void bindAccount(long accountId, @NonNull String emailAddress) {
        final Account account = MailAppProvider.getAccountByEmail(emailAddress);
        if (account == null) {
            return;
        }
        final Folder inbox = Folder.getFolderForType(context, account, 0);
        if (inbox == null) {
            return;
        }
        final FolderSyncHelper inboxSettings = new FolderSyncHelper(context, emailAddress, inbox, true);
        if (!inboxSettings.isInitialized()) {
            inboxSettings.setSyncState(true);
        }
    }
}
