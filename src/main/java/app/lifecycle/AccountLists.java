package app.lifecycle;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.MailAppProvider;

import java.util.ArrayList;
import java.util.List;

/** The lists of UI accounts that the mail screens and reports read. */
public final class AccountLists {

    private AccountLists() {
    }

    /**
     * @return the accounts the mail provider holds, or an empty list while it has not started
     */
    @NonNull
    public static List<Account> getAccounts(@NonNull final Context context) {
        final MailAppProvider provider = MailAppProvider.getInstance();
        return provider != null ? provider.getAllAccounts() : new ArrayList<>();
    }

    /**
     * @return true if the list mixes the combined view of all accounts with real accounts, so
     * that two entries stand for one real account
     */
    public static boolean isMixed(@NonNull final List<Account> accounts) {
        for (Account account : accounts) {
            if (account != null && account.isCombinedAccount()) {
                return true;
            }
        }
        return false;
    }
}
