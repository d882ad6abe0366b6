/*
 * Checks that a TLS peer's leaf certificate names the host being connected to. verify takes the
 * first peer certificate and sends IP literals to an exact match against iPAddress subject alt
 * names, and other names to matchDnsName. matchDnsName tries each dNSName subject alt name through
 * matchHostname and falls back to the subject's common name, read with Rfc2253Parser, only when
 * the certificate has no dNSName entries. Wildcards are accepted only as a whole leftmost label,
 * and never over "com." or a public second level under a two-letter country domain.
 */
package app.archive;

import android.text.TextUtils;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.security.auth.x500.X500Principal;

import annotation2.Keep2;
import annotation2.NonNull2;

import app.logging11.Logger2;

import com.jalvidor.common.logging.LogTags;

import v.p0_2;

/**
 * HostnameVerifier is used to check whether a SSL certificate is for the
 * hostname the client was expecting.
 */
public class NiapHostnameVerifier implements HostnameVerifier {
    public static final String TAG = LogTags.prefixTag("NiapHostVerifier");
    /**
     * Second-level labels treated as public under a two-letter country domain; the static block
     * sorts this array so binarySearch works on it.
     */
    public static final String[] PUBLIC_SUFFIXES = {
            "ac",
            "co",
            "com",
            "ed",
            "edu",
            "go",
            "gouv",
            "gov",
            "info",
            "lg",
            "ne",
            "net",
            "or",
            "org",
    };

    /**
     * These are the type codes that X509Certificate.getSubjectAlternativeNames puts first in each
     * entry: 2 for dNSName and 7 for iPAddress.
     */
    public static final int DNS_NAME_TYPE = 2;
    public static final int IP_ADDRESS_TYPE = 7;
    public static final int ALT_NAME_ENTRY_SIZE = 2;
    static {
        Arrays.sort(PUBLIC_SUFFIXES); // need to be sorted for binarySearch
    }

    /**
     * Collects the string values of subject alt names whose type code equals type. An empty list
     * stands for a certificate with no such extension, a parse failure, or no entry of that type.
     */
    @NonNull2
    public static List<String> getSubjectAltNames(@NonNull2 final X509Certificate certificate, final int type) {
        List<String> result = new ArrayList<>();
        try {
            Collection<List<?>> subjectAltNames = certificate.getSubjectAlternativeNames();
            if (subjectAltNames == null) {
                return Collections.emptyList();
            }
            for (List<?> entry : subjectAltNames) {
                // Each entry is expected as [Integer type, value]; entries that are null, too
                // short or have a null type are skipped.
                if (entry == null || entry.size() < 2) {
                    continue;
                }
                Integer altNameType = (Integer) entry.get(0);
                if (altNameType == null) {
                    continue;
                }
                if (altNameType == type) {
                    String altName = (String) entry.get(1);
                    if (altName != null) {
                        result.add(altName);
                    }
                }
            }
            return result;
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }
    }

    // Matches IPv6 literals and dotted IPv4 literals
    public static final Pattern IP_PATTERN = Pattern.compile(
            "([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)");

    public static boolean isIpAddress(@NonNull2 final String hostName) {
        return IP_PATTERN.matcher(hostName).matches();
    }

    /**
     * Works on a pattern that already ends in a dot. "*.co.uk." splits into "*", "co" and "uk",
     * because split drops the trailing empty label; "uk" has two letters and "co" is found in the
     * list, so false. "*.example.uk." returns true.
     */
    public final boolean isAllowedWildcard(@NonNull2 final String pattern) {
        String[] dnsComponents = pattern.split("\\.");

        // Reject wildcards over a two-letter country domain whose second
        // level is a public suffix, such as *.co.uk
        if (dnsComponents.length == 3 && dnsComponents[2].length() == 2) {
            String subDomain = dnsComponents[1];
            int res = Arrays.binarySearch(PUBLIC_SUFFIXES, subDomain);
            return res < 0;
        }
        return true;
    }
    
    public final boolean matchesIdentity(@NonNull2 final String hostname, @NonNull2 final X509Certificate cert) {
        if (isIpAddress(hostname)) {
            return matchIpAddress(hostname, cert);
        }
        return matchDnsName(hostname, cert);
    }

    /**
     * Returns whether {@code hostname} matches {@code pattern}, which may start
     * with a single "*." wildcard label.
     */
    @Keep2
    public boolean matchHostname(@p0_2 String hostname, @p0_2 String pattern) {
        // An empty name, a leading dot or a doubled trailing dot is rejected before any
        // normalizing.
        if (hostname == null || hostname.length() == 0 || hostname.startsWith(".")
                || hostname.endsWith("..")) {
            return false;
        }
        if (pattern == null || pattern.length() == 0 || pattern.startsWith(".")
                || pattern.endsWith("..")) {
            return false;
        }

        // Adding a trailing dot to both sides makes "a.com" and "a.com." compare equal.
        if (!hostname.endsWith(".")) {
            hostname += ".";
        }
        if (!pattern.endsWith(".")) {
            pattern += ".";
        }
        // Only the pattern is lowercased here, so the hostname must arrive lowercased, as
        // matchDnsName does.
        pattern = pattern.toLowerCase(Locale.US);
        if (!pattern.contains("*")) {
            return hostname.equals(pattern);
        }
        // The star may only be the whole first label, so "w*.example.com" and "*.*.com" fail.
        if (!pattern.startsWith("*.") || pattern.indexOf('*', 1) != -1) {
            return false;
        }
        // "*.com." has just two labels, so isAllowedWildcard alone would let it through.
        if (pattern.equalsIgnoreCase("*.com.")) {
            return false;
        }
        if (!isAllowedWildcard(pattern)) {
            return false;
        }
        if (hostname.length() < pattern.length()) {
            return false;
        }
        if ("*.".equals(pattern)) {
            return false;
        }

        final String suffix = pattern.substring(1);
        if (!hostname.endsWith(suffix)) {
            return false;
        }
        final int suffixStartIndexInHostname = hostname.length() - suffix.length();
        if (suffixStartIndexInHostname <= 0) {
            return true;
        }
        final int prefixEndIndex = suffixStartIndexInHostname - 1;
        // The text before the suffix must hold no dot, so the star covers exactly one label: "www"
        // passes, while "a.b" in "a.b.example.com." fails.
        return hostname.lastIndexOf('.', prefixEndIndex) == -1;
    }
    
    /**
     * When any dNSName entry exists, a mismatch fails at once; the common name counts only on
     * certificates without them.
     */
    public final boolean matchDnsName(@NonNull2 String hostname, @NonNull2
            final X509Certificate cert) {
        hostname = hostname.toLowerCase(Locale.US);
        boolean hasSan = false;

        List<String> subjectAlts = getSubjectAltNames(cert, DNS_NAME_TYPE);
        if (!subjectAlts.isEmpty()) {
            hasSan = true;
        }

        for (String subjectAlt : subjectAlts) {
            boolean match = matchHostname(hostname, subjectAlt);
            if (match) {
                return true;
            }
        }

        if (hasSan) {
            Logger2.error(TAG, "SAN mismatch. Hostname verification failed.");
            return false;
        }

        // Without DNS subject alt names, the subject's common name is used
        X500Principal subjectX500Principal = cert.getSubjectX500Principal();
        Rfc2253Parser parser = new Rfc2253Parser(subjectX500Principal);

        String cn = parser.getKeywordValue("cn");

        // A missing or empty common name fails the match.
        return !TextUtils.isEmpty(cn) && matchHostname(hostname, cn);
    }


    /**
     * Compares textually, ignoring case, against each iPAddress entry; no address normalization is
     * done.
     */
    public final boolean matchIpAddress(String hostname, X509Certificate cert) {
        List<String> subjectAlts = getSubjectAltNames(cert, IP_ADDRESS_TYPE);
        for (int i = 0, size = subjectAlts.size(); i < size; ++i) {
            if (hostname.equalsIgnoreCase(subjectAlts.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only element 0 of the peer chain, the leaf, is checked; an unverified peer is logged and
     * rejected.
     */
    @Override
    public boolean verify(@NonNull2 String hostname, @NonNull2 final SSLSession session) {
        try {
            return matchesIdentity(hostname, (X509Certificate) session.getPeerCertificates()[0]);
        } catch (SSLPeerUnverifiedException e) {
            Logger2.errorWithThrowable(TAG, e, "Unable to get peer certificates from "
                    + "SSLSession.");
            return false;
        }
    }
}
