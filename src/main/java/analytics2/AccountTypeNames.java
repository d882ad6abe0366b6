package analytics2;

import android.text.TextUtils;

import java.util.Locale;

import restrictions.AccountSettings;
import v.n0_2;
import v.p0_2;

/**
 * Analytics labels of the passcode restrictions (the passcode setup screens' events). The labels
 * are English whatever the device locale, like every analytics value.
 */
public final class AccountTypeNames {

    static final String NONE_LABEL = "None";
    static final String PIN_CODE_LABEL = "PinCode";
    static final String ALPHA_NUMERIC_LABEL = "AlphaNumeric";
    static final String COMPLEX_LABEL = "Complex";

    static final String RESTRICTIONS_FORMAT = "%d MinCharacters, %d MinComplexChars, %d Previous";

    private AccountTypeNames() {
    }

    /**
     * The label of a passcode complexity: 1 PinCode, 2 AlphaNumeric, 3 Complex, anything else None.
     */
    @n0_2
    public static String getPasscodeTypeName(final int passcodeComplexity) {
        switch (passcodeComplexity) {
            case 1:
                return PIN_CODE_LABEL;
            case 2:
                return ALPHA_NUMERIC_LABEL;
            case 3:
                return COMPLEX_LABEL;
            default:
                return NONE_LABEL;
        }
    }

    /**
     * The passcode restrictions in one label, e.g. "6 MinCharacters, 1 MinComplexChars, 3 Previous".
     */
    @n0_2
    public static String getRestrictionsDescription(@n0_2 final AccountSettings restrictions) {
        return String.format(Locale.US, RESTRICTIONS_FORMAT, restrictions.getMinPasscodeLength(),
                restrictions.getMinComplexChars(), restrictions.getPasscodeHistory());
    }

    /**
     * The analytics value of a swipe action key (the swipe settings' events): the action's key as
     * stored in the swipe preferences, None when no action is set.
     */
    @n0_2
    public static String toAnalyticsValue(@p0_2 final String actionKey) {
        return TextUtils.isEmpty(actionKey) ? NONE_LABEL : actionKey;
    }

    static final String OAUTH_LABEL = "OAuth";
    static final String CERTIFICATE_LABEL = "Certificate";
    static final String BASIC_LABEL = "Basic";

    /**
     * The analytics label of an account's sign-in (the super properties' auth types): OAuth when the
     * incoming server holds an OAuth credential (its credential row, or a credential key to one),
     * else Certificate when it signs in with a client certificate, else Basic (user name and
     * password).
     */
    @n0_2
    public static String getAuthTypeAsString(final boolean hasCredential, final boolean hasClientCert,
            final boolean hasCredentialKey) {
        if (hasCredential || hasCredentialKey) {
            return OAUTH_LABEL;
        }
        return hasClientCert ? CERTIFICATE_LABEL : BASIC_LABEL;
    }
}
