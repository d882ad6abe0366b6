package smime;

import android.content.Context;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.jalvidor.email.R;
import com.jalvidor.emailcommon.provider.EmailContent;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * User-facing information of an S/MIME certificate: owner name and email addresses, validity,
 * usage, trust and revocation state, as texts for the certificate screens.
 */
public class CertificateInfo {

    private static final String LOG_TAG = "SMIME/CertificateInfo";

    /**
     * Revocation status codes: revoked, and not known (no check made or no answer).
     */
    private static final int REVOCATION_STATUS_REVOKED = 1;
    public static final int REVOCATION_STATUS_UNKNOWN = 2;

    /**
     * The rfc822Name (email) type of a subject alternative name.
     */
    private static final int SAN_TYPE_EMAIL = 1;

    private static final int KEY_USAGE_DIGITAL_SIGNATURE = 0;
    private static final int KEY_USAGE_NON_REPUDIATION = 1;
    private static final int KEY_USAGE_KEY_ENCIPHERMENT = 2;
    private static final int KEY_USAGE_DATA_ENCIPHERMENT = 3;

    private static final String BULLET_SEPARATOR = " \u2022 ";

    private final Context context;
    private final X509Certificate certificate;
    private final int revocationStatus;
    private final EmailContent.CertTrustStatus trustStatus;

    /**
     * Flags of the revocation check that failed, 0 when none did.
     */
    private final int revocationCheckErrors;

    /**
     * The subject's entries (CN, E, DN ...); a later duplicate key overwrites an earlier one.
     */
    private final Map<String, String> subjectFields = new HashMap<>();
    private String subjectDn;

    private DateFormat dateFormat;

    public CertificateInfo(@NonNull Context context, @NonNull X509Certificate certificate) {
        this(context, certificate, REVOCATION_STATUS_UNKNOWN, EmailContent.CertTrustStatus.UNKNOWN_TRUST);
    }

    public CertificateInfo(@NonNull Context context, @NonNull X509Certificate certificate,
                           int revocationStatus, @Nullable EmailContent.CertTrustStatus trustStatus) {
        this(context, certificate, revocationStatus, trustStatus, 0);
    }

    public CertificateInfo(@NonNull Context context, @NonNull X509Certificate certificate,
                           int revocationStatus, @Nullable EmailContent.CertTrustStatus trustStatus,
                           int revocationCheckErrors) {
        this.context = context;
        this.certificate = certificate;
        this.revocationStatus = revocationStatus;
        this.trustStatus = trustStatus;
        this.revocationCheckErrors = revocationCheckErrors;
        parseSubject();
    }

    /**
     * Every email address the certificate carries: its email SANs and the E entry of its subject.
     */
    @NonNull
    public static List<String> getEmailAddressListFromCertificate(@NonNull Context context,
                                                                  @NonNull X509Certificate certificate) {
        return new CertificateInfo(context, certificate).getAllEmailAddresses();
    }

    /**
     * The certificate's email SANs, or the E entry of its subject when it has none.
     */
    @NonNull
    public static List<String> getEmailAddressesFromCert(@NonNull Context context,
                                                         @NonNull X509Certificate certificate) {
        return new CertificateInfo(context, certificate).getEmailAddresses();
    }

    private void parseSubject() {
        subjectDn = certificate.getSubjectDN().getName();
        for (String entity : subjectDn.split(",")) {
            String[] keyValue = entity.split("=");
            if (keyValue.length == 2) {
                subjectFields.put(keyValue[0].trim(), keyValue[1]);
            }
        }
        // Some issuers write the address as emailAddress= rather than E=.
        if (TextUtils.isEmpty(subjectFields.get("E"))) {
            for (String segment : certificate.getSubjectDN().toString().split(",")) {
                String[] keyValue = segment.split("=");
                if (keyValue.length == 2 && "emailAddress".equalsIgnoreCase(keyValue[0].trim())) {
                    subjectFields.put("E", keyValue[1]);
                }
            }
        }
    }

    @NonNull
    public X509Certificate getCertificate() {
        return certificate;
    }

    /**
     * The subject's DN entry, else its CN, else the first email address, else the whole subject.
     */
    @NonNull
    public String getDisplayName() {
        String displayName = subjectFields.get("DN");
        if (displayName == null) {
            displayName = subjectFields.get("CN");
        }
        if (displayName == null) {
            displayName = getPreferredEmail(null);
        }
        return displayName != null ? displayName : subjectDn;
    }

    @NonNull
    private List<String> getSanEmailAddresses() {
        List<String> addresses = new ArrayList<>();
        try {
            Collection<List<?>> sans = certificate.getSubjectAlternativeNames();
            if (sans != null) {
                for (List<?> san : sans) {
                    if (((Integer) san.get(0)) == SAN_TYPE_EMAIL) {
                        addresses.add((String) san.get(1));
                    }
                }
            }
        } catch (CertificateParsingException e) {
            Log.w(LOG_TAG, "Unable to get SAN", e);
        }
        return addresses;
    }

    /**
     * The email SANs, or the subject's E entry alone when there is no email SAN. May be empty.
     */
    @NonNull
    public List<String> getEmailAddresses() {
        List<String> addresses = getSanEmailAddresses();
        String subjectEmail = subjectFields.get("E");
        if (addresses.isEmpty() && !TextUtils.isEmpty(subjectEmail)) {
            addresses.add(subjectEmail);
        }
        return addresses;
    }

    /**
     * The email SANs followed by the subject's E entry, each address once (ignoring case).
     */
    @NonNull
    public List<String> getAllEmailAddresses() {
        List<String> addresses = getSanEmailAddresses();
        String subjectEmail = subjectFields.get("E");
        if (!TextUtils.isEmpty(subjectEmail) && findIgnoringCase(addresses, subjectEmail) == null) {
            addresses.add(subjectEmail);
        }
        return addresses;
    }

    /**
     * The addresses shown for the certificate; the same list as {@link #getAllEmailAddresses()}.
     */
    @NonNull
    public List<String> getCombinedEmailAddresses() {
        return getAllEmailAddresses();
    }

    @Nullable
    private static String findIgnoringCase(@NonNull List<String> addresses, @Nullable String email) {
        if (email == null) {
            return null;
        }
        for (String address : addresses) {
            if (email.equalsIgnoreCase(address)) {
                return address;
            }
        }
        return null;
    }

    /**
     * The certificate's address equal to email (ignoring case), else its first email SAN, else its
     * subject's E entry; null when it carries no address.
     */
    @Nullable
    public String getPreferredEmail(@Nullable String email) {
        List<String> sans = getSanEmailAddresses();
        String match = findIgnoringCase(sans, email);
        if (match != null) {
            return match;
        }
        if (!sans.isEmpty()) {
            return sans.get(0);
        }
        String subjectEmail = subjectFields.get("E");
        return TextUtils.isEmpty(subjectEmail) ? null : subjectEmail;
    }

    /**
     * The certificate's address equal to email (ignoring case), or null when it has none such.
     */
    @Nullable
    public String getMatchingEmailAddress(@Nullable String email) {
        return findIgnoringCase(getAllEmailAddresses(), email);
    }

    /**
     * The preferred address, followed by how many more the certificate carries ("a@b.c (+2)").
     */
    @NonNull
    public String getDisplayEmailWithCount(@Nullable String email) {
        String preferred = getPreferredEmail(email);
        if (preferred == null) {
            return getDisplayName();
        }
        int others = getAllEmailAddresses().size() - 1;
        if (others <= 0) {
            return preferred;
        }
        return context.getResources().getString(R.string.certificate_email_with_count, preferred, others);
    }

    public boolean isNotYetValid() {
        return new Date().before(getValidFromDate());
    }

    public boolean isExpired() {
        return new Date().after(getExpiryDate());
    }

    @NonNull
    public Date getValidFromDate() {
        return certificate.getNotBefore();
    }

    @NonNull
    public Date getExpiryDate() {
        return certificate.getNotAfter();
    }

    @NonNull
    public String getValidFromDateString() {
        return getDateFormat().format(getValidFromDate());
    }

    @NonNull
    public String getExpiryDateString() {
        return getDateFormat().format(getExpiryDate());
    }

    /**
     * The start of validity, red while it is still ahead.
     */
    @NonNull
    public Spannable getValidFromDisplay() {
        return colored(getValidFromDateString(),
                isNotYetValid() ? R.color.smime_red_color : R.color.smime_light_description_color);
    }

    /**
     * The end of validity, red once it has passed.
     */
    @NonNull
    public Spannable getExpiryDisplay() {
        return colored(getExpiryDateString(),
                isExpired() ? R.color.smime_red_color : R.color.smime_light_description_color);
    }

    /**
     * The state line of the certificate: "Revoked \u2022 " and "Expired \u2022 " in red where they
     * apply, then the expiry date (grey after a red state).
     */
    @NonNull
    public Spannable getStatusSpannable(@NonNull Context context) {
        StringBuilder builder = new StringBuilder();
        List<int[]> redRanges = new ArrayList<>();
        if (isRevoked()) {
            String revoked = context.getString(R.string.certificate_property_trust_status_revoked);
            redRanges.add(new int[]{builder.length(), builder.length() + revoked.length()});
            builder.append(revoked).append(BULLET_SEPARATOR);
        }
        boolean expired = isExpired();
        if (expired) {
            String expiredText = context.getString(R.string.expired);
            redRanges.add(new int[]{builder.length(), builder.length() + expiredText.length()});
            builder.append(expiredText).append(BULLET_SEPARATOR);
        }
        int dateStart = builder.length();
        builder.append(getExpiryDateString());

        Spannable spannable = new SpannableString(builder.toString());
        for (int[] range : redRanges) {
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.smime_red_color)),
                    range[0], range[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int dateColor = redRanges.isEmpty() ? R.color.smime_light_description_color : R.color.gray_light;
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, dateColor)),
                dateStart, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * The CN of the issuer, or its whole DN when it has none.
     */
    @NonNull
    public String getIssuerCommonName() {
        String issuerDn = certificate.getIssuerDN().getName();
        for (String entity : issuerDn.split(",")) {
            String[] keyValue = entity.split("=");
            if (keyValue.length == 2 && "CN".equals(keyValue[0].trim())) {
                return keyValue[1];
            }
        }
        return issuerDn;
    }

    /**
     * True when the key usage allows signing (digital signature or non-repudiation).
     */
    public boolean canSign() {
        boolean[] keyUsage = certificate.getKeyUsage();
        return keyUsage != null
                && (keyUsage[KEY_USAGE_DIGITAL_SIGNATURE] || keyUsage[KEY_USAGE_NON_REPUDIATION]);
    }

    /**
     * True when the key usage allows signing and the certificate carries the account's address
     * (when one is given): the rule {@link #getCertificateUsage} applies.
     */
    public boolean canSign(@Nullable String accountEmail) {
        boolean forAccount = accountEmail == null || getMatchingEmailAddress(accountEmail) != null;
        return forAccount && canSign();
    }

    private boolean canEncrypt() {
        boolean[] keyUsage = certificate.getKeyUsage();
        return keyUsage != null
                && (keyUsage[KEY_USAGE_KEY_ENCIPHERMENT] || keyUsage[KEY_USAGE_DATA_ENCIPHERMENT]);
    }

    /**
     * "Sign", "Encrypt" or both, comma separated, for the account: a usage counts only when the
     * certificate carries the account's address (when one is given). Empty when none applies.
     */
    @NonNull
    public String getCertificateUsage(@Nullable String accountEmail) {
        boolean forAccount = accountEmail == null || getMatchingEmailAddress(accountEmail) != null;
        StringBuilder usage = new StringBuilder();
        if (forAccount && canSign()) {
            usage.append(context.getString(R.string.certificate_property_sign));
        }
        if (forAccount && canEncrypt()) {
            if (usage.length() > 0) {
                usage.append(", ");
            }
            usage.append(context.getString(R.string.certificate_property_encrypt));
        }
        return usage.toString();
    }

    @Nullable
    public EmailContent.CertTrustStatus getTrustStatus() {
        return trustStatus;
    }

    /**
     * Revoked first (whatever the trust), else unknown, not trusted, trusted, or (any other state)
     * user trusted; the failing states in red.
     */
    @NonNull
    public Spannable getTrustStatusText() {
        if (isRevoked()) {
            return colored(context.getString(R.string.certificate_property_trust_status_revoked),
                    R.color.smime_red_color);
        }
        if (trustStatus == EmailContent.CertTrustStatus.UNKNOWN_TRUST) {
            return colored(context.getString(R.string.certificate_property_trust_status_unkown),
                    R.color.smime_red_color);
        }
        if (trustStatus == EmailContent.CertTrustStatus.NOT_TRUSTED) {
            return colored(context.getString(R.string.certificate_property_trust_status_not_trusted),
                    R.color.smime_red_color);
        }
        if (trustStatus == EmailContent.CertTrustStatus.TRUSTED) {
            return colored(context.getString(R.string.certificate_property_trust_status_trusted),
                    R.color.smime_light_description_color);
        }
        return colored(context.getString(R.string.certificate_property_trust_status_user_trusted),
                R.color.smime_light_description_color);
    }

    public boolean isRevoked() {
        return revocationStatus == REVOCATION_STATUS_REVOKED;
    }

    public int getRevocationStatus() {
        return revocationStatus;
    }

    public int getRevocationCheckErrors() {
        return revocationCheckErrors;
    }

    @NonNull
    private Spannable colored(@NonNull String text, int colorRes) {
        Spannable spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)),
                0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Medium date format of the current locale; kept after the first use.
     */
    @NonNull
    private DateFormat getDateFormat() {
        if (dateFormat == null) {
            Locale locale = Build.VERSION.SDK_INT >= 24
                    ? context.getResources().getConfiguration().getLocales().get(0)
                    : context.getResources().getConfiguration().locale;
            dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
        }
        return dateFormat;
    }
}
