/*
 * Holds a postal address whose parts all default to null, so any subset can be given.
 */
package app.calendar.model

data class PhysicalAddressDM(
        val city: String? = null,
        val countryOrRegion: String? = null,
        val postalCode: String? = null,
        val state: String? = null,
        val street: String? = null
)
