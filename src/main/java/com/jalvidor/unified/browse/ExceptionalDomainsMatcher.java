package com.jalvidor.unified.browse;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.jalvidor.common.app.SecureApplication;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import restrictions.AccountSettings;
import app.lifecycle.ObjectUtils;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/***
 * Helper class that checks if a domain is on a list of exceptional domains (domains on whitelist).
 */
class ExceptionalDomainsMatcher {
    private static final String TAG = Logging.subTag("ExDomMatcher");
    private static final String HTTP_PREFIX = "http://";
    private static final String HTTPS_PREFIX = "https://";

    /**
     * @param uri URI to check for being whitelisted.
     * @return True if URI given is on a whitelist, false otherwise.
     */
    static boolean isExceptionalDomain(@Nullable final Uri uri) {
        boolean exceptionalDomain = false;
        if (uri == null) {
            return false;
        }

        final Uri normalizedUri = ObjectUtils.normalize(uri);
        String scheme = normalizedUri.getScheme();

        final AccountSettings restrictions = SecureApplication.instance.getRestrictions();
        final Set<String> whitelistedDomains = restrictions == null ?
                null : restrictions.getAllowedDomains();
        if (whitelistedDomains == null || whitelistedDomains.isEmpty()) {
            return false;
        }

        String uriToCheckAsString = uri.toString();

        // Without a scheme the host can't be parsed, so assume http
        if (TextUtils.isEmpty(scheme)) {
            uriToCheckAsString = HTTP_PREFIX + uriToCheckAsString;
        }

        Uri uriToCheck = Uri.parse(uriToCheckAsString);
        final String domainToCheck = uriToCheck.getHost();

        for (String domain : whitelistedDomains) {
            final String domainRegex = toDomainRegex(domain);
            if (domainRegex == null) {
                continue;
            }

            try {
                final Pattern pattern = Pattern.compile(domainRegex, Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(domainToCheck);
                final boolean matches = matcher.matches();
                if (matches) {
                    exceptionalDomain = true;
                    break;
                }
            } catch (final PatternSyntaxException ex) {
                LogUtils.e(TAG, "Invalid regex: " + domainRegex + " for domain: "
                        + domain + ". Got exception: " + ex.getMessage());
            }
        }

        return exceptionalDomain;
    }

    /**
     * Converts domain String to a regular expression that can be used with
     * {@link Pattern#compile(String, int)}.
     *
     * Domain provided to this helper should not contain path or anchors.
     * <p/>
     *
     * Note:
     * all dots are replaced with <code>\.</code></p>
     * all wildcards are replaced with <code>(.)*</code></p>
     *
     * @param domain desired domain to whitelist. Can contain wildcards '*' for example
     *               '*.example.com'
     * @return Regex equivalent with given domain or null if domain is null, empty or blank.
     *
     */
    @Nullable
    private static String toDomainRegex(@Nullable final String domain) {
        if (TextUtils.isEmpty(domain) || TextUtils.isEmpty(domain.trim())) {
            return null;
        }

        String domainToConvert = domain;
        if (domainToConvert.startsWith(HTTPS_PREFIX)) {
            domainToConvert = domainToConvert.substring(HTTPS_PREFIX.length(), domainToConvert.length());
        }
        else if (domainToConvert.startsWith(HTTP_PREFIX)) {
            domainToConvert = domainToConvert.substring(HTTP_PREFIX.length(), domainToConvert.length());
        }

        return "^" + domainToConvert.replaceAll("\\.", "\\\\.").replaceAll("\\*", "(.)*");
    }
}
