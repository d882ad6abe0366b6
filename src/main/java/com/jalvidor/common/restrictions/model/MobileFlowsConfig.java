package com.jalvidor.common.restrictions.model;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.common.base.Objects;

/**
 * Model object representing the MDM restrictions for Mobile Flows. Immutable.
 */

public class MobileFlowsConfig {

    private final boolean enabled;

    private final String hostUrl;

    private final String vidmUrl;

    /**
     * Either URL may be null. Only isUsable rejects null or empty URLs; the constructor accepts
     * them.
     */
    public MobileFlowsConfig(final boolean enabled, @Nullable final String hostUrl, @Nullable final String vidmUrl) {
        this.enabled = enabled;
        this.hostUrl = hostUrl;
        this.vidmUrl = vidmUrl;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Conditions when this mobile flows config should be used for mobile flows. A mobile flows configuration
     * is usable only if it's enabled, and has a non-null, non-empty hostUrl and vidmUrl parameter.
     *
     * @see #getHostUrl()
     * @see #getVidmUrl()
     * @see #isEnabled()
     *
     * @return true if Mobile Flows is enabled and configured properly with a Host URL and VIDM url.
     */
    public boolean isUsable() {
        // TextUtils.isEmpty treats null and "" alike. A config that is enabled but has a missing
        // or empty URL therefore reports as unusable.
        return enabled && !TextUtils.isEmpty(getHostUrl()) && !TextUtils.isEmpty(getVidmUrl());
    }

    public String getHostUrl() {
        return this.hostUrl;
    }

    public String getVidmUrl() {
        return this.vidmUrl;
    }

    /**
     * Returns true if two config objects are equal.
     */
    @Override
    public boolean equals(final Object underTest) {
        if (underTest instanceof MobileFlowsConfig) {
            final MobileFlowsConfig casted = (MobileFlowsConfig) underTest;
            // TextUtils.equals counts two nulls as equal, but null and "" as different. So a null
            // URL and an empty URL make otherwise identical configs unequal.
            return this.isEnabled() == casted.isEnabled() &&
                    TextUtils.equals(this.getHostUrl(), casted.getHostUrl()) &&
                    TextUtils.equals(this.getVidmUrl(), casted.getVidmUrl());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // This hashes the same three fields that equals compares, so equal configs always get
        // equal hash codes.
        return Objects.hashCode(enabled, hostUrl, vidmUrl);
    }

    /** The configuration the console's restrictions gave last; disabled until restrictions apply. */
    private static volatile MobileFlowsConfig current = new MobileFlowsConfig(false, null, null);

    /**
     * The console's current mobile flows configuration (the one MobileFlowsHelper applied last);
     * a disabled one while no restrictions were applied or they held none.
     */
    public static MobileFlowsConfig get() {
        return current;
    }

    /** Keeps the configuration of the restrictions just applied; null keeps a disabled one. */
    public static void set(@Nullable final MobileFlowsConfig config) {
        current = config != null ? config : new MobileFlowsConfig(false, null, null);
    }
}
