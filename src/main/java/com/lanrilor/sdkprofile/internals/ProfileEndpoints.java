/*
 * Holds a request path template and a message name; String.format fills the path's two %s slots.
 */
package com.lanrilor.sdkprofile.internals;

import annotations.NonNull2;

public final class ProfileEndpoints {
    @NonNull2
    public static final String PROFILES_PATH = "/devicesgateway/devices/%s/apps/%s/profiles?";

    @NonNull2
    public static final String PROFILE_MESSAGE_NAME = "GetProfileMessage";
}
