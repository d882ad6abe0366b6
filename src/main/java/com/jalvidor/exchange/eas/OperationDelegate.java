/*
 * Contract both sync engines implement: run once, return an int result code.
 */
package com.jalvidor.exchange.eas;

import android.content.SyncResult;
import android.support.annotation.Nullable;

interface OperationDelegate {
    int performSync(@Nullable final SyncResult syncResult);
}
