package storagekey;

import android.content.Context;

import app.AppType;

import java.util.concurrent.TimeUnit;

/** Asks the key-source app (the device-management agent) for the storage key. */
public final class StorageKeyProvider {

    private StorageKeyProvider() {
    }

    public static StorageKey waitForKey(Context context, long timeout, TimeUnit unit, AppType keySourceApp)
            throws InterruptedException {
        // The key comes from the agent, which is a stand-in in this build: no key arrives.
        return null;
    }
}
