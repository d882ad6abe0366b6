package app.image

import android.content.Intent

/**
 * Builds the local broadcast that tells the photo manager which avatar type to show
 * (its AvatarBroadcastReceiver reads the type from [EXTRA_AVATAR_TYPE]).
 */
object BroadcastFactory {

    /** The action of the avatar-type broadcast. */
    const val ACTION_AVATAR_TYPE_CHANGED = "com.jalvidor.email.action.AVATAR_TYPE_CHANGED"

    /** The extra that carries the avatar type (the key the avatar settings store it under). */
    const val EXTRA_AVATAR_TYPE = "select_multiple_avatar_options"

    /** The broadcast for the given avatar type. */
    @JvmStatic
    fun createIntent(avatarType: Int): Intent =
        Intent(ACTION_AVATAR_TYPE_CHANGED).putExtra(EXTRA_AVATAR_TYPE, avatarType)
}
