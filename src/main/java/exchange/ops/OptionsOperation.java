package exchange.ops;

import android.content.Context;
import android.content.SyncResult;
import android.text.TextUtils;

import annotation2.Annotated;
import annotation2.Keep2;
import annotation2.NonNull2;
import annotation2.Nullable;

import app.logging11.Logger2;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.emailcommon.provider.Account;

import com.jalvidor.exchange.EasResponse;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * OPTIONS command to the EAS server to determine:
 * The protocol versions that the server supports
 * The commands that the server supports
 */
public class OptionsOperation extends EasOperation {

    /** Parsing success. */
    public static final int SUCCESS = 1;

    public static final String LOG_TAG = LogTag.getLogTag() + "/Exchange";

    public String serverHeader = null;

    /** The supported protocol version chosen from the server's advertised versions. */
    public String protocolVersion = null;

    public boolean isLotusServer;

    public boolean outlookTarget;

    public static final HashSet<String> SUPPORTED_VERSIONS = new HashSet<>(Arrays.asList("2.5",
            "12.0", "12.1", "14.0", "14.1", "16.0", "16.1"));

    public static final String OUTLOOK_DOMAIN = "outlook.com";

    /**
     * Response header that is checked for an Outlook target.
     */
    @Keep2
    public static final String CALCULATED_BE_TARGET_HEADER = "X-CalculatedBETarget";

    public OptionsOperation(final EasOperation incomingOperation) {
        super(incomingOperation, 0);
    }

    /** The OPTIONS request of an account on its own connection (its incoming HostAuth). */
    public OptionsOperation(final Context context, final Account account) {
        super(context, account, 0);
    }

    /**
     * Get the supported versions and commands advertised by the server.
     * @param httpResponse The HTTP response from the server, possibly from an OPTIONS request.
     * @param syncResult not used.
     */
    @Override
    public int parseResponse(final EasResponse httpResponse, final SyncResult syncResult) {
        final Header commandsHeader = httpResponse.u("MS-ASProtocolCommands");
        final Header versionsHeader = httpResponse.u("ms-asprotocolversions");
        final Header serverHeader = httpResponse.u("MS-Server-ActiveSync");
        final Header targetHeader = httpResponse.u(CALCULATED_BE_TARGET_HEADER);

        if (serverHeader != null) {
            this.serverHeader = serverHeader.getValue();
        }

        if (commandsHeader != null && versionsHeader != null) {

            // Outlook and Lotus detection run only after a usable version is found, so those flags
            // are left unset on failure.
            protocolVersion = selectSupportedVersion(versionsHeader);

            if (protocolVersion != null) {
                outlookTarget = hasOutlookTarget(targetHeader);
                detectLotus(httpResponse);
                return SUCCESS;
            }
        } else {
            Logger2.error(LOG_TAG, "OPTIONS response without commands or versions");
        }
        // Reached when either header is missing or no advertised version is supported; the server
        // header may still have been recorded above.
        return -9;
    }

    @Override
    public HttpEntity createRequestBody() {
        return null;  // No entity for you!
    }

    @Override
    public String getRequestPath() {
        return null; // No path either!
    }

    @Override
    public String getCommandName() {
        return "OPTIONS";
    }

    @Override
    public String getOperationName() {
        return "Options";
    }

    public boolean isNetworkRequired() {
        return true;
    }

    /**
     * Returns the last value in the comma-separated header that is also in the supported set, so
     * header order decides, not numeric order: "12.1,14.0,14.1" gives "14.1". Returns null when no
     * value matches.
     */
    public final String selectSupportedVersion(final Header versionsHeader) {
        final String version = versionsHeader.getValue();
        Logger2.debug(LOG_TAG, "Server supports versions: %s", version);
        final String [] values = version.split(",");
        String supportedVersion = null;
        final HashSet<String> supportedVersions = getSupportedVersions();
        for (String v : values) {
            if (supportedVersions.contains(v)) {
                supportedVersion = v;
            }
        }
        return supportedVersion;
    }

    public int executeOperation(final SyncResult syncResult) {
        return runSyncHandler(syncResult);
    }

    public String getNegotiatedProtocolVersion() {
        return protocolVersion;
    }

    /**
     * This is the shared static set, so changes made through it affect every instance.
     */
    @NonNull2
    public final HashSet<String> getSupportedVersions() {
        return SUPPORTED_VERSIONS;
    }

    public String getServerHeader() {
        return serverHeader;
    }

    public boolean isOutlookTarget() {
        return outlookTarget;
    }

    public final boolean hasOutlookTarget(@Nullable final Header targetHeader) {
        // Case-insensitive substring match, so any target value containing the Outlook domain
        // counts; a missing header or value yields false.
        return (targetHeader != null && targetHeader.getValue() != null &&
                targetHeader.getValue().toLowerCase().contains(OUTLOOK_DOMAIN));
    }

    /**
     * Attempt to determine if the server is in fact, a Lotus server.
     * @param httpResponse The options response
     */
    public void detectLotus(@NonNull2 final EasResponse httpResponse) {
        Logger2.info(LOG_TAG, "Checking for Lotus account...");
        final Header serverHeader = httpResponse.u("Server");
        String serverHeaderValue;
        // A Lotus value in the Server header settles it; otherwise every header name is scanned
        // for the traveler prefix as a fallback.
        if (serverHeader != null && !TextUtils.isEmpty(serverHeaderValue = serverHeader.getValue())) {
            // Locale.US keeps the lowercase comparison independent of the device locale.
            this.isLotusServer = serverHeaderValue.toLowerCase(Locale.US).contains("lotus");
            Logger2.info(LOG_TAG, "Determination using Server header: Is Lotus Server? %s", isLotusServer);
        }
        if (!isLotusServer) {
            for (final Header header : httpResponse.B()) {
                if (header.getName().toLowerCase(Locale.US).contains("x-ibm-traveler-")) {
                    isLotusServer = true;
                    break;
                }
            }
            Logger2.info(LOG_TAG, "Determination using all headers: Is Lotus Server? %s", isLotusServer);
        }
    }

    public boolean isLotusServer() {
        return isLotusServer;
    }

    /**
     * Runs the operation and returns the negotiated version.
     * @return The Exchange version protocol supported by this server, or null if the
     * operation was unsuccessful.
     */
    @Annotated
    public String getVersionIfSuccessful() {
        // A null SyncResult is passed; parseResponse does not use it.
        final int result = executeOperation(null);
        return (result == SUCCESS) ? getNegotiatedProtocolVersion() : null;
    }
}
