/*
 * Exposes four permission flags as nullable Booleans, so callers must handle null as well as true
 * and false.
 */
package com.jalvidor.model.api;

import android.support.annotation.Nullable;

public interface BoxerPolicy {

    @Nullable
    Boolean isAttachmentsAllowed();

    @Nullable
    Boolean isForwardingAllowed();

    @Nullable
    Boolean isCopyPasteAllowed();

    @Nullable
    Boolean isScreenshotAllowed();
}
