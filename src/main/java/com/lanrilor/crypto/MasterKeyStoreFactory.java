/*
 * Hands out one process-wide MasterKeyStoreImpl, built lazily from the application context on the
 * first call; the synchronized getter stops concurrent first calls from building two.
 */
package com.lanrilor.crypto;

import android.content.Context;

class MasterKeyStoreFactory
{
    private static MasterKeyStore instance;

    /**
     * This class should not be instantiated
     */
    private MasterKeyStoreFactory()
    {
    }

    public synchronized static MasterKeyStore getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new MasterKeyStoreImpl(context.getApplicationContext());
        }
        return instance;
    }
}
