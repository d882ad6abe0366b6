/*
 * Pairs a required string key with an optional byte array; both fields are public and mutable, so
 * the getters return whatever was last assigned.
 */
package app.zenvero;

import annotations.NonNull;
import annotations.Nullable;

public final class KeyedPayload {
    @NonNull
    public String key;
    @Nullable
    public byte[] payload;

    public KeyedPayload(@NonNull String key, @Nullable byte[] payload) {
        this.key = key;
        this.payload = payload;
    }

    @NonNull
    public final String getKey() {
        return this.key;
    }

    @Nullable
    public final byte[] getPayload() {
        return this.payload;
    }

 }
