package com.jalvidor.unified.utils;

import android.content.res.Resources;
import android.text.TextUtils;

import com.jalvidor.R;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.AccountObserver;
import com.jalvidor.unified.ui.AccountController;

import java.util.regex.Pattern;

/**
 * Matches addresses against the veiled address pattern taken from resources or from the
 * account settings.
 */
public final class VeiledAddressMatcher {
    private static final int enabledRes = R.bool.veiled_address_enabled;
    private static final int addressRes = R.string.veiled_address;

    public static final int summaryUnknownPerson = R.string.veiled_summary_unknown_person;
    public static final int alternateText = R.string.veiled_alternate_text;
    public static final int alternateTextUnknownPerson = R.string.veiled_alternate_text_unknown_person;

    /**
     * Hash of the last compiled pattern. -1 makes the first non-empty pattern compile, and a later
     * pattern with the same hash is not compiled again.
     */
    private int lastHash = -1;
    private Pattern pattern = null;

    protected boolean enabled = false;

    private final AccountObserver accountObserver = new AccountObserver() {
        @Override
        public void onAccountChanged(Account account) {
            // Account settings replace the resource pattern whenever they are non-empty.
            updatePattern(account.settings.veiledAddressPattern);
        }
    };

    private VeiledAddressMatcher() {
    }

    /**
     * Null or empty patterns are ignored, so the previous pattern and enabled flag stay as they
     * were. An invalid regex throws PatternSyntaxException.
     */
    private final void updatePattern(final String pattern) {
        if (!TextUtils.isEmpty(pattern)) {
            int hash = pattern.hashCode();
            if (hash != lastHash) {
                // assume needs to be updated
                lastHash = hash;
                this.pattern = Pattern.compile(pattern);
                enabled = true;
            }
        }
    }

    /**
     * The resource pattern is read only when the enabled flag resource is true.
     */
    public static final VeiledAddressMatcher create(Resources resources) {
        VeiledAddressMatcher matcher = new VeiledAddressMatcher();
        matcher.enabled = resources.getBoolean(enabledRes);
        if (matcher.enabled) {
            final String pattern = resources.getString(addressRes);
            matcher.updatePattern(pattern);
        }
        return matcher;
    }

    public final void observeAccount(AccountController controller) {
        accountObserver.attachController(controller);
    }

    /**
     * Tests a string address to determine if it matches the rules of a veiled address
     * @param address String representation of an email address
     * @return Whether the address is a veiled address
     */
    public final boolean isVeiledAddress(String address) {
        // !!!Be careful!!! Updating pattern and enabled is not atomic
        return (enabled && pattern != null) ? pattern.matcher(address).matches() : false;
    }
}
