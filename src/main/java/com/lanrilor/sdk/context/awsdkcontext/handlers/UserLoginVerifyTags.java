/*
 * Holds one shared log tag string constant in a dedicated holder class.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import annotations.NonNull;

public final class
        UserLoginVerifyTags
{
    @NonNull
    public static final String TAG = "UserLoginVerifyHndl";
}
