package com.ws1.diagnostic.model;

import app.flow.Flow2;

import annotations.NonNull2;

public interface DiagnosticTask {
    /**
     * Id and category are declared non-null for every implementation.
     */
    @NonNull2
    String getId();

    @NonNull2
    String getCategory();

    /**
     * Executes the diagnostic task and returns a flow of its DiagnosticResult.
     */
    @NonNull2
    Flow2<DiagnosticResult> execute();
}
