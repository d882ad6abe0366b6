package app.attachment2;

import android.net.Uri;
import android.text.TextUtils;

import com.jalvidor.common.logging.LogTags;

import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import app.lifecycle.ObjectUtils;

import app.di4.AppComponent;

import annotation2.Nullable;

import app.logging11.Logger2;
import app.logging11.Redactor;

import restrictions.AccountSettings;

/**
 * Manages Exception Domain related operations.
 */
public class ExceptionDomainMatcher {

    /**
     * Stores the tag used by this class for logging.
     */
    public static final String TAG = LogTags.prefixTag("ExDomMatcher");

    public static final String HTTP_PREFIX = "http://";

    public static final String HTTPS_PREFIX = "https://";

    /**
     * Converts an exception domain to a URL regexp. The exception domain may be prefixed with either "http://" or "https://" and may contain
     * wildcards ("*") in the domain name.
     *
     * @param exceptionDomain The exception domain to be checked. It will be converted to a regular expression.
     * @return A regex suitable for matching the passed-in exception domain, or null if domain is not valid
     */
    @Nullable
    public static String domainToRegex(@Nullable String exceptionDomain) {
        if (TextUtils.isEmpty(exceptionDomain) || TextUtils.isEmpty(exceptionDomain.trim())) {
            return null;
        }
        // Only the host is matched, hence the scheme part is ignored if there is any
        if (exceptionDomain.startsWith(HTTPS_PREFIX)) {
            exceptionDomain = exceptionDomain.substring(8, exceptionDomain.length());
        } else if (exceptionDomain.startsWith(HTTP_PREFIX)) {
            exceptionDomain = exceptionDomain.substring(7, exceptionDomain.length());
        }

        StringBuilder result = new StringBuilder();

        // ^ matches just the beginning of the line.
        // Dots are matched literally and a wildcard matches any characters
        result.append("^").append(exceptionDomain.replaceAll("\\.", "\\\\.").replaceAll("\\*", "(.)*"));
        return result.toString();
    }

    /**
     * Checks whether the host of the provided uri matches one of the exception domains
     *
     * @param uri - uri to be checked
     * @return true if the uri matches with the Exception Domains
     */
    public static boolean matchesExceptionDomain(@Nullable Uri uri) {
        if (uri == null) {
            return false;
        }

        final String scheme = ObjectUtils.checkNotNull(uri).getScheme();
        final AccountSettings appRestrictions = AppComponent.getInstance().getAccountSettingsProvider().getAccountSettings();

        final java.util.Set<String> exceptionDomains = appRestrictions == null ? null : appRestrictions.getAllowedDomains();
        if (exceptionDomains != null && !exceptionDomains.isEmpty()) {
            String uriStr = uri.toString();
            if (TextUtils.isEmpty(scheme)) {
                uriStr = HTTP_PREFIX + uriStr;
            }
            final String host = Uri.parse(uriStr).getHost();

            for (String exceptionDomain : exceptionDomains) {
                String exdomainRegex = domainToRegex(exceptionDomain);
                if (exdomainRegex == null) {
                    continue;
                }
                try {
                    Pattern pattern = Pattern.compile(exdomainRegex, Pattern.CASE_INSENSITIVE);
                    if (pattern.matcher(host).matches()) {
                        return true;
                    }
                } catch (PatternSyntaxException e) {
                    Logger2.errorWithThrowable(TAG, e,"Invalid regex: %s for domain: %s. Got exception: %s", exdomainRegex,
                            Redactor.redactNullableUrl(exceptionDomain), e.getMessage());
                }
            }
        }
        return false;
    }
}
