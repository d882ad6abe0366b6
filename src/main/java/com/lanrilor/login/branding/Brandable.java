package com.lanrilor.login.branding;

/**
 * Interface to enable branding for Views
 */
public interface Brandable {
    /**
     * Views pull their branding from the given manager and decide themselves what applies.
     */
    void applyBranding(BrandingManager brandingManager);
}
