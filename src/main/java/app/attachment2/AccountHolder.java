package app.attachment2;

import app.analytics4.AccountSettings;

import com.jalvidor.unified.providers.Account;

/**
 * Provides access to an {@link Account}.
 */
public interface AccountHolder {

    /**
     * Returns the account.
     */
    Account getAccount();

    /**
     * Settings for the account; implementations must supply both getters.
     */
    AccountSettings getAccountSettings();
}
