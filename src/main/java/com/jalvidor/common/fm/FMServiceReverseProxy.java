/*
 * Client side of the FMServiceReverse service. It binds through ServiceProxy with an Intent naming
 * FMServiceReverse and keeps the bound interface once onServiceBound runs. Each IFMServiceReverse
 * notification is forwarded as a ProxyTask that calls the bound interface. The downloaded and
 * cached notifications go through executeAndWait, while the delete notification goes through
 * startTask.
 */
package com.jalvidor.common.fm;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import com.jalvidor.emailcommon.service.ServiceProxy;
import com.selnenia.workspace.service.FMServiceReverse;

/**
 * A proxy class to interact with the FMServiceReverse service.
 */
public class FMServiceReverseProxy extends ServiceProxy implements IFMServiceReverse {

    /**
     * Null until onServiceBound runs; every ProxyTask dereferences it without a null check.
     */
    private IFMServiceReverse service = null;

    public FMServiceReverseProxy(@NonNull final Context _context) {
        super(_context, new Intent(_context, FMServiceReverse.class));
    }

    @Override
    public void onServiceBound(@NonNull final IBinder binder) {
        // asInterface returns the local Stub when the service runs in this process and a Proxy
        // otherwise.
        service = IFMServiceReverse.Stub.asInterface(binder);
    }

    @Override
    public void notifyAttachmentDownloaded(final long attachmentId) {

        executeAndWait(new ProxyTask() {
            @Override
            public void execute() throws RemoteException {
                service.notifyAttachmentDownloaded(attachmentId);
            }
        }, "notifyAttachmentDownloaded");
    }

    @Override
    public void notifyAttachmentCached(final long attachmentId) {
        executeAndWait(new ProxyTask() {
            @Override
            public void execute() throws RemoteException {
                service.notifyAttachmentCached(attachmentId);
            }
        }, "notifyAttachmentCached");
    }

    @Override
    public void notifyDeleteCachedFiles(final long attachmentId) {
        startTask(new ProxyTask() {
            @Override
            public void execute() throws RemoteException {
                service.notifyDeleteCachedFiles(attachmentId);
            }
        }, "notifyDeleteCachedFiles");
    }

    /**
     * Returns null rather than a binder, because this class is a client-side wrapper and not
     * itself a Binder.
     */
    @Override
    public IBinder asBinder() {
        return null;
    }
}
