package com.jalvidor.emailcommon.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The callback a mail service reports back through: the progress of an attachment download
 * (EasFetchAttachmentBody, AttachmentItemOperationsParser), the result of an auto-discovery
 * (ImapAutoDiscovery; a bundle of the found host auths and an error code) and sync progress.
 * The services run in the app's process, so a callback is a local binder ({@link Stub}).
 */
public interface IEmailServiceCallback extends IInterface {

    /** The status (and percent progress) of an attachment's download. */
    void loadAttachmentStatus(long messageId, long attachmentId, int statusCode, int progress)
            throws RemoteException;

    /** The result of an auto-discovery. */
    void onAutoDiscoverResult(Bundle result) throws RemoteException;

    /** The progress of a folder's sync. */
    void onProgress(long accountId, long folderId, int progress, int messageCount)
            throws RemoteException;

    /**
     * The local binder of a callback. A callback that only waits for an auto-discovery or sync
     * progress (the account setup's) ignores attachment statuses.
     */
    abstract class Stub extends Binder implements IEmailServiceCallback {

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void loadAttachmentStatus(long messageId, long attachmentId, int statusCode,
                int progress) throws RemoteException {
        }
    }
}
