package com.jalvidor.exchange.scheduler.throttling.api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.jalvidor.exchange.scheduler.throttling.TokenBucket;

/**
 * Interface for classes, that implement logic of persisting {@link TokenBucket} state
 */
public interface TokenBucketStorage {

    /**
     * Loads a token bucket from storage;
     * it may not return any bucket, e.g. if there is none.
     * @return token bucket or {@code null}
     */
    @Nullable
    TokenBucket loadBucket();

    /**
     * Saves a token bucket to storage;
     * @param bucket token bucket to be stored
     */
    @WorkerThread
    void saveBucket(@NonNull TokenBucket bucket);
}
