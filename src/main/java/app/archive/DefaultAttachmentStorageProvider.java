/*
 * Picks the attachment storage from the application's restrictions: content-managed storage when
 * attachments are allowed, provider-backed storage otherwise.
 */
package app.archive;

import android.content.Context;

import com.jalvidor.emailcommon.utility.AttachmentStorage;
import com.jalvidor.emailcommon.utility.ProviderAttachmentStorage;


import annotation2.NonNull2;

import v.p0_2;

/**
 * Provides a {@link ContentManagedAttachmentStorage} when it is enabled and a
 * {@link ProviderAttachmentStorage} otherwise.
 */
public class DefaultAttachmentStorageProvider implements AttachmentStorageProvider {

    @NonNull2
    public final Context context;

    public DefaultAttachmentStorageProvider(@NonNull2 Context context) {
        this.context = context;
    }

    @p0_2
    @Override
    public AttachmentStorage getStorage() {
        // The restriction is read on every call and a new storage is built each time, so a changed
        // restriction applies to the next call.
        return (com.jalvidor.common.app.SecureApplication.instance.getRestrictions().isAttachmentsAllowed() ?
                new ContentManagedAttachmentStorage(context) : new ProviderAttachmentStorage(context));
    }
}
