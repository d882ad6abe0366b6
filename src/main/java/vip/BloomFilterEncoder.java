package vip;

import androidx.annotation.NonNull;

/** Packs a VIP filter's bits for the ENS registration request. */
public final class BloomFilterEncoder {

    public static final BloomFilterEncoder DEFAULT = new BloomFilterEncoder();

    private BloomFilterEncoder() {
    }

    /** Hands the bits through unchanged: the tree states no packed format, so there is nothing to pack. */
    @NonNull
    public int[] encode(@NonNull final int[] bits) {
        return bits;
    }
}
