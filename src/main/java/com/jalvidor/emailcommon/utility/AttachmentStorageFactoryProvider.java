package com.jalvidor.emailcommon.utility;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Implementation of an {@link AttachmentStorageFactory} that returns a
 * {@link ManagedAttachmentStorage}.
 */
public class AttachmentStorageFactoryProvider implements AttachmentStorageFactory {

    @NonNull
    private final Context context;

    /**
     * Create an instance of this storage factory with the context that the created storage uses.
     */
    public AttachmentStorageFactoryProvider(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Never null here, although the interface allows createStorage to return null.
     */
    @Nullable
    @Override
    public AttachmentStorage createStorage() {
        // A new storage instance is created on every call.
        return new ManagedAttachmentStorage(context);
    }
}
