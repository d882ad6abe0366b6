package lifecycle;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.MailAppProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The mail accounts the compose screen can send from, read from the mail provider's account
 * cache (MailAppProvider.getAllAccounts, primary accounts included).
 */
public final class AccountLookup {

    private AccountLookup() {
    }

    /** Every cached account; empty while the provider has not started. */
    @NonNull
    public static Account[] getAccounts(@NonNull Context context) {
        final MailAppProvider provider = MailAppProvider.getInstance();
        if (provider == null) {
            return new Account[0];
        }
        final List<Account> accounts = provider.getAllAccounts();
        return accounts.toArray(new Account[0]);
    }

    /** The cached accounts that are ready (set up and not syncing for the first time). */
    @NonNull
    public static Account[] getReadyAccounts(@NonNull Context context) {
        final List<Account> ready = new ArrayList<>();
        for (Account account : getAccounts(context)) {
            if (account.isAccountReady()) {
                ready.add(account);
            }
        }
        return ready.toArray(new Account[0]);
    }
}
