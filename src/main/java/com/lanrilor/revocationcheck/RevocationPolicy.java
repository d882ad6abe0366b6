package com.lanrilor.revocationcheck;

import kotlin.jvm.functions.Function1;

/**
 * Whether a checked certificate may be used, and the error flags the revocation check raised
 * (0 when none).
 */
public class RevocationPolicy
{
    private final int mFlags;
    private final boolean mAllowed;

    public RevocationPolicy(int flags, boolean allowed)
    {
        mFlags = flags;
        mAllowed = allowed;
    }

    public int flags()
    {
        return mFlags;
    }

    public boolean isAllowed()
    {
        return mAllowed;
    }

    /** Gathers the error flags of one check. */
    public static class Builder
    {
        private int mFlags;

        public Builder addFlag(int flag)
        {
            mFlags |= flag;
            return this;
        }

        public boolean hasFlag(int flag)
        {
            return (mFlags & flag) == flag;
        }

        /** The policy of the gathered flags; {@code allowed} decides usage from them. */
        public RevocationPolicy build(Function1<Integer, Boolean> allowed)
        {
            return new RevocationPolicy(mFlags, allowed.invoke(mFlags));
        }
    }
}
