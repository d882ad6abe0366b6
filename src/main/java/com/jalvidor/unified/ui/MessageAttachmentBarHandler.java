package com.jalvidor.unified.ui;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;

import com.jalvidor.common.ui.PermissionsRequestHandler;

/**
 * Permission request handler for the attachment bar. It carries the Uri of the content view so
 * that it can be rebuilt from the Bundle returned by getRequestExtras.
 */
public abstract class MessageAttachmentBarHandler extends PermissionsRequestHandler {

    /**
     * Both getRequestExtras and the Bundle constructor use this key. If it changes on only one
     * side, a rebuilt handler gets no Uri.
     */
    private static final String viewIdKey = "viewId";

    /**
     * The Uri of the content view that displays the attachment.
     */
    private final Uri viewUri;


    /**
     * Constructor to set the content view Uri.
     *
     * @param viewId The Uri that identifies the content view that displays the attachment
     */
    public MessageAttachmentBarHandler(Uri viewId) {
        viewUri = viewId;
    }


    /**
     * Constructor to create a attachment bar handler from a Bundle.
     *
     * @param bundle The Bundle from which to rehydrate the attachment bar handler class.
     */
    public MessageAttachmentBarHandler(@NonNull Bundle bundle) {
        viewUri = bundle.getParcelable(viewIdKey);
    }


    /**
     * Accessor to retrieve the viewUri that dictates which content uri is being used
     * @return A Uri representing the content view that causes the attachment to be displayed
     */
    @NonNull
    protected Uri getViewUri() {
        return viewUri;
    }


    /**
     * @return A Bundle holding the view Uri, from which this handler can be rebuilt.
     */
    @CallSuper
    @Override
    @NonNull
    public Bundle getRequestExtras() {

        // Sized for one entry. Subclasses overriding this must call super and add their extras to
        // the returned Bundle.
        final Bundle bundle = new Bundle(1 /* size */);

        bundle.putParcelable(viewIdKey, viewUri);

        return bundle;
    }

    /**
     * This implementation of handlePermissionsResult is only concerned with the PackageManager.PERMISSION_GRANTED value.
     * If the permission was granted, then this method will return true. If it was denied, then return false.
     *
     * @param grantResults The permission grant results for the associated permissions request.
     *
     * @return A Boolean that specifies if the permission was granted.
     */
    @Override
    public boolean handlePermissionsResult(@NonNull int[] grantResults) {
        // Only the first result is considered. An empty array, as delivered for an interrupted
        // request, counts as denied.
        return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }

}
