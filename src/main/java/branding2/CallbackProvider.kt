package branding2

/**
 * Holds the vision branding applied to the app; the views read it when they are bound.
 */
object CallbackProvider {

    @get:JvmName("brandingData")
    @set:JvmName("brandingData")
    var brandingData: VisionBrandingData? = null

    fun getBrandingData(): VisionBrandingData? = brandingData

    fun setBrandingData(data: VisionBrandingData) {
        brandingData = data
    }

    fun currentBrandingData(): VisionBrandingData? = brandingData

    /**
     * Called when the branding is to be read again. This build knows nothing of the step beyond its
     * call: the branding is only set through [setBrandingData], so the held branding stays.
     */
    fun refresh() {}
}
