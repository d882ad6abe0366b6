package crypto;

import android.content.Context;

import account.policy.EmailClassifier;
import app.di4.AppComponent;
import com.jalvidor.unified.providers.Account;

/**
 * Per-account checks of the information-protection (AIP) policy that the analytics super
 * properties report.
 */
public final class CryptoUtils {

    private CryptoUtils() {
    }

    /**
     * Whether the console's email classification (the AIP labels) is enabled for the account: the
     * managed configuration holds a classification profile for its address and that profile is
     * enabled. Taken from the same lookup SuperProperties.addEmailClassification makes.
     */
    public static boolean isEnabledForAccount(Context context, Account account) {
        if (account == null || account.getEmailAddress() == null) {
            return false;
        }
        final EmailClassifier classifier =
                AppComponent.get().getMdmConfig().getClassification(account.getEmailAddress());
        return classifier != null && classifier.isEnabled();
    }
}
