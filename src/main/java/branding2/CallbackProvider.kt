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
}
