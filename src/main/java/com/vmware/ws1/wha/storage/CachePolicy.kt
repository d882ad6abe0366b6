package com.vmware.ws1.wha.storage

/**
 * Controls how to return data from cache
 */
enum class CachePolicy {
    /**
     * Only two values, so a when over it needs both branches or an else.
     */
    ACTIVE, IGNORE
}
