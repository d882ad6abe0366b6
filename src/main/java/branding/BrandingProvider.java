/*
 * Supplies the active Branding object and reports whether branding is enabled.
 */
package branding;

import annotation2.NonNull;

public interface BrandingProvider {
    @NonNull Branding getBranding();
    boolean isEnabled();
}
