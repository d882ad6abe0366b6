/*
 * Receives progress reports as one integer value through onProgress.
 */
package com.jalvidor.unified.compose;

/**
 * Simple callback
 */
public interface ProgressCallback {

    void onProgress(int progress);
}
