/*
 * An ExecutorService that is also AutoCloseable, whose default close delegates to
 * ExecutorCloser.closeQuietly on itself.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import java.util.concurrent.ExecutorService;
import executors.ExecutorCloser;

public interface zzgu extends ExecutorService, AutoCloseable {
    @Override // java.lang.AutoCloseable
    default void close() {
        ExecutorCloser.closeQuietly(this);
    }
}
