/*
 * Four outcomes of a push: shown, queued, or refused as a duplicate view or priority.
 */
package com.lanrilor.pelmetra.ui.components.container;

public enum PushResult {
    SHOWN,
    ENQUEUED,
    VIEW_ALREADY_EXISTS,
    DUPLICATE_PRIORITY
}
