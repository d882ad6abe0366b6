/*
 * Resolves one recipient's certificates by sending a single request for that address and parsing
 * the reply into a RecipientCache of entries, recipient records and certificate lists.
 * getCertificate runs the operation synchronously and decodes the first certificate of a record
 * whose certificate status is RESOLVED. forgetRecipient also runs it and imports every returned
 * certificate into the CertificateManager. A static CertificateResolver, set through
 * setMockResolver, is shared by all callers: it answers getCertificate in place of the server and
 * is also called by forgetRecipient. Two operations are equal when they target the same account id
 * and recipient string.
 */
package exchange.ops;

import android.content.Context;
import android.content.SyncResult;
import android.util.Base64;

import com.jalvidor.common.utils.CaseInsensitiveString;
import com.jalvidor.email.smime.storage.CertificateManager;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.exchange.CommandStatusException;
import com.jalvidor.exchange.adapter.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;

import annotation.BlockingCall;
import annotation.Keep2;
import annotation.NonNull2;
import annotation.Nullable2;
import app.di4.AppComponent;
import com.jalvidor.exchange.EasResponse;
import app.logging11.Logger2;
import app.prefs.HashUtils;
import app.event.WbxmlRequestBuilder;

public class RecipientResolveSync extends ResolveRecipientsOperation {
    public static final int DEFAULT_TIMEOUT_UNUSED = 0;
    public static final int MAX_ATTEMPTS = 10;
    public static final int MAX_RETRY_COUNT = 10;
    /**
     * Static with no synchronization, so a resolver set here affects every later call in the
     * process until it is replaced with null.
     */
    public static CertificateResolver mockResolver = null;
    /**
     * Set by parseResponse; it stays null until a response has been parsed.
     */
    public RecipientCache resultCache;
    /**
     * The address sent in the request and later looked up in the parsed cache.
     */
    public final String recipient;

    public interface CertificateResolver {
        void forget(long accountId, @NonNull2 String recipient);

        byte[] fetch(long accountId, @NonNull2 String recipient);
    }

    /**
     * Parsed result tree. Entries are keyed by address ignoring case, each entry holds recipient
     * records keyed the same way, and each record has an optional certificate list with its own
     * status.
     */
    public static final class RecipientCache {
        /**
         * A second entry whose address is equal ignoring case replaces the first.
         */
        public final Map<CaseInsensitiveString, RecipientEntry> recipients = new HashMap<>();
        public int status;

        public static class CertificateInfo {
            public final List<String> certificates = new ArrayList<>();
            public int status;

            public final void addCertificate(@NonNull2 String certificate) {
                this.certificates.add(certificate);
            }

            public final void setCertificateStatus(int status) {
                this.status = status;
            }

            public int getStatus() {
                return this.status;
            }

            public List getCertificates() {
                return this.certificates;
            }
        }

        public static class RecipientEntry {
            public String emailAddress;
            public final Map<CaseInsensitiveString, RecipientInfo> recipientMap = new HashMap<>();
            public int status;

            public final void assignAddress(String to) {
                this.emailAddress = to;
            }

            public final void assignStatus(int status) {
                this.status = status;
            }

            public final void putRecipient(RecipientInfo recipientInfo) {
                // Records are keyed by their own address, so records whose addresses are equal
                // ignoring case overwrite one another.
                this.recipientMap.put(new CaseInsensitiveString(recipientInfo.getEmailAddress()), recipientInfo);
            }

            public Map getRecipientMap() {
                return this.recipientMap;
            }

            public String getEmailAddress() {
                return this.emailAddress;
            }
        }

        public static class RecipientInfo {
            public CertificateInfo certificateInfo;
            public String emailAddress;

            public final void assignCertificateInfo(@NonNull2 CertificateInfo certificateInfo) {
                this.certificateInfo = certificateInfo;
            }

            public final void assignEmailAddress(String emailAddress) {
                this.emailAddress = emailAddress;
            }

            public CertificateInfo getCertificateInfo() {
                return this.certificateInfo;
            }

            public String getEmailAddress() {
                return this.emailAddress;
            }
        }

        @Nullable2
        public final String getCertificateBytes(@NonNull2 String emailAddress) {
            // Returns the stored certificate text, which getCertificate then decodes as Base64,
            // rather than raw bytes.
            return getCertificateFromRecipient(getRecipientInfo(new CaseInsensitiveString(emailAddress)));
        }

        @Nullable2
        public final RecipientInfo getRecipientInfo(@Nullable2 CaseInsensitiveString emailAddress) {
            RecipientEntry recipientEntry;
            // Finding a record takes two lookups with the same key: first the entry for the
            // address, then the record with that address inside the entry. Example: an entry keyed
            // "A" holding a record "a" is found for the query "a", but a record "b" inside entry
            // "A" is never reached through this method.
            if (emailAddress == null || (recipientEntry = getRecipientEntry(emailAddress)) == null) {
                return null;
            }
            return (RecipientInfo) recipientEntry.getRecipientMap().get(emailAddress);
        }

        public void putRecipientEntry(RecipientEntry recipientEntry) {
            this.recipients.put(new CaseInsensitiveString(recipientEntry.getEmailAddress()), recipientEntry);
        }

        public void setStatus(int status) {
            this.status = status;
        }

        @Nullable2
        public final String getCertificateFromRecipient(@Nullable2 RecipientInfo recipientInfo) {
            if (recipientInfo == null) {
                return null;
            }
            CertificateInfo certificateInfo = recipientInfo.getCertificateInfo();
            // A record without certificate info yields null with no warning.
            if (certificateInfo != null) {
                // Only a resolved recipient (status 1) yields its first certificate.
                if (1 == certificateInfo.getStatus() && certificateInfo.getCertificates().size() > 0) {
                    // Only the first of several certificates is returned. Example: status 1 with
                    // certificates [c1, c2] yields c1, while status 1 with no certificates falls
                    // through and returns null with no warning.
                    return (String) certificateInfo.getCertificates().get(0);
                }
                // Every other status only logs a warning before null is returned. Statuses 2 and 3
                // (AMBIGUOUS and TOO_MANY_MATCHES) share one message, and a status that matches
                // none of these checks, such as 0, returns null without logging.
                if (2 == certificateInfo.getStatus() || 3 == certificateInfo.getStatus()) {
                    Logger2.warn(EasOperation.LOG_TAG, "Ambiguous Recipients for %s", recipientInfo);
                }
                if (7 == certificateInfo.getStatus()) {
                    Logger2.warn(EasOperation.LOG_TAG, "Certificate not found for %s", recipientInfo);
                }
                if (8 == certificateInfo.getStatus()) {
                    Logger2.warn(EasOperation.LOG_TAG, "Certificate limit reached for %s", recipientInfo);
                }
                if (4 == certificateInfo.getStatus()) {
                    Logger2.warn(EasOperation.LOG_TAG, "Unresolved for %s", recipientInfo);
                }
                if (6 == certificateInfo.getStatus()) {
                    Logger2.warn(EasOperation.LOG_TAG, "Server error");
                }
                if (5 == certificateInfo.getStatus()) {
                    Logger2.warn(EasOperation.LOG_TAG, "Protocol error");
                }
                if (-1 == certificateInfo.getStatus()) {
                    Logger2.warn(EasOperation.LOG_TAG, "Unknown Error for %s", recipientInfo);
                }
            }
            return null;
        }

        @Nullable2
        public final RecipientEntry getRecipientEntry(@NonNull2 CaseInsensitiveString emailAddress) {
            return this.recipients.get(emailAddress);
        }

        /**
         * Walks every entry, record and certificate, and imports each non-null certificate under
         * the record's address rather than the entry's. One entry can therefore save certificates
         * for several addresses.
         */
        public final void saveCertificates(long accountId) {
            CertificateManager certificateManager = AppComponent.getInstance().getCertificateManager();
            for (RecipientEntry recipientEntry : this.recipients.values()) {
                for (RecipientInfo recipientInfo : (Collection<RecipientInfo>) recipientEntry.getRecipientMap().values()) {
                    CertificateInfo certificateInfo = recipientInfo.getCertificateInfo();
                    if (certificateInfo != null) {
                        for (String certificate : (List<String>) certificateInfo.getCertificates()) {
                            if (certificate != null) {
                                saveCertificate(certificateManager, recipientInfo.getEmailAddress(), certificate, accountId);
                            }
                        }
                    }
                }
            }
        }

        public static void saveCertificate(@NonNull2 CertificateManager certificateManager, @NonNull2 String emailAddress, @NonNull2 String cert, long accountId) {
            try {
                // A certificate that fails to import is logged and skipped, and the loop in
                // saveCertificates goes on with the rest.
                certificateManager.importBase64Cert(emailAddress, cert, accountId);
            } catch (CertificateException e) {
                Logger2.errorWithThrowable(EasOperation.LOG_TAG, e, "Exception occurred while saving the certificate.%s", e.getMessage());
            }
        }
    }

    /**
     * Certificate status values, matching the numbers compared in getCertificateFromRecipient.
     */
    public static final class ResolveErrorCodes {
        public static final int AMBIGUOUS = 2;
        public static final int CERTIFICATE_LIMIT_REACHED = 8;
        public static final int CERTIFICATE_NOT_FOUND = 7;
        public static final int PROTOCOL_ERROR = 5;
        public static final int RESOLVED = 1;
        public static final int SERVER_ERROR = 6;
        public static final int TOO_MANY_MATCHES = 3;
        public static final int UNKNOWN_ERROR = -1;
        public static final int UNRESOLVED = 4;
    }

    public static final class ResolveRecipientParser extends Parser {
        public static final String PARSER_NAME = "ResolveRecipientParser";
        /**
         * Each parser builds a fresh cache, which parse fills as it reads.
         */
        public RecipientCache cache;

        @Override
        public String getParserName() {
            return PARSER_NAME;
        }

        public ResolveRecipientParser(InputStream inputStream) throws IOException {
            super(inputStream);
            this.cache = new RecipientCache();
        }

        public RecipientCache getCache() {
            return this.cache;
        }

        @Override
        public boolean parse() throws IOException {
            // The document must begin with tag 645; anything else fails the whole parse with an
            // IOException.
            if (readUntilEndTag(0) != 645) {
                throw new IOException();
            }
            // Reads top-level children until readUntilEndTag returns 3. Tag 647 sets the overall
            // status, each tag 646 adds one entry, and any other tag is skipped together with its
            // content.
            while (readUntilEndTag(0) != 3) {
                if (this.tagToken == 647) {
                    this.cache.setStatus(readIntegerValue());
                } else if (this.tagToken == 646) {
                    readRecipient();
                } else {
                    skipTag();
                }
            }
            // Always returns true; failures show up only as exceptions.
            return true;
        }

        private void readRecipient() throws IOException {
            RecipientCache.RecipientEntry recipientEntry = new RecipientCache.RecipientEntry();
            // Inside an entry, tag 656 is the entry's address, 647 its status and each 649 one
            // record. The loop stops at the end of tag 646.
            while (readUntilEndTag(646) != 3) {
                if (this.tagToken == 656) {
                    recipientEntry.assignAddress(readStringValue());
                } else if (this.tagToken == 647) {
                    recipientEntry.assignStatus(readIntegerValue());
                } else if (this.tagToken == 649) {
                    recipientEntry.putRecipient(readRecipientInfo());
                } else {
                    skipTag();
                }
            }
            // The entry is stored only after all its children are read, keyed by whatever address
            // was read. An entry read later with an equal address replaces it.
            this.cache.putRecipientEntry(recipientEntry);
        }

        public final RecipientCache.RecipientInfo readRecipientInfo() throws IOException {
            RecipientCache.RecipientInfo recipientInfo = new RecipientCache.RecipientInfo();
            // Tag 651 gives the record's address and 652 its certificate block. A second 652
            // replaces the first.
            while (readUntilEndTag(649) != 3) {
                if (this.tagToken == 651) {
                    recipientInfo.assignEmailAddress(readStringValue());
                } else if (this.tagToken == 652) {
                    recipientInfo.assignCertificateInfo(readCertificateInfo());
                } else {
                    skipTag();
                }
            }
            return recipientInfo;
        }

        public final RecipientCache.CertificateInfo readCertificateInfo() throws IOException {
            RecipientCache.CertificateInfo certificateInfo = new RecipientCache.CertificateInfo();
            // Here tag 647 is the certificate status and each tag 653 appends one certificate
            // string in document order. Index 0 in getCertificateFromRecipient is therefore the
            // first certificate listed.
            while (readUntilEndTag(652) != 3) {
                if (this.tagToken == 647) {
                    certificateInfo.setCertificateStatus(readIntegerValue());
                } else if (this.tagToken == 653) {
                    certificateInfo.addCertificate(readStringValue());
                } else {
                    skipTag();
                }
            }
            return certificateInfo;
        }
    }

    public static final class ResolveResultCodes {
        public static final int AMBIGUOUS = 2;
        public static final int FAILED = 3;
        public static final int SUCCESS = 0;
    }

    @BlockingCall
    @Nullable2
    public static byte[] getCertificate(@NonNull2 Context context, @NonNull2 Account account, @NonNull2 String recipient) {
        byte[] certificate = null;
        // An injected resolver answers instead of the server.
        if (mockResolver != null) {
            return mockResolver.fetch(account.getId(), recipient);
        }
        RecipientResolveSync recipientResolveSync = new RecipientResolveSync(context, account, recipient);
        // A lookup happens only when the handler returns 0 and a cache was parsed; any other
        // outcome returns null.
        if (recipientResolveSync.runSyncHandler(null) == 0 && recipientResolveSync.resultCache != null) {
            // The lookup uses the same address string that was sent, compared ignoring case.
            String encodedCertificate = recipientResolveSync.resultCache.getCertificateBytes(recipientResolveSync.recipient);
            if (encodedCertificate != null) {
                // Flag 0 is Base64.DEFAULT.
                certificate = Base64.decode(encodedCertificate, 0);
            }
        }
        return certificate;
    }

    @BlockingCall
    public static void forgetRecipient(@NonNull2 Context context, @NonNull2 Account account, @NonNull2 String recipient) {
        // The injected resolver is told to forget, and the request below runs afterwards as well.
        if (mockResolver != null) {
            mockResolver.forget(account.getId(), recipient);
        }
        RecipientResolveSync recipientResolveSync = new RecipientResolveSync(context, account, recipient);
        // When the handler returns 0, every certificate the reply holds for any address is
        // imported for this account.
        if (recipientResolveSync.runSyncHandler(null) == 0) {
            recipientResolveSync.resultCache.saveCertificates(account.getId());
        }
    }

    @Keep2
    public RecipientResolveSync(@NonNull2 Context context, @NonNull2 Account account, @NonNull2 String recipient) {
        super(context, account, 5);
        this.recipient = recipient;
    }

    @Keep2
    public static void setMockResolver(CertificateResolver certificateResolver) {
        mockResolver = certificateResolver;
    }

    @Override
    public int parseResponse(EasResponse response, SyncResult syncResult) throws IOException, CommandStatusException {
        // The boolean result of parse is not checked; a malformed reply surfaces as an IOException
        // thrown out of this method.
        ResolveRecipientParser resolveRecipientParser = new ResolveRecipientParser(response.getInputStream());
        resolveRecipientParser.parse();
        this.resultCache = resolveRecipientParser.getCache();
        // Returns 0 whenever parsing finishes, so statuses inside the reply do not change the
        // handler result. They are read only later, through the cache.
        return 0;
    }

    @Override
    public boolean equals(@NonNull2 Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RecipientResolveSync)) {
            return false;
        }
        RecipientResolveSync recipientResolveSync = (RecipientResolveSync) obj;
        // Identity is the account id plus the recipient string, matching hashCode; request options
        // play no part.
        if (this.accountId != recipientResolveSync.accountId || !HashUtils.equal(this.recipient, recipientResolveSync.recipient)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return HashUtils.hash(this.recipient, this.accountId);
    }

    @Override
    public HttpEntity createRequestBody() throws IOException {
        WbxmlRequestBuilder wbxmlRequestBuilder = new WbxmlRequestBuilder();
        // Tag 645 holds the recipient under tag 656 and an options block, tag 655, carrying 657 =
        // 2, 659 = 10 and 660 = 10. The two endTag calls close 655 and then 645.
        wbxmlRequestBuilder.startTag(645);
        wbxmlRequestBuilder.writeValue(656, this.recipient);
        wbxmlRequestBuilder.startTag(655);
        wbxmlRequestBuilder.writeValue(657, String.valueOf(2));
        wbxmlRequestBuilder.writeValue(659, String.valueOf(10));
        wbxmlRequestBuilder.writeValue(660, String.valueOf(10));
        wbxmlRequestBuilder.endTag().endTag().finish();
        return toHttpEntity(wbxmlRequestBuilder);
    }
}
