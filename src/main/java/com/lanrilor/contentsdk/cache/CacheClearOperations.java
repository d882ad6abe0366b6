/*
 * Lists two cache clearing operations; allOperations returns a new array holding both in
 * declaration order.
 */
package com.lanrilor.contentsdk.cache;

public enum CacheClearOperations
{
    CLEAR_UNNECESSARY_FILES,
    CLEAR_LRU_CACHE_FROM_STORAGE;

    public static CacheClearOperations[] allOperations()
    {
        return new CacheClearOperations[]
                {
                        CLEAR_UNNECESSARY_FILES,
                        CLEAR_LRU_CACHE_FROM_STORAGE
                };
    }
}
