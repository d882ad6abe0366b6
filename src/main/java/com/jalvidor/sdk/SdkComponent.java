/*
 * Exposes the SDK's privacy settings and its custom key-value reader, both declared non-null.
 */
package com.jalvidor.sdk;

import annotations.NonNull2;

public interface SdkComponent {
    @NonNull2
    PrivacySettings getSdkSettings();
    @NonNull2
    SdkCustomKeyValueReader getSdkState();

}
