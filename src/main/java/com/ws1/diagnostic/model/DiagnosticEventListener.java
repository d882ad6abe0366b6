package com.ws1.diagnostic.model;

import annotations.NonNull2;

/**
 * Listener for diagnostic events.
 */
public interface DiagnosticEventListener {
    /**
     * Receives each event; the event argument is declared never null.
     */
    void onEvent(@NonNull2 ReportEvents event);
}
