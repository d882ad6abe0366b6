package com.jalvidor.exchange.eas;

import com.jalvidor.emailcommon.provider.HostAuth;

import exchange.sync.EasConnection;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The EAS connections kept for reuse, one per host auth (by its id). A connection is removed (and
 * its pending request stopped) when what it was built on changes, e.g. the client certificate alias,
 * so the next request builds a new one.
 *
 * <p>Nothing in the tree hands this cache a connection yet: each EAS operation makes its own
 * (EasOperation: EasConnection.create), so removing has nothing to drop.
 */
public final class EasConnectionCache {

    private static final EasConnectionCache INSTANCE = new EasConnectionCache();

    private final Map<Long, EasConnection> connections = new ConcurrentHashMap<>();

    private EasConnectionCache() {
    }

    public static EasConnectionCache getInstance() {
        return INSTANCE;
    }

    /** Removes the connection kept for this host auth, stopping its pending request. */
    public void removeConnection(HostAuth hostAuth) {
        final EasConnection connection = connections.remove(hostAuth.id);
        if (connection != null) {
            connection.cancel();
        }
    }
}
