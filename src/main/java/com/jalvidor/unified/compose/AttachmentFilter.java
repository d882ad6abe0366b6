/*
 * Contract for checking whether an attachment URI may be attached to a message.
 */
package com.jalvidor.unified.compose;

import android.net.Uri;

import v.n0_2;

public interface AttachmentFilter {
    boolean isAttachmentAllowed(@n0_2 final Uri attachmentUri);
}
