package com.jalvidor.data.cache

import com.jalvidor.emailcommon.provider.HostAuth
import java.util.concurrent.ConcurrentHashMap

/**
 * The process-wide cache of host auth rows, keyed by their row id. A caller that has written a host
 * auth row to the database hands the saved object to [update], so the cache holds what was stored.
 */
class HostAuthCache private constructor() {

    private val hostAuths = ConcurrentHashMap<Long, HostAuth>()

    /** Puts [hostAuth] in place of the cached entry with the same id. */
    fun update(hostAuth: HostAuth) {
        hostAuths[hostAuth.id] = hostAuth
    }

    companion object {
        private val INSTANCE = HostAuthCache()

        @JvmStatic
        fun getInstance(): HostAuthCache = INSTANCE
    }
}
