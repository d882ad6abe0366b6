package com.ws1.diagnostic.model;

import kotlinx.coroutines.flow.Flow;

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
    Flow<DiagnosticResult> execute();
}
