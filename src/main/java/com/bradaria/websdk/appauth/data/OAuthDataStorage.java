/*
 * Storage contract for an auth-state string: save it, fetch it (nullable), or remove it.
 */
package com.bradaria.websdk.appauth.data;

import annotations.NonNull2;
import annotations.Nullable;

public interface OAuthDataStorage {
    @Nullable
    String getAuthState();

    void removeState();

    void saveState(@NonNull2 String str);
}
