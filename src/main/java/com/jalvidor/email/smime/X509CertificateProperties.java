package com.jalvidor.email.smime;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.annotation.WorkerThread;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.email.R;
import com.jalvidor.email.smime.storage.CertificateUtility;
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
 * Wrapper class for accessing user friendly String information from the properties of the
 * java.security.cert.X509Certificate class.
 */

public class X509CertificateProperties {

    private static final String logTag = Logging.makeTag("SMIME/" + "X509CertProp");


    /*
     * The revocation status codes that we need to check to display text to a user.
     */
    private static final int CODE_0 = 0;
    /**
     * CODE_1 serves both as the revoked status and as the "true" value of the lazy flags. CODE_0
     * is "false" and CODE_NONE is "not computed yet".
     */
    private static final int CODE_1 = 1;
    private static final int CODE_2 = 2;
    private static final int CODE_3 = 3;
    private static final int CODE_4 = 4;
    private static final int CODE_5 = 5;
    private static final int CODE_6 = 6;
    private static final int CODE_7 = 7;
    private static final int CODE_8 = 8;
    private static final int CODE_NONE = -1;
    private static final int   BULLET_SEPARATOR_LENGTH = 3;

    private final Context context;
    private final X509Certificate  certificate;
    /**
     * Filled only by parseSubject. Keys are case-sensitive and kept exactly as split, so a later
     * duplicate key overwrites an earlier one.
     */
    private final Map<String, String> subjectFields = new HashMap<>();
    private String  subjectDn;

    //lazily computed fields
    private int signFlag = CODE_NONE;
    private int encryptFlag = CODE_NONE;

    private DateFormat  dateFormat = null;

    /**
     * With the first constructor the status stays CODE_2. Only CODE_1 counts as revoked anywhere
     * in this class.
     */
    private int revocationStatus = CODE_2;
    private EmailContent.CertTrustStatus trustStatus = EmailContent.CertTrustStatus.UNKNOWN_TRUST;

    public X509CertificateProperties(@NonNull Context context, @NonNull X509Certificate  certificate) {
        this.context =  context;
        this.certificate = certificate;
        // Must run here: every name getter reads subjectFields and subjectDn.
        parseSubject();
    }

    public X509CertificateProperties(@NonNull final Context context,
                                     @NonNull final X509Certificate certificate,
                                     final int revocationStatus,
                                     final EmailContent.CertTrustStatus certTrustStatus)  {
        this.context = context;
        this.certificate = certificate;
        this.revocationStatus = revocationStatus;
        this.trustStatus = certTrustStatus;
        parseSubject();
    }

    /**
     * Parses the entities out of the subject field of the certificate and put the string key/values pairs
     * into the map {@link #subjectFields}
     */
    private void parseSubject()  {
        subjectDn = certificate.getSubjectDN().getName();

        // Plain splitting: keys are not trimmed, so a space after a comma stays part of the next
        // key. An entry that does not split into exactly two parts is dropped.
        final String[] entities = subjectDn.split(",");
        for (final String entity : entities) {
            final String [] keyValuePairs = entity.split("=");
            if (keyValuePairs.length == 2) {
                final String key = keyValuePairs[0];
                final String value = keyValuePairs[1];
                subjectFields.put(key, value);
            }
        }

        //If no E field was found, look for an emailAddress entry in the string form of the subject DN.
        if (TextUtils.isEmpty(subjectFields.get("E"))) {
            final String dn = certificate.getSubjectDN().toString();
            final String[] segments = dn.split(",");
            for (String segment : segments) {
                final String[] splits = segment.split("=");
                if (splits.length == 2) {
                    final String key = splits[0];
                    final String value = splits[1];
                    if ("emailAddress".equalsIgnoreCase(key)) {
                        subjectFields.put("E", value);
                    }
                }
            }
        }
    }

    /**
     * Getter for the {@link X509Certificate} object that we are wrapping
     * @return the {@link X509Certificate} object that we are wrapping
     */
    @NonNull
    public X509Certificate getCertificate()  {
        return certificate;
    }

    /**
     * Returns the certificate's subject DN.
     */
    @NonNull
    public String getSubject() {
        return subjectDn;
    }

    /**
     * Returns the common name field out of the subject or the entire subject (whichever is not null)
     */
    @NonNull
    public String getCommonName() {
        // Never null as long as getName returns non-null; with no CN entry the whole subject DN is
        // returned.
        String commonName =  subjectFields.get("CN");
        if (commonName == null) {
            commonName = this.subjectDn;
        }
        return commonName;
    }

    /**
     * Returns one of the following fields in order of preference
     * <UL>
     *     <LI>DN</LI>
     *     <LI>CN</LI>
     *     <LI>First SAN or the E field of the subject</LI>
     *     <LI>Subject DN</LI>
     * </UL>
     *
     * @return the display name of the certificate owner
     */
    @NonNull
    public String getDisplayName() {
        String displayName = subjectFields.get("DN");
        if (displayName == null) {
            displayName = subjectFields.get("CN");
            if (displayName == null) {
                // Passing null takes the first email SAN without trying to match an address.
                displayName = getAltNameOrEmail(null);
                if (displayName == null) {
                    //as a last result, use the entire subject DN
                    displayName = subjectDn;
                }
            }
        }
        return displayName;
    }

    /**
     * Returns a SubjectAlternativeName if present otherwise the E field of the subject
     * @param email can be null
     * @return if email is a SAN of the certificate then return email else first SAN. If no SAN is available, the
     * the email address from the subject is returned.
     */
    @Nullable
    public String getAltNameOrEmail(@Nullable final String email) {
        String firstSan = null;
        String result = null;
        try {
            Collection<List<?>> sans = certificate.getSubjectAlternativeNames();
            if (sans != null) {
                for (List<?> san : sans) {
                    //1 is the rfc822Name (email) type
                    if (((Integer) san.get(0)).intValue() == 1) {
                        final String mailString = (String)san.get(1);
                            if (firstSan == null) {
                                firstSan = mailString;
                            }
                            // With no address to match, the loop stops at the first email SAN.
                            // Otherwise it keeps scanning for a case-insensitive match while
                            // firstSan still holds the first one seen.
                            if (email == null) {
                                break;
                            }
                            if (email.equalsIgnoreCase(mailString)) {
                                result = mailString;
                                break;
                            }
                    }
                }
            }
        } catch (CertificateParsingException cpe) {
            // On a parse failure no SAN is used and the subject E field becomes the fallback.
            LogUtils.warn(logTag, "Unable to get SAN");
        }
        if (TextUtils.isEmpty(firstSan)) {
            //we don't have any SANs, so as a fall back, get the email from the subject.
            firstSan = subjectFields.get("E");
        }

        // A matching SAN comes first, then the first email SAN, then the subject E field. The
        // result is null when none exists.
        return result != null ? result : firstSan;
    }

    /**
     * Collects all SAN entries of the certificate that are for email addresses. If there are none,
     * then we check the E field of the subject and if it exists, we return that as the single entry
     * in the list.
     * @return an array of email addresses for SAN entries. This should not be null, but may be empty
     */
    @NonNull
    public List<String> getEmailAddresses() {
        List<String> eAddresses = new ArrayList<>();
        try {
            final Collection<List<?>> sans = certificate.getSubjectAlternativeNames();
            if (sans != null) {
                for (final List<?> san : sans) {
                    //1 is the rfc822Name (email) type
                    if (((Integer)san.get(0)).intValue() == 1) {
                        final String email = (String)san.get(1);
                        eAddresses.add(email);
                    }
                }
            }
        } catch (CertificateParsingException e) {
            LogUtils.warn(logTag, "Unable to get SAN");
        }

        // The subject E field is used only when the certificate has no email SAN at all.
        if (eAddresses.isEmpty()) {
            final String email = subjectFields.get("E");
            if (!TextUtils.isEmpty(email)) {
                eAddresses.add(email);
            }
        }
        return eAddresses;
    }

    /**
     * Lets the caller know if a certificate has not yet started validity
     */
    public boolean isNotYetValid() {
        final Date notBefore = getNotBefore();
        // Date.before is strict, so at exactly notBefore the certificate counts as valid.
        final Date now = new Date();
                //are we before the certificate was valid
        return now.before(notBefore);

    }

    /**
     * Returns the raw not before date for this certificate.
     */
    @NonNull
    public Date getNotBefore() {
        return  certificate.getNotBefore();
    }

    /**
     * Returns the not before of the certificate as a spannable with the not yet valid state
     * highlighted.
     */
    @NonNull
    public Spannable getValidFromText() {
        final Date   notBefore = getNotBefore();
        final String printableText  = getValidFromString();
        final SpannableString spannableString = new SpannableString(printableText);
        final Date now = new Date();
        //has the validity period started
        if (now.after(notBefore)) {
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.smime_light_description_color)), 0, printableText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        else {
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.smime_red_color)), 0, printableText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    @NonNull
    public String getValidFromString() {
        final Date notBefore = getNotBefore();
        return getDateFormat().format(notBefore);
    }

    public boolean isExpired() {
        final Date   notAfter = getNotAfter();
        final Date now = new Date();
        //are we after the certificate was valid
        return now.after(notAfter);
    }

    /**
     * Returns the raw not after date for this certificate.
     */
    @NonNull
    public Date getNotAfter()  {
        return  certificate.getNotAfter();
    }

    /**
     * Returns the not after of the certificate as a spannable with the expired state
     * highlighted.
     */
    @NonNull
    public Spannable getValidUntilText() {
        final Date   notAfter = getNotAfter();
        final String printableText = getValidUntilString();
        final SpannableString spannableString = new SpannableString(printableText);
        final Date now = new Date();

        //is the certificate not yet expired
        if (now.before(notAfter)) {
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.smime_light_description_color)), 0, printableText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        else {
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.smime_red_color)), 0, printableText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Returns the not after date, prefixed where they apply by <br/>
     * Revoked &#8226; <br/>
     * and <br/>
     * Expired &#8226;
     */
    @NonNull
    public Spannable getValidityText() {
        // Spans are computed from the builder lengths. For example, "Revoked" gives revokedLen 10
        // and a red span 0..7. "Expired" then gives expiredLen 10 and red 10..17, and the date
        // starts at 20.
        final StringBuilder builder = new StringBuilder();
        int revokedLen = 0;
        int expiredLen = 0;

        if (revocationStatus == CODE_1) {
            String revokedState = context.getResources().getString(R.string.certificate_property_trust_status_revoked);
            builder.append(revokedState);
            builder.append(" \u2022 "); //bullet
            revokedLen = builder.toString().length();
        }

        String expiredState;

        if (isExpired()) {
            expiredState = context.getResources().getString(R.string.expired);
            builder.append(expiredState);
            builder.append(" \u2022 " ); //bullet
            // Holds only this segment's length, so the revoked prefix is subtracted.
            expiredLen = builder.toString().length() - revokedLen;
        }

        final String dateText = getValidUntilString();
        final int dateTextLen = dateText.length();
        builder.append(dateText);


        final Spannable spannableString = new SpannableString(builder.toString());
        if (revokedLen != 0) {
            spannableString.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(R.color.smime_red_color)),
                    0,
                    //-3 is to exclude the bullet separator
                    revokedLen - 3,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }

        if (expiredLen != 0) {
            spannableString.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(R.color.smime_red_color)),
                    revokedLen,
                    //-3 is to exclude the bullet separator
                    revokedLen + expiredLen - 3,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE

            );
        }

        // The date is greyed when a red prefix precedes it; isExpired re-reads the clock here.
        int colorID = R.color.smime_light_description_color;
        if (revocationStatus == CODE_1 || isExpired()) {
            colorID = R.color.gray_light;
        }

        spannableString.setSpan(
                new ForegroundColorSpan(context.getResources().getColor(colorID)),
                revokedLen + expiredLen,
                revokedLen + expiredLen + dateTextLen,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return spannableString;
    }

    @NonNull
    public String getValidUntilString() {
        Date notAfter = getNotAfter();
        return getDateFormat().format(notAfter);
    }

    /**
     * Returns the common name of the issuer. If none is present returns the entire DN string
     */
    @NonNull
    public String getIssuerName()  {
        // Unlike parseSubject, the first CN wins. Without a CN the full issuer DN is returned.
        String issuerName = certificate.getIssuerDN().getName();
        final String[] entities = issuerName.split(",");
        for (final String entity : entities) {
            final String [] keyValuePairs = entity.split("=");
            if (keyValuePairs.length == 2) {
                final String key = keyValuePairs[0];
                if (key.equals("CN")) {
                    final String value = keyValuePairs[1];
                    issuerName = value;
                    break;
                }
            }
        }
        return issuerName;
    }


    /**
     * Returns a list of usages:
     * <UL>
     *     <LI>Sign</LI>
     *     <LI>Encrypt</LI>
     * </UL>
     * @return  A comma separated list values or an empty string
     */
    @NonNull
    public String getUsageString()  {

        StringBuilder s = new StringBuilder();

        // Sign is always listed before Encrypt; the separator is added only when both usages
        // apply.
        if (CertificateUtility.isSigningCertificate(certificate)) {
            s.append(context.getResources().getString(R.string.certificate_property_sign));
        }

        if (CertificateUtility.isEncryptionCertificate(certificate)) {

            if (s.length() > 0) {
                s.append(", ");
            }

            s.append(context.getResources().getString(R.string.certificate_property_encrypt));
        }

        return s.toString();
    }

    /**
     * Returns the {@link com.jalvidor.emailcommon.provider.EmailContent.CertTrustStatus}.
     */
    @Nullable
    public EmailContent.CertTrustStatus getTrustStatus() {
        return trustStatus;
    }

    @NonNull
    @WorkerThread
    public Spannable getTrustStatusText() {
        Spannable spannableString;
        // Revocation is checked first, so a revoked certificate shows as revoked whatever its
        // trust status.
        if (getRevocationStatus() == CODE_1) {
            final String certRevoked = context.getResources().getString(R.string.certificate_property_trust_status_revoked);
            spannableString = new SpannableString(certRevoked);
            spannableString.setSpan(new ForegroundColorSpan(
                            context.getResources().getColor(R.color.smime_red_color)),
                    0,
                    certRevoked.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        } else {
            // Checked in order unknown, not trusted, trusted; any other status falls through to
            // the user-trusted text.
            final EmailContent.CertTrustStatus certTrustStatus = getTrustStatus();
            if (certTrustStatus == EmailContent.CertTrustStatus.UNKNOWN_TRUST) {
                final String unknownTrust = context.getResources().getString(R.string.certificate_property_trust_status_unkown);
                spannableString = new SpannableString(unknownTrust);
                spannableString.setSpan(new ForegroundColorSpan(
                                context.getResources().getColor(R.color.smime_red_color)),
                        0,
                        unknownTrust.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );

            } else if (certTrustStatus == EmailContent.CertTrustStatus.NOT_TRUSTED) {
                final String notTrusted = context.getResources().getString(R.string.certificate_property_trust_status_not_trusted);
                spannableString = new SpannableString(notTrusted);
                spannableString.setSpan(new ForegroundColorSpan(
                                context.getResources().getColor(R.color.smime_red_color)),
                        0,
                        notTrusted.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            } else if (certTrustStatus.isTrusted()) {
                final String trusted = context.getResources().getString(R.string.certificate_property_trust_status_trusted);
                spannableString = new SpannableString(trusted);
                spannableString.setSpan(new ForegroundColorSpan(
                                context.getResources().getColor(R.color.smime_light_description_color)),
                        0,
                        trusted.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            } else {
                //user trusted certificate
                final String notTrusted = context.getResources().getString(R.string.certificate_property_trust_status_user_trusted);
                spannableString = new SpannableString(notTrusted);
                spannableString.setSpan(new ForegroundColorSpan(
                                context.getResources().getColor(R.color.smime_light_description_color)),
                        0,
                        notTrusted.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
        }
        return spannableString;
    }

    public boolean isRevoked() {
        return revocationStatus == CODE_1;
    }

    /**
     * Returns the revocation status code.
     */
    int getRevocationStatus() {
        return revocationStatus;
    }

    /**
     * Lazily calculates if we can sign a message with this certificate and returns the status.
     */
    public boolean isSigningCertificate() {
        // Computed once per instance and stored as CODE_1 or CODE_0; later calls read the stored
        // value.
        if (signFlag == CODE_NONE) {
            signFlag =  CertificateUtility.isSigningCertificate(certificate)?CODE_1:CODE_0;
        }
        return signFlag == CODE_1;
    }

    /**
     * Lazily calculates if we can encrypt a message with this certificate and returns the status.
     */
    public boolean isEncryptionCertificate() {
        if (encryptFlag == CODE_NONE) {
            encryptFlag = CertificateUtility.isEncryptionCertificate(certificate)?CODE_1:CODE_0;
        }
        return encryptFlag == CODE_1;
    }


    private DateFormat getDateFormat() {
        if (dateFormat == null) {
            Locale locale;
            // getLocales exists from API 24; older releases use the single locale field. The
            // format is cached, so a locale change after the first call is not reflected.
            if (Build.VERSION.SDK_INT >= 24)
                locale = context.getResources().getConfiguration().getLocales().get(0);
            else
                locale = context.getResources().getConfiguration().locale;

            dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
        }
        return dateFormat;
    }

    @VisibleForTesting
    void setDateFormat(final DateFormat dateFormat) {
        // Replaces the cached format. Passing null makes the next call rebuild it from the current
        // locale.
        this.dateFormat = dateFormat;
    }
}
