package vip;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An account's VIP notification settings as the ENS registration reads them, taken from what the
 * tree stores for the account (app.analytics4.AccountSettings): the VIP ringtone as the
 * notification sound, whether only VIP mail notifies, and the VIP filter bits.
 */
public final class VipSettings {

    @Nullable
    private final String sound;
    private final boolean vipOnly;

    public VipSettings(@Nullable final String sound, final boolean vipOnly) {
        this.sound = sound;
        this.vipOnly = vipOnly;
    }

    @Nullable
    public String getSound() {
        return sound;
    }

    public boolean isVipOnly() {
        return vipOnly;
    }

    /** Empty: the VIP filter's size and hash count are stated nowhere in the tree, so no filter is built. */
    @NonNull
    public int[] getBloomFilterBits() {
        return new int[0];
    }
}
