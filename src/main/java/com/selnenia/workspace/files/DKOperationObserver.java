package com.selnenia.workspace.files;

/**
 * Receives the outcome of a file operation: an error message or completion data.
 */
public interface DKOperationObserver {

    void onError(String error);
    void onComplete(Object... data);
}
