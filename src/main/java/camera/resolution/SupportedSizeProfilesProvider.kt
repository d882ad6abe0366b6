/*
 * Wraps another profiles provider and returns only profiles whose first video profile resolution
 * is in the given size list. For quality 0 or 1, a rejected profile is replaced by the first
 * acceptable one found by scanning the quality list, with each entry resolved through getProfiles
 * itself. Results, including null, are memoized per quality.
 */
package camera.resolution

import android.util.Size
import profiles.EncoderProfiles
import profiles.EncoderProfilesProvider

internal class SupportedSizeProfilesProvider(
    private val provider: EncoderProfilesProvider,
    private val supportedSizes: List<Size>
): EncoderProfilesProvider
{
    // Stores null results as well, so the key check below, not a null check, decides whether a
    // quality was already resolved.
    private val profilesCache = mutableMapOf<Int, EncoderProfiles?>()

    override fun hasProfiles(quality: Int): Boolean = getProfiles(quality) != null

    override fun getProfiles(quality: Int): EncoderProfiles? {
        // Runs before the cache lookup, so a quality the wrapped provider lacks returns null and
        // is never stored.
        if (!provider.hasProfiles(quality)) {
            return null
        }

        if (quality in profilesCache) {
            return profilesCache[quality]
        }

        var profiles = provider.getProfiles(quality)

        if (profiles != null && !profiles.isSupportedProfile()) {

            profiles = when (quality) {
                // search from the lowest quality upwards
                0 -> {
                    val qualities = EncoderProfilesProvider.QUALITY_HIGH_TO_LOW
                    firstAvailableProfiles(qualities.reversed())
                }

                // search from the highest quality downwards
                1 -> {
                    val qualities = EncoderProfilesProvider.QUALITY_HIGH_TO_LOW
                    firstAvailableProfiles(qualities)
                }
                else -> null
            }
        }

        profilesCache[quality] = profiles

        return profiles
    }

    private fun firstAvailableProfiles(qualities: List<Int>): EncoderProfiles? {
        for (q in qualities) {
            getProfiles(q)?.let { return it }
        }
        return null
    }

    private fun EncoderProfiles.isSupportedProfile(): Boolean {
        if (this@SupportedSizeProfilesProvider.supportedSizes.isEmpty() ||
            this.videoProfiles.isEmpty()) {
            return false
        }

        // Only the first video profile is compared; if its resolution is absent from
        // supportedSizes, the whole profile is rejected.
        return supportedSizes.contains(this.videoProfiles[0].resolution)
    }
}
