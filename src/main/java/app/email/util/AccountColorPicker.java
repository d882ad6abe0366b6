package app.email.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jalvidor.email.ResourceHelper;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;

/**
 * Picks the colour of an account that is about to be added. It rests on ResourceHelper's colouring
 * (the account colours given in turn by account id, as the database upgraders colour each account):
 * the new account gets the colour of the next place in turn after the accounts already stored.
 */
public final class AccountColorPicker {

    private AccountColorPicker() {
    }

    public static int pickColor(@NonNull final Context context) {
        final int storedAccounts = EmailContent.count(context, Account.CONTENT_URI);
        return ResourceHelper.getInstance(context).getColorForAccount(storedAccounts + 1L);
    }
}
