/*
 * Base class for Exchange ActiveSync operations. A subclass supplies the command name, request
 * body, operation name and response parser, and this class builds the HTTP request through a
 * shared EasConnection and wraps itself in an EasCommand. The command then runs through an
 * OperationHandler (an OperationRunner created on demand), a SyncExecutor, or the account's
 * command scheduler. Failures come back as Throwables, and handleUnknown maps them to negative
 * result codes, bumps SyncResult counters, logs analytics events and updates the account's failure
 * record through updateBackoff. Static helpers request framework syncs with marker extras, and
 * addDeviceInformation appends device settings to a WBXML body.
 */
package exchange.ops;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SyncResult;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.jalvidor.common.crashreport.BoxerHandledException;
import com.jalvidor.common.crashreport.SyncEngineDuplicateRejectedException;
import com.jalvidor.common.crashreport.SyncEngineThrottledException;
import com.jalvidor.common.logging.LogStreamConsumer;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.ParserLogger;
import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.emailcommon.provider.HostAuth;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.exchange.CommandStatusException;
import com.jalvidor.exchange.DataSizeTooLargeException;
import com.jalvidor.exchange.ProtocolErrorException;
import com.jalvidor.exchange.scheduler.api.GenericErrorHandlerException;
import com.jalvidor.exchange.scheduler.api.HandleErrorFailedException;
import com.jalvidor.exchange.scheduler.api.MaxAttemptsReachedException;
import com.jalvidor.exchange.scheduler.api.RejectedScheduleException;

import app.archive.ProviderQueries;
import app.logging11.Logger2;
import app.logging11.Redactor;
import app.di4.AppComponent;
import app.event.WbxmlRequestBuilder;
import app.prefs.HashUtils;
import device.DeviceUtils;
import analytics.AnalyticsEvent;
import analytics.AnalyticsTracker;
import com.jalvidor.exchange.scheduler.EasCommand;
import com.jalvidor.eas.cmd.error.CommandFuture;
import com.jalvidor.exchange.EasResponse;
import exchange.sync.EasConnection;
import managed.ManagedConfig;
import network.detection.DetectingInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.security.cert.CertificateException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;

public abstract class EasOperation {

    public static final String MIME_TYPE_WBXML = "application/vnd.ms-sync.wbxml";
    /**
     * Every result code here is negative, which keeps them apart from positive protocol status
     * values such as STATUS_CODE_137. RESULT_SUCCESS and RESULT_NO_RESPONSE are outcomes; the
     * constants from -3 down are errors.
     */
    public static final int RESULT_SUCCESS = -1;
    public static final int RESULT_NO_RESPONSE = -2;
    public static final int ERROR_REDIRECT = -3;
    public static final int ERROR_IO = -4;
    public static final int ERROR_FORBIDDEN = -5;
    public static final int ERROR_PROVISION = -6;
    public static final int ERROR_AUTHENTICATION = -7;
    public static final int ERROR_CERTIFICATE = -8;
    public static final int ERROR_CODE_9 = -9;
    public static final int ERROR_DUPLICATE_REJECTED = -10;
    public static final int ERROR_CODE_11 = -11;
    public static final int ERROR_THROTTLED = -12;
    public static final int ERROR_DATA_TOO_LARGE = -13;
    public static final int ERROR_PROTOCOL = -14;
    public static final int ERROR_UNKNOWN = -15;
    public static final int ERROR_NOT_FOUND = -16;
    public static final int ERROR_SERVER = -17;
    public static final int ERROR_INSUFFICIENT_STORAGE = -18;

    @v.k1_2
    public static final int ERROR_MISSING_ITEM_ID = -19;

    public static final int ERROR_SEND_QUOTA_EXCEEDED = -20;
    @v.k1_2
    public static final int ERROR_ATTACHMENT_TOO_LARGE = -21;
    public static final int ERROR_MESSAGING = -22;

    public static final int ERROR_CODE_23 = -23;
    public static final int ERROR_CONFLICT = -24;

    public static final String LOG_TAG = LogTag.getLogTag() + "/Exchange";

    /**
     * Returned by handleCommandStatusError when the command status reports too many devices; the
     * log line there calls it "Error 177".
     */
    public static final int ERROR_TOO_MANY_DEVICES = -177;
    public static final int ERROR_CODE_178 = -178;
    public static final int STATUS_CODE_137 = 137;

    /**
     * Plain holder read and written only through getStatus and setStatus in this class.
     */
    public int status;

    /**
     * getRequestPath passes this name to connection.resolvePath. When that yields null,
     * createHttpRequest sends the connection's base request and never calls createRequestBody.
     */
    @v.p0_2
    public abstract String getCommandName();

    public abstract HttpEntity createRequestBody() throws IOException;

    /**
     * Names the command for EasCommand, for log lines and for analytics. It is also the key of
     * equals and hashCode, so two instances with the same name and account id are equal.
     */
    public abstract String getOperationName();

    /**
     * Returns one of this class's result codes or a subclass's own, and may throw
     * CommandStatusException, which handleCommandStatusError later maps to a code.
     */
    public abstract int parseResponse(EasResponse response, SyncResult syncResult)
            throws IOException, CommandStatusException;

    /**
     * context, accountId and connection are final and shared with child operations made through
     * the parent constructor.
     */
    public final Context context;

    public final long accountId;

    public final EasConnection connection;

    /**
     * Copied into each EasCommand by createCommand and returned by getPriority.
     */
    public final int priority;
    /**
     * Stays null until initHandler or a subclass assigns it; runSyncHandler calls initHandler
     * first, so it is never null when run.
     */
    public OperationHandler handler;

    /**
     * Creates a fresh EasConnection for this account and host auth, so operations built this way
     * share no connection state.
     */
    public EasOperation(final Context context,
                        final Account account,
                        final HostAuth hostAuth,
                        final int priority) {
        this(context, account.id, EasConnection.create(context, account, hostAuth), priority);
    }

    /**
     * Loads the HostAuth row named by account.incomingAuthKey, then builds a new connection from
     * it.
     */
    public EasOperation(final Context context,
                        final Account account,
                        final int priority) {
        this(context, account, HostAuth.loadById(context, account.incomingAuthKey), priority);
    }

    /**
     * Every other constructor delegates here.
     */
    public EasOperation(final Context context,
                        final long accountId,
                        final EasConnection connection,
                        final int priority) {

        this.context = context;
        this.accountId = accountId;
        this.connection = connection;
        this.priority = priority;
    }

    public boolean isEnabled() {
        return true;
    }

    /**
     * A child operation reuses the parent's context, account id and connection, so the protocol
     * version and connection state set by one are seen by the other; only the priority differs.
     */
    public EasOperation(final EasOperation parent, final int priority) {
        this(parent.context, parent.accountId, parent.connection, priority);
    }

    /**
     * Returns the Account held by the connection, not a fresh copy from the database.
     */
    @v.k1_2(otherwise = 4)
    @v.n0_2
    public Account getAccount() {
        return connection.getAccount();
    }

    /**
     * Passed to connection.buildRequest as the request content type; subclasses override it for
     * non-WBXML bodies.
     */
    public String getContentType() {
        return MIME_TYPE_WBXML;
    }

    /**
     * Forwarded to buildRequest together with isDataRequired.
     */
    public boolean isProvisioningRequest() {
        return false;
    }

    /**
     * Copied into the EasCommand by createCommand, as is getTimeout.
     */
    public boolean isStreaming() {
        return false;
    }

    public boolean requiresFolderSync() {
        return false;
    }

    /**
     * Whether the request body carries the device information (writeDeviceInformation); only the
     * operations whose command sends it say so.
     */
    public boolean requiresDeviceInfo() {
        return false;
    }

    public long getTimeout() {
        return EasConnection.DEFAULT_TIMEOUT;
    }

    public String getRequestPath() {
        return connection.resolvePath(getCommandName());
    }

    public HttpUriRequest createHttpRequest() throws IOException, MessagingException {
        // The path is resolved first, so a null path avoids building a body at all.
        final String requestPath = getRequestPath();

        if (requestPath == null) {
            return connection.createBaseRequest();
        } else {
            return connection.buildRequest(requestPath, createRequestBody(), getContentType(),
                    isDataRequired(), isProvisioningRequest());
        }
    }

    /**
     * Takes the builder's bytes at the moment of the call; anything written to the builder
     * afterwards is not in the entity.
     */
    public final HttpEntity toHttpEntity(final WbxmlRequestBuilder builder) {
        return new ByteArrayEntity(builder.toByteArray());
    }

    public int getConnectionStatus() {
        return connection.getState();
    }

    /**
     * Uses the mailbox's own syncLookback and falls back to the account's when the mailbox has 0.
     */
    public String getFolderTypeCode(Mailbox mailbox, Account account) {
        int syncLookback = mailbox.syncLookback;
        if (syncLookback == 0) {
            syncLookback = account.syncLookback;
        }
        // Values 1, 2, 4 and 5 map to the same digit, 6 maps to "0", and every other value,
        // including 3 and an account value of 0, maps to "3". Example: mailbox 0 with account 6
        // gives "0", and mailbox 2 gives "2" whatever the account holds.
        switch (syncLookback) {
            case 1:
                return "1";
            case 2:
                return "2";
            case 4:
                return "4";
            case 5:
                return "5";
            case 6:
                return "0";
            default:
                return "3";
        }
    }

    public static void requestInitialSync(final android.accounts.Account amAccount) {
        // The bundle holds just the one marker flag; the sync adapter reads "__initial_sync__" to
        // tell this request apart.
        final Bundle extras = new Bundle(1);
        extras.putBoolean("__initial_sync__", true);
        ContentResolver.requestSync(amAccount, "com.jalvidor.email.provider", extras);

        Logger2.info(LOG_TAG, "requestSync EasOperation requestInitialSync %s, %s",
                Redactor.redactAccount(amAccount), Redactor.redactBundle(extras));
    }

    /**
     * Requests a no-op sync for the account.
     * @param amAccount the {@link android.accounts.Account} to sync
     */
    public static void requestNoOpSync(final android.accounts.Account amAccount, final String accountType) {
        // Unlike the other helpers, the authority comes from the caller rather than the fixed
        // email provider authority.
        final Bundle extras = new Bundle(1);
        extras.putBoolean("__noop__", true);
        ContentResolver.requestSync(amAccount, accountType, extras);

        Logger2.debug(LOG_TAG, "requestSync EasOperation requestNoOpSync %s, %s",
                Redactor.redactAccount(amAccount), Redactor.redactBundle(extras));
    }

    public static void requestSyncForMailbox(final android.accounts.Account amAccount, final long mailboxId) {
        final Bundle b = Mailbox.createSyncBundle(mailboxId);
        // The expedited and manual flags make the framework run the sync at once, ignoring the
        // user's sync settings and any backoff.
        b.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);

        // The bundle from Mailbox.createSyncBundle already names the mailbox; only the scheduling
        // flags are added here.
        b.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        ContentResolver.requestSync(amAccount, "com.jalvidor.email.provider", b);

        Logger2.info(LOG_TAG, "requestSync EasOperation requestSyncForMailbox %s, %s",
                Redactor.redactAccount(amAccount), Redactor.redactBundle(b));

    }

    public static void requestSyncForMailboxes(final android.accounts.Account amAccount, List<Long> mailboxes) {
        // An error count of 0 marks a request that does not follow ping failures.
        requestSyncForMailboxesWithErrorCount(amAccount, mailboxes, 0);
    }

    public static void requestSyncForMailboxesWithErrorCount(final android.accounts.Account
            amAccount, List<Long> mailboxes, int errorCount) {

        final Bundle b = Mailbox.createSyncBundle(mailboxes);
        b.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);

        b.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        // Carries the caller's ping error count to the sync that picks up this request.
        b.putInt("PING_ERROR_COUNT", errorCount);
        ContentResolver.requestSync(amAccount, "com.jalvidor.email.provider", b);

        // Account and extras pass through Redactor before logging.
        Logger2.info(LOG_TAG, "requestSync EasOperation requestSyncForMailboxes %s, %s",
                Redactor.redactAccount(amAccount), Redactor.redactBundle(b));
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static void addDeviceInformation(@v.n0_2 final WbxmlRequestBuilder builder, @v.n0_2 final Context context,
                                            @v.n0_2 final String userAgent, final boolean isQOrLater) throws IOException {
        final TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId;
        String line1Number;
        String networkOperatorName;
        // Phone-state values are read only before Android Q, with a TelephonyManager present and
        // the read-phone-state permission granted; otherwise all three stay null and their
        // elements are left out below.
        if (!isQOrLater && telephonyManager != null
                && AppComponent.getInstance().getPermissionChecker().hasReadPhoneStatePermission(context)) {
            deviceId = telephonyManager.getDeviceId();
            line1Number = telephonyManager.getLine1Number();
            networkOperatorName = telephonyManager.getNetworkOperatorName();
            final String networkOperator = telephonyManager.getNetworkOperator();
            // Name and code are joined when both exist, for example "Op" and "12345" give "Op
            // (12345)". An empty name falls back to the code alone, and an empty code leaves the
            // name unchanged.
            if (!TextUtils.isEmpty(networkOperatorName) && !TextUtils.isEmpty(networkOperator)) {
                networkOperatorName = networkOperatorName + " (" + networkOperator + ")";
            } else if (TextUtils.isEmpty(networkOperatorName)) {
                networkOperatorName = networkOperator;
            }
        } else {
            deviceId = null;
            line1Number = null;
            networkOperatorName = null;
        }
        // Settings code page tokens: DeviceInformation/Set, then model, IMEI, friendly name,
        // OS, phone number, user agent and mobile operator
        builder.start(1174).start(1160);
        // The model and OS elements are always written, while the phone values only when read
        // above.
        builder.data(1175, Build.MODEL);
        if (deviceId != null) {
            builder.data(1176, deviceId);
        }
        // The friendly name comes from a provider call; a null bundle or an empty value leaves the
        // element out.
        final BaseBundle bundle = context.getContentResolver().call(EmailContent.CONTENT_URI,
                EmailContent.FRIENDLY_NAME, null, null);
        if (bundle != null) {
            final String friendlyName = bundle.getString(EmailContent.FRIENDLY_NAME);
            if (!TextUtils.isEmpty(friendlyName)) {
                builder.data(1177, friendlyName);
            }
        }
        builder.data(1178, "Android " + Build.VERSION.RELEASE);
        if (line1Number != null) {
            builder.data(1180, line1Number);
        }
        builder.data(1184, userAgent);
        if (networkOperatorName != null) {
            builder.data(1186, networkOperatorName);
        }
        // The two end calls close the two containers opened by the start calls above and must stay
        // matched with them.
        builder.end().end();
    }

    public final void queueOutgoingMessage(final Account acct, final EmailContent.Message msg){
        // -1 means the account has no mailbox of type 4, so one is created and saved before its id
        // is copied into the message.
        final long mailbox = Mailbox.findMailboxOfType(context, acct.id, 4);
        if (mailbox == -1L) {
            Logger2.debug(LOG_TAG, "No outbox for account %d, creating it", acct.id);
            final EmailContent outbox = Mailbox.newSystemMailbox(context, acct.id, 4);
            outbox.save(context);
            msg.mailboxKey = outbox.id;
        } else {
            msg.mailboxKey = mailbox;
        }
        // Both keys are set before the save, so the stored message row points at the outbox and
        // account.
        msg.accountKey = acct.id;
        msg.save(context);
        // Builds the framework account from the email address so the expedited sync targets the
        // outbox the message was put in.
        requestSyncForMailbox(new android.accounts.Account(acct.emailAddress,
                "com.jalvidor.exchange"), msg.mailboxKey);
    }

    public final boolean isOffline() {
        return !connection.isOnline();
    }

    public final boolean isConnected() {
        return connection.hasConnection();
    }

    public final boolean isAccountFlagSet() {
        // Despite the name, this returns whether the account is managed.
        return getAccount().isManaged();
    }

    public boolean isManagedConfigEnabled() {
        final Account account = getAccount();
        final ManagedConfig config = AppComponent.getInstance().getManagedConfig();
        // Needs all three: a managed account, a ManagedConfig instance and that config being
        // enabled.
        return account.isManaged() && config != null && config.isEnabled();
    }

    /**
     * The state changes only while the connection reports busy. handleIoException reads this
     * state: 1 turns an IOException into RESULT_SUCCESS and 2 into RESULT_NO_RESPONSE.
     */
    public final void markConnectionBusy() {
        if (connection.isBusy()) {
            connection.setState(1);
        }
    }

    public final void markConnectionIdle() {
        if (connection.isBusy()) {
            connection.setState(2);
        }
    }

    /**
     * A handler set earlier, for example by a subclass, is kept and not replaced.
     */
    public final void initHandler() {
        if (this.handler == null) {
            handler = new OperationRunner(this);
        }
    }

    /**
     * Executes the request and hands the response content to the parser logger.
     *
     * @param resource name of the parser the logs belong to
     */
    public void fetchParserLogs(@v.n0_2 final String resource, @v.n0_2 final HttpUriRequest reqEntity,
                                final long timeoutMilliseconds){
        EasResponse reply = null;
        // Any failure, including one from the parser logger, is logged and swallowed, so callers
        // get no signal.
        try {
            reply = connection.execute(reqEntity, timeoutMilliseconds);
            getLogger().consume(resource, reply.getContent());
        } catch (final Exception e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Error occurred while getting parser logs!");
        } finally {
            // The response is closed whether or not its content was consumed.
            if(reply != null) {
                reply.close();
            }
        }
    }

    /**
     * initBuffer runs on every call, so each consumer starts on a freshly prepared buffer.
     */
    public LogStreamConsumer getLogger() {
        final ParserLogger parserLogger = AppComponent.getInstance().getParserLogger();
        parserLogger.initBuffer();
        return parserLogger;
    }

    public final void writeDeviceInformation(final WbxmlRequestBuilder requestBuilder) throws IOException {
        final String deviceId = getDeviceId();
        final Context context = this.context;
        final String deviceUserAgent = deviceId;
        // Decides whether addDeviceInformation may read telephony values.
        final boolean isQOrLater = DeviceUtils.isAtLeastQ();

        addDeviceInformation(requestBuilder, context, deviceUserAgent, isQOrLater);
    }

    @v.k1_2
    public final String getDeviceId() {
        return connection.getDeviceIdentifier();
    }

    public final double getProtocolVersion() {
        return connection.getVersionNumber();
    }

    /**
     * Sets the negotiated protocol version on the connection and, if it changed, stores it
     * in the account row of the database.
     */
    public final void updateProtocolVersion(final String protocolVersion) {
        // The database is touched only when the connection reports the version as changed and the
        // operation has a real account id; -1 skips the write.
        if (connection.setProtocolVersion(protocolVersion) && accountId != -1L){
            final Uri accountUri = ContentUris.withAppendedId(Account.CONTENT_URI, accountId);
            final ContentValues val = new ContentValues(2);
            // From 12.0 on, bits 0x1800 are ORed into the stored flags, and they are written only
            // if that changes them. Example: flags 0x0001 become 0x1801 and are written; flags
            // already holding 0x1800 leave only protocolVersion in the update.
            if (getProtocolVersion() >= 12.0) {
                final int flags = ProviderQueries.getFirstRowInt(context, accountUri, Account.FLAGS_PROJECTION, null, null, null, 1, 0);
                final int flagsNew = flags | 0x1800;
                if (flags != flagsNew) {
                    val.put("flags", Integer.valueOf(flagsNew));
                }
            }
            val.put("protocolVersion", protocolVersion);
            context.getContentResolver().update(accountUri, val, null, null);
        }
    }

    @v.k1_2(otherwise = 3)
    @v.n0_2
    public EasCommand createCommand(@v.p0_2 final SyncResult syncResult){

        // Each command carries this operation, so error handlers can reach it back through
        // getOperation.
        final EasCommand command = new EasCommand(connection, this, getOperationName());
        command.setStreaming(isStreaming());
        command.setTimeout(getTimeout());
        command.setPriority(priority);

        // A null SyncResult leaves the command without one, and the handlers then skip their
        // counter updates.
        if (syncResult != null) {
            command.setSyncResult(syncResult);
        }

        return command;
    }

    public boolean execute(final SyncResult syncResult, final long accountId) {
        // A new SyncExecutor is made for each call; the accountId parameter shadows the field.
        return new SyncExecutor(this).run(syncResult, accountId);
    }

    public boolean isParserErrorCaptureEnabled() {
        return AppComponent.getInstance().getFeatureFlags().isEnabled("parser_error_capturing");
    }
    /**
     * Runs the operation through its handler.
     * @return a result code (which might be an error code--see below)
     */
    public int runSyncHandler(final SyncResult syncResult) {
        // Lazy creation means the first run decides the handler for the rest of this operation's
        // life.
        initHandler();
        return handler.run(syncResult);
    }

    public boolean isDataRequired() {
        return true;
    }

    public boolean isLongRunning() {
        return false;
    }

    public final InputStream getResponseStream(@v.n0_2 final EasResponse response) throws IOException {
        final InputStream stream = response.getContent();
        // A length of -1 means the entity reports no known length; only then is the stream wrapped
        // in a DetectingInputStream.
        if (response.getContentLength() == -1) {
            return new DetectingInputStream(stream);
        }
        return stream;
    }

    /**
     * Subclasses can override this so that equals refuses instances of other classes in the
     * hierarchy.
     */
    public boolean canEqual(@v.p0_2 final Object other) {
        return other instanceof EasOperation;
    }

    @Override
    public boolean equals(@v.n0_2 final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof EasOperation)) {
            return false;
        }
        final EasOperation other = (EasOperation) obj;
        // Calling canEqual on the other object keeps equals symmetric when only one side overrides
        // canEqual.
        return other.canEqual(this) && other.getOperationName().equals(getOperationName())
                && accountId == other.accountId;
    }

    @Override
    public int hashCode() {
        // Hashes only the operation name, which stays consistent with equals; same-named
        // operations for different accounts share a hash.
        return HashUtils.hash(getOperationName());
    }

    /**
     * Updates the account's failure state for the result of an operation.
     * @return true for authentication, provisioning, certificate and forbidden errors
     */
    @v.k1_2
    public boolean updateBackoff(@v.n0_2 final Throwable t, final int result) {
        // Clears the failure record for authentication, forbidden, provisioning not raised as a
        // GenericErrorHandlerException, and certificate results caused by a CertificateException;
        // any other result records a failure. Example: ERROR_PROVISION from handleRejectedSchedule
        // clears it, while the same code from handleGenericError records one.
        if (result == ERROR_AUTHENTICATION || (result == ERROR_PROVISION && !(t instanceof GenericErrorHandlerException))
                || (result == ERROR_CERTIFICATE && t instanceof CertificateException)
                || result == ERROR_FORBIDDEN) {
            ProviderQueries.clearFailure(context, accountId);
            return true;
        }

        ProviderQueries.recordFailure(context, accountId);

        return false;
    }

    /**
     * Maps an error of a command to a result code.
     *
     * @return The result code or error of the command.
     */
    public int handleUnknown(@v.n0_2 final Throwable t, @v.n0_2 final EasCommand c) {
        Logger2.error(LOG_TAG, "Handle error for operation (%s) error (%s)", c.getOperation().getOperationName(), t);
        // A throwable matching no branch leaves ERROR_UNKNOWN. The branches are tried in order and
        // the first match wins.
        int result = ERROR_UNKNOWN;

        if (t instanceof IOException) {
            result = handleIoExceptionForCommand((IOException) t, c);
        } else if (t instanceof CertificateException) {
            result = handleCertificateError((CertificateException) t, c);
        } else if (t instanceof IllegalStateException) {
            logEvent("Sync engine illegal State Exception");
            result = handleIllegalState((IllegalStateException) t, c);
        } else if (t instanceof MessagingException) {
            logEvent("Sync engine messaging exception");
            result = handleMessagingException((MessagingException) t, c.getSyncResult());
        } else if (t instanceof GenericErrorHandlerException) {
            result = handleGenericError((GenericErrorHandlerException) t, c);
        } else if  (t instanceof RejectedScheduleException) {
            result = handleRejectedSchedule((RejectedScheduleException) t, c);
        } else if (t instanceof CommandStatusException) {
            result = handleCommandStatusError((CommandStatusException) t, c);
        }

        // The boolean from updateBackoff is ignored here. If a handler above throws for an
        // unrecognized code, this call is skipped and the exception reaches the caller.
        updateBackoff(t, result);

        return result;
    }

    public int handleCommandStatusError(@v.n0_2 final CommandStatusException e, @v.n0_2 final EasCommand c) {
        Logger2.error(LOG_TAG, "Command status exception %s occurred for %s", e, c);
        final int statusCode = e.status;
        // The too-many-devices status is checked before the exception subtypes, so it wins even
        // for a DataSizeTooLargeException or ProtocolErrorException carrying that status.
        if (CommandStatusException.CommandStatus.isTooManyDevices(statusCode)) {
            logEvent("Sync engine too many devices connected");
            Logger2.error(LOG_TAG, "Error 177 too many devices");
            return ERROR_TOO_MANY_DEVICES;
        } else if (e instanceof DataSizeTooLargeException) {
            logEvent("Data Size Too Large Error");
            Logger2.error(LOG_TAG, "Error data requested is too large");
            return ERROR_DATA_TOO_LARGE;
        } else if (e instanceof ProtocolErrorException) {
            logEvent("Sync engine protocol exception");
            Logger2.error(LOG_TAG, "Protocol error!");
            return ERROR_PROTOCOL;
        } else if (CommandStatusException.CommandStatus.isForbidden(statusCode)) {
            Logger2.error(LOG_TAG, "Forbidden (403) response in EasOperation.performOperation");
            // Forbidden and provisioning statuses count as auth exceptions in the sync stats when
            // a SyncResult is attached.
            if (c.getSyncResult() != null) {
                c.getSyncResult().stats.numAuthExceptions++;
            }
            return ERROR_FORBIDDEN;
        } else if (CommandStatusException.CommandStatus.isProvisioningError(statusCode)) {
            if (c.getSyncResult() != null) {
                Logger2.error(LOG_TAG, "Issue with provisioning");
                c.getSyncResult().stats.numAuthExceptions++;
            }
            return ERROR_PROVISION;
        } else if (CommandStatusException.CommandStatus.isMissingItemId(statusCode)) {
            return handleMissingItemId(c.getSyncResult());
        } else if (CommandStatusException.CommandStatus.isQuotaExceeded(statusCode)) {
            logEvent("Sync engine send quota or mailbox quota exceeded");
            return handleSendQuotaExceeded(c.getSyncResult());
        } else if (CommandStatusException.CommandStatus.isAttachmentTooLarge(statusCode)) {
            logEvent("Sync engine attachment Size too large error");
            return handleAttachmentTooLarge(c.getSyncResult());
        }

        // Statuses matching no check end here and map to ERROR_DUPLICATE_REJECTED.
        Logger2.errorWithThrowable(LOG_TAG, e, "Command status exception is not handled properly!");
        logEvent("Sync engine unknown CommandStatusException");
        return ERROR_DUPLICATE_REJECTED;
    }

    public final int handleCertificateError(@v.n0_2 final CertificateException e, @v.n0_2 final EasCommand c) {
        Logger2.errorWithThrowable(LOG_TAG, e, "CertificateException while sending request: %s",
                e.getMessage());

        // Certificate failures count as auth exceptions.
        if (c.getSyncResult() != null) {
            c.getSyncResult().stats.numAuthExceptions++;
        }

        return ERROR_CERTIFICATE;
    }

    public final int handleIllegalState(@v.n0_2 final IllegalStateException e, @v.n0_2 final EasCommand c) {
        Logger2.errorWithThrowable(LOG_TAG, e, "Exception while sending request");

        if (c.getSyncResult() != null) {
            // An IllegalStateException is recorded as a database error on the sync result, not as
            // an I/O error.
            c.getSyncResult().databaseError = true;
        }

        return ERROR_DUPLICATE_REJECTED;
    }

    public final int handleMessagingException(@v.n0_2 final MessagingException e, @v.p0_2 final SyncResult syncResult) {
        Logger2.warnWithThrowable(LOG_TAG, e, "An Messaging exception occurred in EasOperation, reason [%s]",
                e.getMessage());

        // Exception type 5 maps to ERROR_AUTHENTICATION and counts as an auth exception; every
        // other type counts as an I/O exception with ERROR_MESSAGING.
        if (e.getExceptionType() != 5) {
            if (syncResult != null) {
                syncResult.stats.numIoExceptions++;
            }

            return ERROR_MESSAGING;
        } else {
            if (syncResult != null) {
                syncResult.stats.numAuthExceptions++;
            }

            return ERROR_AUTHENTICATION;
        }
    }

    public final int handleIoExceptionForCommand(@v.n0_2 final IOException e, @v.n0_2 final EasCommand command){
        return handleIoException(e, command.getSyncResult());
    }

    public int handleIoException(@v.n0_2 final IOException e, @v.p0_2 final SyncResult syncResult){
        int result;

        // The connection state decides the result before the exception is examined, so in states 1
        // and 2 nothing is logged or counted.
        final int state = connection.getState();

        if (state == 1) {
            result = RESULT_SUCCESS;
        } else if (state == 2) {
            result = RESULT_NO_RESPONSE;
        } else {
            Logger2.errorWithThrowable(LOG_TAG, e, "An exception occurred performing an EAS operation");

            if (syncResult != null) {
                syncResult.stats.numIoExceptions++;
            }

            result = ERROR_IO;

            // Record socket timeouts in the metrics
            if (e instanceof SocketTimeoutException) {
                // The metric key is the account id followed by "/Socket Timeout", which gives one
                // event stream per account.
                AppComponent.getInstance().stats().recordEvent(getAccount().getId() + "/Socket Timeout");
            }


        }

        return result;
    }

    public int handleInsufficientStorage(@v.p0_2 final SyncResult result) {
        Logger2.error(LOG_TAG, "Insufficient storage error (507) during %s",
                getOperationName());

        if (result != null) {
            // Like the 500 and 404 handlers below, this counts the error as an I/O exception so
            // the framework sees a soft failure.
            result.stats.numIoExceptions++;
        }

        return ERROR_INSUFFICIENT_STORAGE;
    }

    public int handleServerError(@v.p0_2 final SyncResult result) {
        Logger2.error(LOG_TAG, "Internal server error occurred (500) during %s",
                getOperationName());

        if (result != null) {
            result.stats.numIoExceptions++;
        }

        return ERROR_SERVER;
    }

    public int handleNotFound(@v.p0_2 final SyncResult result) {
        Logger2.error(LOG_TAG, "404 received occurred during %s", getOperationName());
        if (result != null) {
            result.stats.numIoExceptions++;
        }
        return ERROR_NOT_FOUND;
    }

    /**
     * Handles an HTTP 409 Conflict.
     */
    public int handleConflict() {
        // The result is ERROR_CONFLICT for every operation, Ping included.
        Logger2.error(LOG_TAG, "Conflict error (409) in %s", getOperationName());
        if (this.handler instanceof OperationRunner && !getOperationName().equals("Ping")) {
            new IllegalStateException("409 received on cmd other than ping");
        }
        return ERROR_CONFLICT;
    }

    public final int handleGenericError(@v.n0_2 final GenericErrorHandlerException e, @v.n0_2 final EasCommand command) {
        final String commandError = GenericErrorHandlerException.errorToString(e.getErrorCode());
        int result;
        // Codes 0 to 4 map to provisioning, authentication, throttled, redirect and certificate
        // results. Throttling is sent to the crash reporter rather than analytics, and any other
        // code throws IllegalStateException, so nothing is returned for it.
        switch (e.getErrorCode()) {
            case 0:
                result = ERROR_PROVISION;
                break;
            case 1:
                result = ERROR_AUTHENTICATION;
                break;
            case 2:
                reportException(new SyncEngineThrottledException(getOperationName()));
                result = ERROR_THROTTLED;
                break;
            case 4:
                logEvent("Sync engine certificate missing error");
                result =  ERROR_CERTIFICATE;
                break;
            case 3:
                logEvent("Sync engine redirect error");
                result =  ERROR_REDIRECT;
                break;
            default:
                logEvent("Sync engine GenericErrorHandlerExceptions");
                throw new IllegalStateException("Unrecognized error!");
        }

        // The subtype only adds extra logging; the result was already fixed by the error code.
        if (e instanceof MaxAttemptsReachedException) {
            logEvent("Sync engine max attempts reached exception");
            Logger2.error(LOG_TAG, "Max retry attempts reached for %s due to %s!", command, commandError);
        } else if (e instanceof HandleErrorFailedException) {
            logEvent("Sync engine error handling failed");
            Logger2.error(LOG_TAG, "Unable to handle %s for %s", commandError, command);
        }

        return result;
    }

    public final int handleRejectedSchedule(@v.n0_2 final RejectedScheduleException e, @v.n0_2 final EasCommand c) {
        final String commandError = RejectedScheduleException.reasonToString(e.getReason());
        int result;
        // Same code layout as handleGenericError, except that reason 4 means a duplicate rejection
        // reported to the crash reporter, and unknown reasons throw.
        switch (e.getReason()) {
            case 0:
                logEvent("Sync engine provision rejected");
                result = ERROR_PROVISION;
                break;
            case 1:
                logEvent("Sync engine authentication rejected");
                result =  ERROR_AUTHENTICATION;
                break;
            case 2:
                reportException(new SyncEngineThrottledException(getOperationName()));
                result = ERROR_THROTTLED;
                break;
            case 4:
                reportException(new SyncEngineDuplicateRejectedException(getOperationName()));
                result = ERROR_DUPLICATE_REJECTED;
                break;
            case 3:
                logEvent("Sync engine redirect rejected");
                result =  ERROR_REDIRECT;
                break;
            default:
                logEvent("Sync engine unknown handleRejectedScheduleException");
                throw new IllegalStateException("Unrecognized error!");
        }

        // Only authentication and provisioning rejections count as auth exceptions; throttled,
        // duplicate and redirect leave the stats untouched.
        if ((result == ERROR_AUTHENTICATION || result == ERROR_PROVISION) && c.getSyncResult() != null) {
            c.getSyncResult().stats.numAuthExceptions++;
        }
        Logger2.error(LOG_TAG, "Rejected %s due to %s!", c, commandError);

        return result;
    }

    /**
     * No stats counter is touched, so a missing item id does not register as an I/O or auth
     * failure.
     */
    public int handleMissingItemId(@v.p0_2 final SyncResult syncResult) {
        Logger2.error(LOG_TAG, "Error: Missing itemId element in %s",
                getOperationName());
        return ERROR_MISSING_ITEM_ID;
    }

    public int handleSendQuotaExceeded(@v.p0_2 final SyncResult syncResult) {
        Logger2.error(LOG_TAG, "Error: The request would exceed send quota in %s",
                getOperationName());

        // Quota and oversize attachment errors count as I/O exceptions.
        if (syncResult != null) {
            syncResult.stats.numIoExceptions++;
        }

        return ERROR_SEND_QUOTA_EXCEEDED;
    }

    public int handleAttachmentTooLarge(@v.p0_2 final SyncResult syncResult) {
        Logger2.error(LOG_TAG, "Error: Request exceeds attachment size limit in %s",
                getOperationName());

        if (syncResult != null) {
            syncResult.stats.numIoExceptions++;
        }

        return ERROR_ATTACHMENT_TOO_LARGE;
    }

    @v.k1_2(otherwise = 3)
    public io.reactivex.Observable<CommandFuture> executeAsync(@v.n0_2 final EasCommand command) throws RejectedScheduleException {
        // Runs on the account's scheduler of the graph (eas.cmd.error CommandSchedulerManager).
        return AppComponent.get().commandSchedulerManager().getScheduler(accountId).schedule(command).<CommandFuture>map(CommandFuture::new);
    }

    public int getPriority() {
        return priority;
    }

    public void logEvent(@v.n0_2 final String eventName){
        final AnalyticsTracker tracker = AppComponent.getInstance().getAnalyticsTracker();
        final AnalyticsEvent.Builder builder = new AnalyticsEvent.Builder("Event");
        // Every event carries the operation name under "Eas Operation Name", so events from
        // different operations can be told apart.
        builder.setName(eventName).put("Eas Operation Name", getOperationName());
        tracker.track(builder.build());
    }

    public void reportException(@v.n0_2 final BoxerHandledException e){
        // Sends the handled exception to the app's crash reporter without rethrowing it.
        AppComponent.getInstance().getCrashReporter().report(e);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(final int status) {
        this.status = status;
    }
}
