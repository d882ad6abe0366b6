package app.calendar.availability

/**
 * The postal address of a location as the calendar repository holds it (the repository form of
 * app.calendar.model.PhysicalAddressDM); every part may be missing.
 */
data class PhysicalAddress(
    val city: String? = null,
    val countryOrRegion: String? = null,
    val postalCode: String? = null,
    val state: String? = null,
    val street: String? = null
)
