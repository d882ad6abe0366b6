package com.ws1.diagnostic.model;

/**
 * Marker interface for diagnostic tasks that begin execution eagerly.
 */
public interface EagerDiagnosticTask extends DiagnosticTask {
}
