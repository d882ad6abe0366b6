/*
 * Holds a single log tag constant for tunnel setup verification.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import annotations.NonNull2;

public final class TunnelSetupConstants {
    @NonNull2
    public final static String TAG = "TunnelSetupVerify";
}
