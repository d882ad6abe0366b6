package com.lanrilor.revocationcheck;

import kotlin.jvm.functions.Function1;

/**
 * The usage policy of one check in the form the newer revocation code builds and reads it: the
 * error flags it raised ({@link #flags()}) and whether the certificate may be used
 * ({@link #isAllowed()}), kept in the {@link RevocationCheckResponse.CertUsagePolicy} it is.
 */
public class RevocationPolicy extends RevocationCheckResponse.CertUsagePolicy
{
    public RevocationPolicy(int flags, boolean allowed)
    {
        super(allowed, flags);
    }

    public int flags()
    {
        return getError();
    }

    public boolean isAllowed()
    {
        return isAllowUsage();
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
