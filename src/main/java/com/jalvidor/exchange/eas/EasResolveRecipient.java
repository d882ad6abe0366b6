/*
 * Asks an Exchange ActiveSync server to resolve one email address along with its certificates,
 * then either returns the first usable certificate or stores every certificate received. Each
 * static entry point builds its own EasResolveRecipient and runs performOperation. It then reads
 * the ResolveRecipientsResponse that handleResponse left in that instance, while getRequestEntity
 * supplies the WBXML request body. ResolveRecipientsParser walks the reply tag by tag, filling
 * nested Response, Recipient and CertificateInfo objects that the response class later searches or
 * saves. When a static MockResolveRecipient is set, getCertificate returns its answer instead of
 * contacting the server, and refreshCertificate passes the call to it as well.
 */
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
 * Packages up the code to do an EAS ResolveRecipient. This request retrieves a certificate in the body of the
 * response.
 */
public class EasResolveRecipient extends EasOperation {

    // Values for the certificate retrieval option of the request.
    private final static class CERTIFICATE_RETRIEVAL {
        final static int RESULT_NONE = 0;

        /**
         * Sent as the string "2" in the option block built by getRequestEntity.
         */
        final static int RETRIEVE_CERTIFICATES = 2;

        final static int RESULT_FAILED = 3;
    }

    // The maximum number of ambiguous recipients to return.
    private final static int MAX_RESULTS = 10;
    // The maximum number of certificates to return.
    private final static int MAX_CERTIFICATES = 10;
    /**
     * Returned by handleResponse after any parse that does not throw; the static entry points test
     * performOperation's result against the literal 0, which equals this value.
     */
    private final static int RESULT_OK = 0;

    /**
     * Static, so once set through setMockResolveRecipient it affects calls from every thread until
     * it is set back to null.
     */
    private static MockResolveRecipient mockResolveRecipient = null;

    /**
     * Stays null until handleResponse runs on this instance; the static entry points read it after
     * performOperation returns.
     */
    private ResolveRecipientsResponse resolveRecipientsResponse;
    /**
     * Sent in the request and later used as the lookup key into the parsed reply, so the answer is
     * matched against exactly the address that was asked for.
     */
    private final String emailAddress;

    @VisibleForTesting
    EasResolveRecipient(@NonNull final Context context,
                        @NonNull final Account account,
                        @NonNull final String emailAddressToResolve) {
        super(context, account, 5);
        emailAddress = emailAddressToResolve;
    }

    /**
     * Runs one lookup on the calling worker thread and returns the decoded bytes of the first
     * certificate listed for the address, or null. Null comes back in any of these cases:
     * performOperation returns anything but 0, no reply was parsed, the reply has no recipient
     * keyed by this address, or that recipient's status is not SUCCESS or its list is empty.
     */
    @WorkerThread
    @Nullable
    public static byte[] getCertificate(@NonNull final Context context,
                                        @NonNull final Account account,
                                        @NonNull final String emailAddressToResolve) {

        if (mockResolveRecipient != null) {
            return mockResolveRecipient.getCertificate(account.getId(), emailAddressToResolve);
        }

        // A new operation per call means one lookup's response can never be read by another.
        final EasResolveRecipient resolveRecipient = new EasResolveRecipient(context, account,
                emailAddressToResolve);

        // No SyncResult is needed because handleResponse ignores it.
        final int result = resolveRecipient.performOperation(null /* syncResult */);

        // The response field is checked as well, since it stays null unless handleResponse ran on
        // this instance.
        if (result == 0 && resolveRecipient.resolveRecipientsResponse != null) {

            final String base64data = resolveRecipient.resolveRecipientsResponse.getCertificateData(
                    resolveRecipient.emailAddress);

            // The certificate arrives as Base64 text and is decoded here; the stored response
            // keeps the undecoded string.
            return base64data != null? Base64.decode(base64data, Base64.DEFAULT) : null;
        } else {
            return null;
        }
    }

    /**
     * Query the server for new certificates associated with the specified global address list (aka GAL) address.
     */
    @WorkerThread
    public static void refreshCertificate(@NonNull final Context context,
                                          @NonNull final Account account,
                                          @NonNull final String emailAddressToResolve) {

        if (mockResolveRecipient != null) {
            mockResolveRecipient.refreshCertificate(account.getId(), emailAddressToResolve);
        }

        EasResolveRecipient resolveRecipient = new EasResolveRecipient(context, account,
                emailAddressToResolve);

        // Unlike getCertificate, a 0 result here leads to storing every certificate in the reply,
        // for every response and recipient, with the account id passed along with each one.
        int result = resolveRecipient.performOperation(null /* syncResult */);

        if (result == 0) {
            resolveRecipient.resolveRecipientsResponse.saveCertificates(account.getId());
        }
    }

    /**
     * Passing null makes getCertificate go back to real server requests.
     */
    @VisibleForTesting
    public static void setMockResolveRecipient(final MockResolveRecipient mockResolve) {
        mockResolveRecipient = mockResolve;
    }

    @Override
    protected String getCommand() {
        return "ResolveRecipients";
    }

    /**
     * Builds the WBXML body: the address to resolve, then an option block holding the retrieval
     * mode, the certificate cap and the result cap as decimal strings. Each start must be closed
     * by an end before done is called, in this order, or the elements nest differently in the body
     * sent.
     */
    @Override
    public HttpEntity getRequestEntity() throws IOException {
        final WbxmlRequestBuilder s = new WbxmlRequestBuilder();
        s.start(645);

        // The same tag 656 carries each Response's email in the reply, which parseResponse stores
        // as the key that getCertificateData later looks up.
        s.data(656, emailAddress);
        s.start(655);
        // With the current constants the option block holds "2", "10" and "10".
        s.data(657,
                String.valueOf(CERTIFICATE_RETRIEVAL.RETRIEVE_CERTIFICATES));
        s.data(659, String.valueOf(MAX_CERTIFICATES));
        s.data(660, String.valueOf(MAX_RESULTS));

        s.end(); // option
        s.end(); // resolve recipients
        s.done();

        return makeEntity(s);
    }


    /**
     * Parses the whole reply stream and keeps the result for the static callers. It returns
     * RESULT_OK whenever parsing completes, whatever the status values inside the reply say; those
     * are acted on only later, in extractCertificate. If the reply does not start with the
     * expected root tag, parse throws an IOException that propagates from here.
     */
    @Override
    protected int handleResponse(final EasResponse response, final SyncResult ignore) throws IOException, CommandStatusException {
        final ResolveRecipientsParser parser = new ResolveRecipientsParser(response.getInputStream());
        parser.parse();
        resolveRecipientsResponse = parser.getResponse();
        return RESULT_OK;
    }

    @Override
    protected String getOperationName() {
        return "ResolveRecipients";
    }

    // The status codes for the ResolveRecipients command.
    private final static class ResolveRecipientsStatus {
        /**
         * Only SUCCESS lets extractCertificate return a certificate; the other values only choose
         * which debug line it logs.
         */
        public final static int SUCCESS = 1;

        private final static int UNKNOWN_ERROR = -1;

        private final static int AMBIGUOUS_RECIPIENT = 2;
        private final static int AMBIGUOUS_MULTIPLE = 3;
        private final static int UNRESOLVED = 4;

        private final static int PROTOCOL_ERROR = 5;

        private final static int SERVER_ERROR = 6;

        private final static int CERTIFICATE_NOT_FOUND = 7;

        // The certificate limit for the search has been reached.
        private final static int LIMIT_REACHED = 8;
    }

    /**
     * Represents the server response to an EAS Resolve Recipient request. This class is
     * constructed and modified by the ResolveRecipientsParser and is used to provide
     * information back to the caller of this request.
     */
    private static final class ResolveRecipientsResponse {

        /**
         * Represents the certificates associated with a recipient's email address.
         */
        private static class CertificateInfo {
            /**
             * Left at 0 when the certificate block had no status tag; no ResolveRecipientsStatus
             * check matches 0, so extractCertificate then returns null without logging.
             */
            private int status;
            /**
             * Kept in the order the parser met them; getCertificateData uses only index 0, while
             * saveCertificates stores all of them.
             */
            private final List<String> certificates = new ArrayList<>();

            private void setStatus(final int newStatus) {
                status = newStatus;
            }

            private void addCertificate(final @NonNull String certificate) {
                certificates.add(certificate);
            }
        }

        private static class Recipient {
            private String address;
            /**
             * Null if the recipient element had no certificate block, and both extractCertificate
             * and saveCertificates check for that; if the element has several blocks, the last one
             * parsed is kept.
             */
            private CertificateInfo certificateInfo;

            private void setAddress(final String newAddress) {
                address = newAddress;
            }

            private void setCertificateInfo(@NonNull final CertificateInfo newCertificateInfo) {
                certificateInfo = newCertificateInfo;
            }
        }

        private static class Response {
            private String email;
            private int status;

            /**
             * Keyed by address ignoring case, so a recipient whose address repeats replaces the
             * earlier one.
             */
            private final Map<CaseInsensitiveString, Recipient> recipients = new HashMap<>();

            private void setEmail(final String newEmail) {
                email = newEmail;
            }

            private void setStatus(final int newStatus) {
                status = newStatus;
            }

            private void addRecipient(final Recipient recipient) {
                recipients.put(new CaseInsensitiveString(recipient.address), recipient);
            }
        }


        private int status;
        /**
         * Keyed by each Response's email ignoring case; a later Response with the same address in
         * any letter case replaces the earlier one.
         */
        private final Map<CaseInsensitiveString, Response> responses = new HashMap<>();

        public void setStatus(final int status) {
            this.status = status;
        }

        public void addResponse(final Response response) {
            responses.put(new CaseInsensitiveString(response.email), response);
        }

        @Nullable
        private String getCertificateData(@NonNull final String email) {
            return extractCertificate(findRecipient(new CaseInsensitiveString(email)));
        }

        @Nullable
        private Response findResponse(@NonNull final CaseInsensitiveString email) {
            return responses.get(email);
        }

        @Nullable
        private Recipient findRecipient(@Nullable final CaseInsensitiveString email) {
            if (email != null) {
                Response response = findResponse(email);
                if (response != null) {
                    return response.recipients.get(email);
                }
            }

            return null;
        }

        @Nullable
        private String extractCertificate(@Nullable final Recipient recipient) {

            if (recipient != null) {
                CertificateInfo certificateInfo = recipient.certificateInfo;
                if (certificateInfo != null) {

                    // Any certificate count greater than zero is a usable certificate count.
                    if (ResolveRecipientsStatus.SUCCESS == certificateInfo.status &&
                            certificateInfo.certificates.size() > 0) {
                        return certificateInfo.certificates.get(0);
                    }

                    if (ResolveRecipientsStatus.AMBIGUOUS_RECIPIENT == certificateInfo.status ||
                            ResolveRecipientsStatus.AMBIGUOUS_MULTIPLE == certificateInfo.status) {
                        LogUtils.d(LOG_TAG, "Ambiguous Recipients for " + recipient);
                    }

                    if (ResolveRecipientsStatus.CERTIFICATE_NOT_FOUND ==
                            certificateInfo.status) {
                        LogUtils.d(LOG_TAG, "Certificate not found for " + recipient);
                    }

                    if (ResolveRecipientsStatus.LIMIT_REACHED == certificateInfo.status) {
                        LogUtils.d(LOG_TAG, "Certificate limit reached for " + recipient);
                    }

                    if (ResolveRecipientsStatus.UNRESOLVED == certificateInfo.status) {
                        LogUtils.d(LOG_TAG, "Unresolved for " + recipient);
                    }

                    if (ResolveRecipientsStatus.SERVER_ERROR == certificateInfo.status) {
                        LogUtils.d(LOG_TAG, "Server error");
                    }

                    if (ResolveRecipientsStatus.PROTOCOL_ERROR == certificateInfo.status) {
                        LogUtils.d(LOG_TAG, "Protocol error");
                    }

                    if (ResolveRecipientsStatus.UNKNOWN_ERROR == certificateInfo.status) {
                        LogUtils.d(LOG_TAG, "Unknown Error for " + recipient);
                    }
                }
            }

            return null;
        }

        /**
         * Walks every Response and every Recipient in the reply, not just the queried address.
         * Each non-null certificate string, still undecoded, goes under the recipient's address to
         * the CertificateManager taken from the object graph. A failure on one certificate is
         * logged by saveCertificate and the loop moves on.
         */
        private void saveCertificates(final long accountId) {

            final CertificateManager manager = ObjectGraphController.getInstance().getCertificateManager();

            for (final Response response : responses.values()) {
                for (final Recipient recipient : response.recipients.values()) {

                    final CertificateInfo certificateInfo = recipient.certificateInfo;

                    if (certificateInfo != null) {
                        for (final String certificateData : certificateInfo.certificates) {
                            if (certificateData != null) {
                                saveCertificate(manager, recipient.address, certificateData,
                                        accountId);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Catches only CertificateException, so a certificate the manager rejects is logged and
         * skipped; any other exception from the manager is not caught here.
         */
        private static void saveCertificate(@NonNull final CertificateManager manager,
                                            @NonNull final String recipient,
                                            @NonNull final String certificate,
                                            final long accountId) {

            try {
                manager.saveCertificate(recipient, certificate, accountId);
            } catch (CertificateException e) {
                LogUtils.e(LOG_TAG, "Exception occurred while saving the certificate." + e.getMessage());
            }
        }
    }

    /**
     * Parses the server response to an EAS Resolve Recipient request.
     */
    private static final class ResolveRecipientsParser extends Parser {
        private static final String TAG = "ResolveRecipientParser";

        /**
         * Created empty in the constructor and filled while parse runs; getResponse returns this
         * same object.
         */
        private ResolveRecipientsResponse response;

        public ResolveRecipientsParser(final InputStream in) throws IOException {
            super(in);
            response = new ResolveRecipientsResponse();
        }

        @Override
        public String getLogTag() {
            return TAG;
        }

        /**
         * Reads one certificate block up to its end. Tag 647 sets the status as an integer, each
         * 653 appends one certificate string, and any other child is skipped whole so the reader
         * stays aligned. Tag 647 is also read as a status by parseResponse and parse, each at its
         * own nesting level.
         */
        private ResolveRecipientsResponse.CertificateInfo parseCertificateInfo()
                throws IOException {
            ResolveRecipientsResponse.CertificateInfo certificateInfo =
                    new ResolveRecipientsResponse.CertificateInfo();

            // 3 marks the end of the enclosing tag
            while (nextTag(652) != 3) {
                if (tag == 647) {
                    certificateInfo.setStatus(getValueInt());
                } else if (tag == 653) {
                    certificateInfo.addCertificate(getValue());
                } else {
                    skipTag();
                }
            }
            return certificateInfo;
        }

        /**
         * Gathers the address (651) and the certificate block (652) of one recipient element; a
         * second block would overwrite the first through setCertificateInfo.
         */
        private ResolveRecipientsResponse.Recipient parseRecipient() throws IOException {
            ResolveRecipientsResponse.Recipient recipient =
                    new ResolveRecipientsResponse.Recipient();
            while (nextTag(649) != 3) {
                if (tag == 651) {
                    recipient.setAddress(getValue());
                } else if (tag == 652) {
                    recipient.setCertificateInfo(parseCertificateInfo());
                } else {
                    skipTag();
                }
            }
            return recipient;
        }

        /**
         * Builds one Response from a 646 block and adds it to the result only after the block's
         * end tag, so its key is the email from tag 656 as read inside the block.
         */
        private void parseResponse() throws IOException {
            ResolveRecipientsResponse.Response response =
                    new ResolveRecipientsResponse.Response();
            while (nextTag(646) != 3) {
                if (tag == 656) {
                    response.setEmail(getValue());
                } else if (tag == 647) {
                    response.setStatus(getValueInt());
                } else if (tag == 649) {
                    response.addRecipient(parseRecipient());
                } else {
                    skipTag();
                }
            }
            // The local variable shadows the field, so this.response is needed to reach the object
            // that parse is filling.
            this.response.addResponse(response);
        }

        /**
         * Requires 645 as the first tag and otherwise throws an IOException with no message. It
         * then reads top-level children until the end marker, taking the overall status and each
         * Response block and skipping anything else. When it does not throw, it returns true.
         */
        @Override
        public boolean parse() throws IOException {
            if (nextTag(0) != 645) {
                throw new IOException();
            }

            while (nextTag(0) != 3) {
                if (tag == 647) {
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

    /**
     * Test hook installed through setMockResolveRecipient; its methods receive the account id
     * rather than the Account.
     */
    public interface MockResolveRecipient {
        /**
         * Return the first certificate found for the supplied email address.
         *
         * @return null if no certificate can be found for the supplied email address.
         */
        byte[] getCertificate(final long accountId, @NonNull final String emailAddress);

        /**
         * Called by refreshCertificate with the account id and address before the request is
         * built.
         */
        void refreshCertificate(final long accountId, @NonNull final String emailAddress);
    }
}
