/*
 * Holds three string constants: a fragment tag and two preference keys for avatar settings.
 */
package settings.fragments;

import annotations.NotNull2;

public final class AvatarSettingKeys {

    @NotNull2
    public static final String fragmentTag = "AvatarViewSettingFragment";

    @NotNull2
    public final static String selectMultipleOptionsKey = "select_multiple_avatar_options";

    @NotNull2
    public final static String enableAvatarKey = "enable_avatar";

}
