package com.jalvidor.email.activity.setup;

import android.content.Context;

import com.jalvidor.email.R;

/**
 * The incoming-server settings screen's port defaults, the members its callers use
 * (AccountCreator.getDefaultPort, MdmService.getPortFromSecurityType). The screen's views stand only
 * in its ViewBinding; the screen itself is not written here.
 * The screen stands nowhere: AccountSettingsFragment's incoming-settings preference stays out of the build.
 * The ports are the ones the tree states per protocol and transport security: EAS over SSL 443
 * (ModernEasAutoDiscoverDelegate's EAS HostAuth: port 443, SSL flag), IMAP 993 with SSL and 143
 * without (ImapAutoDiscovery.getPort). Any other protocol or security is stated nowhere and answers
 * the unknown port (-1, HostAuth.PORT_UNKNOWN, the port's default).
 */
public final class AccountSetupIncomingFragment {

    /** HostAuth.PORT_UNKNOWN: the port is not known. */
    private static final int PORT_UNKNOWN = -1;

    private AccountSetupIncomingFragment() {
    }

    /**
     * The default port of the protocol with SSL, the transport security an account starts with
     * (AccountCreator / MdmService: "By default it's turned on"). The address's use is stated
     * nowhere: it is not read.
     */
    public static int getDefaultPort(final Context context, final String protocol, final String address) {
        return getPortFromSecurityType(context, protocol, true);
    }

    /** The port the tree states for the protocol with or without SSL, else the unknown port. */
    public static int getPortFromSecurityType(final Context context, final String protocol,
                                              final boolean ssl) {
        if (context.getString(R.string.protocol_eas).equals(protocol)) {
            return ssl ? 443 : PORT_UNKNOWN;
        }
        if (context.getString(R.string.protocol_imap).equals(protocol)) {
            return ssl ? 993 : 143;
        }
        return PORT_UNKNOWN;
    }
}
