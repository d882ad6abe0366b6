/*
 * Converts an optional Profile into a TimeAwarenessProfile by running a parser supplied by the
 * caller over the profile's payloads. The parser's result and the original profile are wrapped
 * together, and any failure is logged under TAProfile.
 */
package com.ws1.wha;

import com.lanrilor.sdkprofile.Profile;

import kotlin.jvm.functions.Function1;

import annotations.NonNull2;
import annotations.Nullable;

import app.util2.Logger2;

public final class TimeAwarenessProfileKt {
    @NonNull2
    private static final String TAG = "TAProfile";

    // Parses the profile's payloads; returns null when there is no profile or parsing fails.
    @Nullable
    public static final TimeAwarenessProfile asTimeAwarenessProfile(@Nullable Profile profile,
            @NonNull2 Function1<? super String, TimeAwarenessPayload> parsePayload) {
        if (profile == null) {
            return null;
        }
        try {
            // The parser receives whatever getPayloads returns, and the parsed payload is stored
            // next to the profile it came from.
            TimeAwarenessPayload payload = parsePayload.invoke(profile.getPayloads());
            return new TimeAwarenessProfile(profile, payload);
        } catch (Exception e) {
            Logger2.log("TAProfile", "Unable to parse profile payload", null, 4, null);
            return null;
        }
    }
}
