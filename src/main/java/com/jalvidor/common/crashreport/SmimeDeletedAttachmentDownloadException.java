/*
 * Handled exception, taking no arguments, that carries a fixed message about a deleted S/MIME
 * attachment download.
 */
package com.jalvidor.common.crashreport;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class SmimeDeletedAttachmentDownloadException extends BoxerHandledException {
    public static final int $stable = 8;

    public SmimeDeletedAttachmentDownloadException() {
        super("Smime Deleted Attachment");
    }
}
