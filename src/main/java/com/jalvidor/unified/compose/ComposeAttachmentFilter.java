/*
 * Answers whether the attachment at a given URI is allowed.
 */
package com.jalvidor.unified.compose;

import android.net.Uri;
import android.support.annotation.NonNull;

public interface ComposeAttachmentFilter {

    boolean isAttachmentAllowed(@NonNull Uri attachmentUri);

}
