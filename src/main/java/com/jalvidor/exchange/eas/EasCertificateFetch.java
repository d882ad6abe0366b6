package com.jalvidor.exchange.eas;

import android.content.Context;
import android.content.SyncResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.annotation.WorkerThread;
import android.util.Base64;

import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.utils.CaseInsensitiveString;
import com.jalvidor.email.smime.storage.CertificateManager;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.exchange.CommandStatusException;
import com.jalvidor.exchange.EasResponse;
import com.jalvidor.exchange.adapter.Parser;
import app.event.WbxmlRequestBuilder;
import com.jalvidor.injection.ObjectGraphController;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;

/**
 * Fetch S/MIME certificate information using RECIPIENT_INFORMATION.
 */
public class EasCertificateFetch extends EasResolveRecipients {
    /**
     * The value parseResponse returns after a completed parse. Both static entry points compare
     * against it.
     */
    private static final int SUCCESS_CODE = 0;
    private static final int MAX_CERTIFICATES = 10;
    private static final int MAX_CERTIFICATE_CHAIN = 10;

    /**
     * Static, so one mock affects every fetch in the process until it is cleared with
     * setMockFetch(null).
     */
    private static MockCertificateFetch mockFetch = null;

    // the recipient we are trying to fetch certs for
    @NonNull
    private final String recipient;
    // the results for this fetch
    private ResolveRecipientsResponse response;

    /**
     * One instance serves a single request for a single recipient. That recipient is sent as the
     * To value and later used as the lookup key.
     */
    @VisibleForTesting
    EasCertificateFetch(@NonNull final Context context, @NonNull final Account account,
                        @NonNull final String recipient) {
        super(context, account, 5);
        this.recipient = recipient;
    }

    /**
     * Use RECIPIENT_INFORMATION to retrieve a (single) certificate for the provided
     * {@link Account} and recipient.
     * @param context The application {@link Context}.
     * @param account The {@link Account} for which we want to retrieve the certificate.
     * @param recipient The recipient's email address.
     * @return Returns a byte[] if a certificate is available from the server or null
     * otherwise.
     */
    @Nullable
    @WorkerThread
    public static byte[] fetchCertificate(@NonNull final Context context,
                                          @NonNull final Account account,
                                          @NonNull final String recipient) {
       byte[] certificate = null;
        // While a mock is set, no request is made and the mock's result is returned as is.
        if (mockFetch != null) {
            certificate = mockFetch.fetchCertificate(account.getId(), recipient);
        } else {
            final EasCertificateFetch certFetch = new EasCertificateFetch(context, account, recipient);
            // The SyncResult is null here. parseResponse does not use it.
            final int result = certFetch.performOperation(null);

            // Any non-zero result from performOperation yields null, as do a missing response or a
            // missing certificate.
            if (result == SUCCESS_CODE) {
                final ResolveRecipientsResponse response = certFetch.response;
                if (response != null) {
                    final String encodedCert = response.getCertificate(certFetch.recipient);

                    if (encodedCert != null) {
                        // Base64.DEFAULT accepts line breaks in the server text. Input that is not
                        // valid Base64 makes decode throw IllegalArgumentException, which is not
                        // caught here.
                        certificate = Base64.decode(encodedCert, Base64.DEFAULT);
                    }
                }
            }
        }
        return certificate;
    }

    /**
     * Use RECIPIENT_INFORMATION to fetch (multiple) certificates for this {@link Account}
     * and store them through the {@link CertificateManager}.
     * @param context The application {@link Context}.
     * @param account The {@link Account} for which we want to store the certificates.
     * @param recipient The recipient's email address.
     */
    @WorkerThread
    public static void storeCertificate(@NonNull final Context context,
                                        @NonNull final Account account,
                                        @NonNull final String recipient) {
        if (mockFetch != null) {
            mockFetch.storeCertificate(account.getId(), recipient);
        }

        final EasCertificateFetch certFetch = new EasCertificateFetch(context, account, recipient);
        final int result = certFetch.performOperation(null);

        if (result == SUCCESS_CODE) {
            certFetch.response.saveCertificates(account.getId());
        }
    }

    // ONLY FOR USE IN TESTS
    @VisibleForTesting
    public static void setMockFetch(MockCertificateFetch fetch) {
        mockFetch = fetch;
    }

    /**
     * Certificate retrieval option values.
     */
    private static final class CERTIFICATE_RETRIEVAL {
        // No certificates requested
        static final int NONE = 0;
        /**
         * Only CERTIFICATE_FOUND is sent in requests. CERTIFICATE_ERROR is not referenced in this
         * class.
         */
        static final int CERTIFICATE_FOUND = 2;
        static final int CERTIFICATE_ERROR = 3;
    }

    /**
     * Internal class to hold the the status value for the operation parsed from the server.
     */
    private static final class ResolveRecipientsStatus {
        // The operation was successful.
        public static final int SUCCESS = 1;

        // There are multiple recipients that match the requested resolution.
        private static final int AMBIGUOUS = 2;

        // There were too many resolved recipients found.
        // We treat it like AMBIGUOUS
        private static final int AMBIGUOUS_MATCH = 3;

        // There were no resolved recipients found.
        private static final int UNRESOLVED = 4;

        // Invalid syntax or other client-side error.
        private static final int PROTOCOL_ERROR = 5;

        // Internal server error.
        private static final int SERVER_ERROR = 6;


        // No certificates available.
        private static final int CERTIFICATE_NOT_FOUND = 7;


        // Certificate limits exceeded.
        private static final int CERTIFICATE_LIMIT_REACHED = 8;

        // Unknown error
        private static final int UNKNOWN_ERROR = -1;
    }

    private static final class ResolveRecipientsParser extends Parser {
        private static final String TAG = "ResolveRecipientParser";

        /**
         * A new parser starts with an empty response. Statuses stay 0 and maps stay empty until
         * the matching elements are read.
         */
        private ResolveRecipientsResponse response = new ResolveRecipientsResponse();

        public ResolveRecipientsParser(final InputStream in) throws IOException {
            super(in);
        }

        @Override
        public String getLogTag() {
            return TAG;
        }

        private ResolveRecipientsResponse.CertificateInfo parseCertificateInfo() throws IOException {
            final ResolveRecipientsResponse.CertificateInfo certInfo = new ResolveRecipientsResponse.CertificateInfo();

            // 652: recipient certificates, 647: status, 653: certificate
            while (nextTag(652) != 3) {
                if (tag == 647) {
                    certInfo.setStatus(getValueInt());
                } else if (tag == 653) {
                    // Certificates are appended in the order received. extractCertificate relies
                    // on this order when it takes index 0.
                    certInfo.addCertificate(getValue());
                } else {
                    skipTag();
                }
            }

            return certInfo;
        }

        private ResolveRecipientsResponse.Recipient parseRecipient() throws IOException {
            final ResolveRecipientsResponse.Recipient recipient = new ResolveRecipientsResponse.Recipient();

            // 649: recipient, 651: recipient address, 652: recipient certificates
            while (nextTag(649) != 3) {
                // Without an address element, the recipient is stored under a null address.
                if (tag == 651) {
                    recipient.setAddress(getValue());
                } else if (tag == 652) {
                    // Each certificates element builds a new CertificateInfo. If more than one
                    // appears, the last one wins.
                    recipient.setCertificateInfo(parseCertificateInfo());
                } else {
                    skipTag();
                }
            }

            return recipient;
        }

        private void parseResponse() throws IOException {
            final ResolveRecipientsResponse.Response response = new ResolveRecipientsResponse.Response();

            // 646: response, 656: to, 647: status, 649: recipient
            while (nextTag(646) != 3) {
                if (tag == 656) {
                    response.setName(getValue());
                } else if (tag == 647) {
                    response.setStatus(getValueInt());
                } else if (tag == 649) {
                    response.addRecipient(parseRecipient());
                } else {
                    skipTag();
                }
            }

            // Added only after the whole response element has been read, so the name key reflects
            // any To value found inside it.
            this.response.addResponse(response);
        }

        @Override
        public boolean parse() throws IOException {
            // 645: resolve recipients
            if (nextTag(0) != 645) {
                throw new IOException();
            }

            // Reads children until nextTag returns 3, which closes this element. Unknown children
            // are consumed by skipTag so their contents are not misread as known tags.
            while (nextTag(0) != 3) {
                if (tag == 647) {
                    // top-level status
                    response.setStatus(getValueInt());
                } else if (tag == 646) {
                    parseResponse();
                } else {
                    skipTag();
                }
            }

            return true;
        }

        public ResolveRecipientsResponse getResponse() {
            return response;
        }
    }

    private static final class ResolveRecipientsResponse {
        private int status;
        private final Map<CaseInsensitiveString, Response> responses =
                new HashMap<CaseInsensitiveString, Response>();

        public void setStatus(final int status) {
            this.status = status;
        }

        public void addResponse(final Response response) {
            // Keyed by the To value echoed by the server. A later Response with the same name,
            // ignoring case, replaces the earlier one.
            responses.put(new CaseInsensitiveString(response.name), response);
        }

        /**
         * Retrieve (if available) the certificate for the given recipient.
         */
        @Nullable
        private String getCertificate(@NonNull final String emailAddress) {
            // Wrapped so that both map lookups ignore case.
            final CaseInsensitiveString address = new CaseInsensitiveString(emailAddress);
            final Recipient recipient = getRecipient(address);
            return extractCertificate(recipient);
        }

        @Nullable
        private Response getResponse(@NonNull final CaseInsensitiveString emailAddress) {
            return responses.get(emailAddress);
        }

        @Nullable
        private Recipient getRecipient(@Nullable final CaseInsensitiveString emailAddress) {
            Recipient recipient = null;
            if (emailAddress != null) {
                final Response response = getResponse(emailAddress);
                if (response != null) {
                    // The same key is used for both maps. A certificate is found only when the
                    // server's To value and the resolved recipient's address both equal the
                    // requested address, ignoring case. Without that, the result is null.
                    recipient = response.recipients.get(emailAddress);
                }
            }
            return recipient;
        }

        /**
         * Extract the certificate returned by the server if the server reported that the
         * recipient matched exactly and a certificate was retrieved for that recipient.
         */
        @Nullable
        private String extractCertificate(@Nullable final Recipient recipient) {
            String encodedCert = null;
            if (recipient != null) {
                final CertificateInfo certInfo = recipient.certificateInfo;
                if (certInfo != null) {
                    // Only the first certificate in document order is returned; any others are
                    // ignored. Status SUCCESS with an empty list also yields null.
                    if (ResolveRecipientsStatus.SUCCESS == certInfo.status &&
                            certInfo.certificates.size() > 0) {
                        encodedCert = certInfo.certificates.get(0);
                    } else {
                        // AMBIGUOUS and AMBIGUOUS_MATCH are handled alike; both only produce a log
                        // line.
                        if (ResolveRecipientsStatus.AMBIGUOUS == certInfo.status ||
                                ResolveRecipientsStatus.AMBIGUOUS_MATCH == certInfo.status) {
                            LogUtils.d(EasOperation.LOG_TAG, "Ambiguous Recipients for "
                                    + recipient);
                        }

                        if (ResolveRecipientsStatus.CERTIFICATE_NOT_FOUND == certInfo.status) {
                            LogUtils.d(EasOperation.LOG_TAG, "Certificate not found for "
                                    + recipient);
                        }

                        if (ResolveRecipientsStatus.CERTIFICATE_LIMIT_REACHED == certInfo.status) {
                            LogUtils.d(EasOperation.LOG_TAG, "Certificate limit reached for "
                                    + recipient);
                        }

                        if (ResolveRecipientsStatus.UNRESOLVED == certInfo.status) {
                            LogUtils.d(EasOperation.LOG_TAG, "Unresolved for " + recipient);
                        }

                        if (ResolveRecipientsStatus.SERVER_ERROR == certInfo.status) {
                            LogUtils.d(EasOperation.LOG_TAG, "Server error");
                        }

                        if (ResolveRecipientsStatus.PROTOCOL_ERROR == certInfo.status) {
                            LogUtils.d(EasOperation.LOG_TAG, "Protocol error");
                        }

                        if (ResolveRecipientsStatus.UNKNOWN_ERROR == certInfo.status) {
                            LogUtils.d(EasOperation.LOG_TAG, "Unknown Error for "
                                    + recipient);
                        }
                    }
                }
            }
            return encodedCert;
        }

        /**
         * Save the certificates of all recipients in all responses.
         * @param accountId
         */
        private void saveCertificates(final long accountId) {
            final CertificateManager certStore =
                    ObjectGraphController.getObjectGraph().getCertificateManager();

            // No status is checked here. Every certificate of every recipient in every response is
            // saved, not just those for the requested address.
            for (final Response response : responses.values()) {
                for (final Recipient recipient : response.recipients.values()) {
                    final CertificateInfo certInfo = recipient.certificateInfo;
                    if (certInfo != null) {
                        for (final String certificate : certInfo.certificates) {
                            if (certificate != null) {
                                saveCertificate(certStore, recipient.address,
                                        certificate, accountId);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Save the given certificate for the given email address.
         */
        private static void saveCertificate(@NonNull final CertificateManager certStore,
                                            @NonNull final String emailAddress,
                                            @NonNull final String encodedCert,
                                            final long accountId) {
            try {
                certStore.saveCertificate(emailAddress, encodedCert, accountId);
            } catch (CertificateException e) {
                LogUtils.e(EasOperation.LOG_TAG, "Exception occurred " +
                        "while saving the certificate." + e.getMessage());
            }
        }

        /**
         * Internal class to hold the the status values for the CERTIFICATE_INFORMATION
         * from the server.
         */
        private static class CertificateInfo {
            /**
             * Stays 0 when the server sends no status element. No ResolveRecipientsStatus constant
             * is 0, so nothing is extracted and nothing is logged.
             */
            private int status;
            // Each certificate is a Base64-encoded certificate.
            private final List<String> certificates = new ArrayList<String>();

            private void setStatus(final int status) {
                this.status = status;
            }

            private void addCertificate(@NonNull final String certificate) {
                certificates.add(certificate);
            }
        }

        /**
         * Internal class to hold a recipient and its certificate information
         * from the server.
         */
        private static class Recipient {
            private String address;
            private CertificateInfo certificateInfo;

            private void setAddress(final String address) {
                this.address = address;
            }

            private void setCertificateInfo(@NonNull final CertificateInfo certificateInfo) {
                this.certificateInfo = certificateInfo;
            }
        }

        /**
         * Internal class to hold the result for a single requested address
         * from the server.
         */
        private static class Response {
            private String name;
            private int status;
            private final Map<CaseInsensitiveString, Recipient> recipients =
                    new HashMap<CaseInsensitiveString, Recipient>();

            private void setName(final String name) {
                this.name = name;
            }

            private void setStatus(final int status) {
                this.status = status;
            }

            private void addRecipient(final Recipient recipient) {
                // A later recipient with the same address, ignoring case, replaces the earlier
                // one.
                recipients.put(new CaseInsensitiveString(recipient.address), recipient);
            }
        }
    }

    public interface MockCertificateFetch {
        byte[] fetchCertificate(final long accountId, @NonNull final String emailAddress);
        void storeCertificate(final long accountId, @NonNull final String emailAddress);
    }

    /**
     * ResolveRecipients: Comprised of the following tags:
     * |___ To: Address.
     * |___ Options: Specifics on how to retrieve the recipients certs.
     *      |___ CertificateRetrieval
     *      |___ MaxCertificates
     *      |___ MaxRecipients
     */
    @Override
    public HttpEntity createRequestEntity() throws IOException {
        // We always send just one (certificates) option header
        final WbxmlRequestBuilder serializer = new WbxmlRequestBuilder();
        // ResolveRecipients
        serializer.start(645);
        // To: Address.
        serializer.data(656, recipient);
        // Options: Specifics on how to retrieve the recipients certs.
        serializer.start(655);

        // CertificateRetrieval
        serializer.data(657,
                String.valueOf(CERTIFICATE_RETRIEVAL.CERTIFICATE_FOUND));
        // MaxCertificates
        serializer.data(659,
                String.valueOf(MAX_CERTIFICATES));
        // MaxRecipients
        serializer.data(660,
                String.valueOf(MAX_CERTIFICATE_CHAIN));
        // The first end() closes Options (655) and the second closes ResolveRecipients (645). This
        // order must match the two start() calls above.
        serializer.end().end().done();
        return makeEntity(serializer);
    }

    @Override
    protected int parseResponse(final EasResponse response,
                                final SyncResult syncResult) throws IOException, CommandStatusException {
        final ResolveRecipientsParser parser =
                new ResolveRecipientsParser(response.getInputStream());
        parser.parse();
        this.response = parser.getResponse();
        // Returns success whenever parsing does not throw. Top-level and per-response statuses are
        // not checked here; only the per-recipient certificate status matters later, in
        // extractCertificate.
        return SUCCESS_CODE;
    }
}
