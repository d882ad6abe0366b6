package app.hub

/**
 * Bundles three parts, each defaulting to an instance built from zero or false arguments.
 */
data class HubBranding(
    val navigationBar: AipLabelViewModel = AipLabelViewModel(0, 0),
    val body: AppType = AppType(0, 0, 0),
    val tab: AttendeeTORTERO = AttendeeTORTERO(false, 0)
)
