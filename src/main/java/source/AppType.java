package source;

import androidx.annotation.Nullable;

import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.unified.network.models.EmailProtocol;

/**
 * Reads a token request's source: its protocol, its resource, and whether it goes through the
 * account's hybrid EWS host auth (AuthenticationCache keeps such tokens in that host auth).
 */
public final class AppType {

    /** Flag bit 25 of Account.flags: the account uses hybrid modern auth for EWS. */
    private static final int FLAG_HYBRID = 0x2000000;

    private AppType() {
    }

    /** An EWS request of an account whose hybrid flag (bit 25) is set. */
    public static boolean isHybrid(@Nullable RequestSource requestSource, Account account) {
        return requestSource != null && requestSource.getType() == EmailProtocol.EWS
                && (account.flags & FLAG_HYBRID) != 0;
    }

    @Nullable
    public static EmailProtocol typeOf(@Nullable RequestSource requestSource) {
        return requestSource == null ? null : requestSource.getType();
    }

    /** The resource (host) the request goes to. */
    @Nullable
    public static String protocolOf(@Nullable RequestSource requestSource) {
        return requestSource == null ? null : requestSource.getProtocol();
    }
}
