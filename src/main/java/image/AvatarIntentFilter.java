package image;

import android.content.IntentFilter;

import androidx.annotation.NonNull;

import app.image.BroadcastFactory;

/**
 * The filter of the local avatar-type broadcast (the one BroadcastFactory builds), for the photo
 * manager's receiver.
 */
public final class AvatarIntentFilter {

    private AvatarIntentFilter() {
    }

    @NonNull
    public static IntentFilter create() {
        return new IntentFilter(BroadcastFactory.ACTION_AVATAR_TYPE_CHANGED);
    }
}
