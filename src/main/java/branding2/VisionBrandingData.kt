/*
 * Groups the branding data for navigation bar, body and tab bar.
 */
package branding2

data class VisionBrandingData(
    val navigationBarBrandingData: AppType,
    val bodyBrandingdata: BodyBrandingData,
    val tabBarBrandingData: AipLabelViewModel
)
