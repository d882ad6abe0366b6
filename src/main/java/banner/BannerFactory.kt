package banner

import android.content.Context
import app.log2.Logger2
import com.lanrilor.pelmetra.ui.components.Banner
import com.lanrilor.pelmetra.ui.components.banner.BannerCardView
import com.lanrilor.pelmetra.ui.components.banner.BannerData
import resources.ResourceColors

/**
 * Factory object that creates view-based banner components from [BannerData].
 * These can be added directly to any parent container.
 */
object BannerFactory {

    private const val TAG = "BannerFactory"

    /**
     * Type, message and both secondary colour values are always set; the icon and the texts are
     * set only when present, so otherwise the builder keeps its own defaults.
     */
    fun createBanner(context: Context, data: BannerData): Banner {
        Logger2.warn(TAG, "createBanner id=${data.bannerId} type=${data.typeValue}")
        val bannerBuilder = Banner.BannerBuilder(context)
            .setType(data.typeValue)
            .setMessage(data.body)
            .setSecondaryColor(data.secondaryColor)
            .setSecondaryColorValue(data.secondaryColorValue)

        // Zero stands for no icon; a null drawable also leaves the icon unset instead of failing.
        if (data.iconResource != 0) {
            ResourceColors.getDrawable(context, data.iconResource)?.let {
                bannerBuilder.setIcon(it)
            }
        }

        // Null and empty text are both skipped, and the secondary text below is handled the same
        // way.
        if (!data.primaryText.isNullOrEmpty()) {
            bannerBuilder.setPrimaryText(data.primaryText)
        }

        if (!data.secondaryText.isNullOrEmpty()) {
            bannerBuilder.setSecondaryText(data.secondaryText)
        }
        return bannerBuilder.build()
    }

    /**
     * Creates a [BannerCardView] from [BannerData] that can be directly added to a container.
     *
     * @param context The context
     * @param data The banner data to base the card on
     * @return A [BannerCardView] instance configured with the provided banner data
     */
    fun createBannerCard(context: Context, data: BannerData): BannerCardView {
        Logger2.warn(TAG, "createBannerCard id=${data.bannerId}")
        val bannerCard = BannerCardView(context)
        bannerCard.bind(data)
        return bannerCard
    }
}
