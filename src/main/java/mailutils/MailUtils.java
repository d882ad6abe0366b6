package mailutils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.di4.AppComponent;
import com.jalvidor.common.utils.CaseInsensitiveString;
import com.jalvidor.email.prefs.EmailPreferences;
import managed.AccountPreferences;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The internal domains of the "mark external addresses" feature, as MarkAddressesSettingFragment
 * shows them: the console's domains take priority over the user's own list; the feature is on when
 * the console names domains or the user turned it on.
 */
public final class MailUtils {

    private MailUtils() {
    }

    /**
     * The internal domains: the console's (managed profile) when it names any, else the user's list.
     */
    @NonNull
    public static Set<CaseInsensitiveString> getInternalDomains(@NonNull Context context) {
        Set<String> domains = getAdminDomains();
        if (domains.isEmpty()) {
            final Set<String> userDomains = EmailPreferences.getInstance(context).getMarkAddressesUserList();
            domains = userDomains != null ? userDomains : Collections.<String>emptySet();
        }
        final Set<CaseInsensitiveString> result = new LinkedHashSet<>();
        for (String domain : domains) {
            if (!TextUtils.isEmpty(domain)) {
                result.add(new CaseInsensitiveString(domain.trim()));
            }
        }
        return result;
    }

    /** Whether addresses outside the internal domains are to be marked (and warned about). */
    public static boolean isExternalWarningEnabled(@NonNull Context context) {
        return !getAdminDomains().isEmpty() || EmailPreferences.getInstance(context).isMarkAddressesUserEnabled();
    }

    /**
     * Whether the address's domain (after its last '@') is one of the internal domains or a
     * subdomain of one, ignoring case. An address without a domain is not internal.
     */
    public static boolean isInternalAddress(@NonNull Set<CaseInsensitiveString> internalDomains,
                                            @Nullable String emailAddress) {
        if (TextUtils.isEmpty(emailAddress) || emailAddress.lastIndexOf('@') < 0) {
            return false;
        }
        final CaseInsensitiveString domain =
                new CaseInsensitiveString(emailAddress.substring(emailAddress.lastIndexOf('@') + 1).trim());
        for (CaseInsensitiveString internal : internalDomains) {
            if (domain.equals(internal) || domain.getLower().endsWith("." + internal.getLower())) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    private static Set<String> getAdminDomains() {
        final AccountPreferences preferences = AppComponent.get().getManagedConfig().getAccountPreferences();
        final Set<String> domains = preferences != null ? preferences.getInternalDomains() : null;
        return domains != null ? domains : Collections.<String>emptySet();
    }
}
