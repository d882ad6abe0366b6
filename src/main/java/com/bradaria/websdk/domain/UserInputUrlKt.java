/*
 * Holds one private string constant, TAG, and declares no methods.
 */
package com.bradaria.websdk.domain;

import annotations.NonNull;

public final class UserInputUrlKt {
    @NonNull
    private static final String TAG = "UserInputUrl";
}
