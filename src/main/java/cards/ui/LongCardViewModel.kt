/*
 * Extends BaseCardViewModel with long-card state: an expanded flag that, with the video banner and
 * expiry, decides whether the web view shows, a countdown computed once at construction, and
 * expiry text. updateExpanded is the path that changes expansion, since it sends the binding
 * notifications. copy rebuilds the model from the current constructor values. New-app tiles are
 * built from the footer on first read and then cached.
 */
package cards.ui

import android.content.Context
import android.webkit.WebViewClient
import androidx.databinding.Bindable
import app.cardactions.CardActionsViewModel
import app.log2.Logger2
import app.log2.VisionLogger.Companion.d
import app.newapps.NewAppsSummary
import app.tiles.TileViewModel
import binding.BindingIds
import card.BaseCardViewModel
import comments.CommentsViewModel
import com.lanrilor.pelmetra.core.R
import kotlin.math.floor
import v.k1_2
import v.v_2

class LongCardViewModel(context: Context,
                        var cardType: String,
                        timestamp: Long?,
                        @v_2 icon: Int? = null,
                        iconUrl: String = "",
                        subTitle: String = "",
                        title: String,
                        var description: String = "",
                        expanded: Boolean = true,
                        keyValues: LinkedHashMap<String, String> = linkedMapOf(),
                        var sectionedKeyValues: List<SectionedKeyValues> = ArrayList(),
                        var attachmentTileModels: List<TileViewModel> = ArrayList(),
                        links: List<String> = ArrayList(),
                        action: CardActionsViewModel? = null,
                        onCardCloseClicked: () -> Unit = {},
                        onLinkClicked: (String) -> Unit = {},
                        var timeoutMillis: Long = 0,
                        var isExpired: Boolean = true,
                        var onCardExpired: () -> Unit = {},
                        imageBanner: String = "",
                        videoBanner: String = "",
                        imageFirst: Boolean = true,
                        footer: NewAppsSummary? = null,
                        var cardAction: CommentsViewModel? = null,
                        var cookie: String = "",
                        var extraUrl: String? = null,
                        val webViewClient: WebViewClient? = null,
                        val baseUrl: String = ""):
        BaseCardViewModel(context, timestamp, icon, iconUrl, title, subTitle, expanded, keyValues = keyValues,
                links = links, action = action, onCardCloseClicked = onCardCloseClicked, onLinkClicked = onLinkClicked, imageBanner = imageBanner,
                videoBanner = videoBanner, imageFirst = imageFirst, footer = footer) {

    private val TAG = "LongCardViewModel"

    @Bindable
    var expanded2 = false

    @Bindable
    fun getShowWebView() = showVideoBanner() && !isExpired || showVideoBanner() && expanded2

    /** The seconds remaining */
    var secondsRemaining: Int = if (timeoutMillis > 0 && isExpired) {
        // Whole seconds left until timeoutMillis (plus 250 ms), rounded down; a result of 0 is stored as -1.
        val diffSecond = floor((250 + (timeoutMillis - System.currentTimeMillis())).toDouble() / 1000).toInt()
        // Fixed at construction and never refreshed: 5,000 ms left gives floor(5.25) = 5; 200 ms
        // left gives 0, stored as -1; 2,000 ms past gives floor(-1.75) = -2.
        if (diffSecond == 0) -1 else diffSecond
    } else {
        0
    }

    // Both ids are notified because getShowWebView reads expanded2; assigning expanded2 directly
    // would leave bound views stale.
    fun updateExpanded(value: Boolean) {
        expanded2 = value
        notifyPropertyChanged(BindingIds.expanded2)
        notifyPropertyChanged(BindingIds.showWebView)
    }

    // Derived only from whether a timestamp was given, not from webViewClient.
    val hasWebViewClient: Boolean
        get() = timestamp != null

    // Derived only from whether icon is non-null, not from cardAction.
    val hasCardAction: Boolean
        get() = icon != null

    // True when extraUrl has non-blank text; each read also logs the result.
    val isWebViewHidden: Boolean
        get() = !(extraUrl.isNullOrBlank()).also { Logger2.d(TAG, "Hide webview? : $it") }

    // Whole seconds between timestamp and timeoutMillis, e.g. timeout 90,000 and timestamp 30,000
    // give 60; empty when timestamp is null.
    val expiryText = timestamp?.let { context.getString(R.string.expiryTextFormat, (timeoutMillis - it) / 1000)} ?: ""
    var expiryTitle = context.getString(R.string.long_card_expiry_title)

    // Passes current var values positionally in constructor order; expanded2 is not carried over,
    // and secondsRemaining is recomputed against the clock at copy time.
    @k1_2
    override fun copy(): LongCardViewModel =
            LongCardViewModel(context, cardType, timestamp, icon, iconUrl, subTitle, title, description,
                    expanded, keyValues, sectionedKeyValues, attachmentTileModels, links, action,
                    onCardCloseClicked, onLinkClicked, timeoutMillis, isExpired, onCardExpired,
                    imageBanner, videoBanner, imageFirst, footer, cardAction, cookie, extraUrl,
                    webViewClient, baseUrl)

    val attachmentTileList: List<TileViewModel>
        get() = attachmentTileModels

    // Null until the first read of newAppTileList.
    private var newAppTiles: ArrayList<TileViewModel>? = null

    val newAppTileList: List<TileViewModel>
        get() {
            // The list is built once, so later changes to footer are not reflected; a null footer
            // caches an empty list.
            if (newAppTiles == null) {
                newAppTiles = ArrayList()
                // Each tile's icon loader comes from footer.iconLoader for the app id, or a no-op
                // when none is supplied.
                footer?.newApps?.forEach { newApp ->
                    newAppTiles!!.add(TileViewModel(
                            newApp.name,
                            R.drawable.newAppIcon,
                            newApp.icon,
                            iconLoader = footer?.iconLoader?.invoke(newApp.id)
                                    ?: { },
                            iconRenderDisabled = newApp.isRenderDisabled))
                }
            }
            return newAppTiles!!
        }
}
