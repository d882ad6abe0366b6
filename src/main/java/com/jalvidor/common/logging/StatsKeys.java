/*
 * Holds the string keys passed to the Stats system. Protocol-specific keys share a prefix, such as
 * Imap.SSLException and Eas.SSLException, so the two protocols' events are counted apart.
 */
package com.jalvidor.common.logging;

/**
 * Constants for keys used by the {@link Stats} system.
 */
public final class StatsKeys {

    /**
     * Private, so no instance can be created outside the class.
     */
    private StatsKeys() {}

    public static final String imapSslExceptionKey = "Imap.SSLException";

    public static final String easSslExceptionKey = "Eas.SSLException";

    public static final String imapSyncAdapterKey = "Imap.SyncAdapter";

    public static final String easSyncAdapterKey = "Eas.SyncAdapter";

    public static final String irmSyncKey = "IrmSync";

    public static final String fetchManagedConfigKey = "FetchManagedConfig";

    public static final String attachmentServiceWakeLockKey = "AttachmentServiceWakeLock";

    public static final String smimeMessageReceivedKey = "SmimeMessageReceived";

}
