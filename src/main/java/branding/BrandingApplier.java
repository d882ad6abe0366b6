package branding;

/**
 *
 * Interface to allow the application of the branding package data to the calling
 * context.
 *
 */
public interface BrandingApplier {

    /**
     * Method to apply the branding.
     * @param brandingObject branding to apply.
     */
    void applyBranding(Branding brandingObject) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException;
}
