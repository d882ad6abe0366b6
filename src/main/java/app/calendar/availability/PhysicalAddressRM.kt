package app.calendar.availability

/**
 *
 * [PhysicalAddressRM] the address in the physical world
 *
 * @param city The city.
 * @param countryOrRegion The country or region. It's a free-format string value.
 * @param postalCode The postal code.
 * @param state the state
 * @param street The street.
 *
 */
data class PhysicalAddressRM(
    val city: String? = null,
    val countryOrRegion: String? = null,
    val postalCode: String? = null,
    val state: String? = null,
    val street: String? = null
)
