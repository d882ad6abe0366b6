/*
 * Holds the data-bound state of one tile: text, icon sources, label, click callbacks and display
 * flags. Two secondary constructors fill in the corner icon and label for callers that use shorter
 * argument lists. updateMetaIcon is the path that tells bound views to redraw the meta icon.
 * Clicks go through performClick, which is gated by the per-tile inProgress flag and the
 * process-wide interactionsEnabled switch in the companion. equals and hashCode are written by
 * hand and replace the data class versions.
 */
package app.tiles

import android.graphics.drawable.Drawable
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import annotation2.DrawableRes
import binding.BindingIds
import com.lanrilor.pelmetra.ui.components.card.tile.TileIconShape

data class TileViewModel(
    var text: String,
    @DrawableRes var icon: Int = 0,
    var iconUrl: String = "",
    @Bindable @DrawableRes var metaIcon: Int = 0,
    var onTileClick: () -> Unit = {},
    var onMoreClick: (() -> Unit)? = null,
    var authToken: String = "",
    var tileIconShape: TileIconShape = TileIconShape.ROUNDED_SQUARE,
    var subTitle: String = "",
    var drawableIcon: Drawable? = null,
    var shouldRenderDisabled: Boolean = false,
    @DrawableRes var topLeftCornerIcon: Int = 0,
    var showLabel: Boolean = false,
    var labelText: String = "",
    var tileContainerAlpha: Float = 1.0f,
    var cardTileContainerAlpha: Float = 1.0f,
    var isMoreClickDisabled: Boolean = false,
    var excludeFromReordering: Boolean = false,
    var id: String = ""
) : BaseObservable() {

    // Fixes topLeftCornerIcon at 0, showLabel at false and labelText empty. The alpha, reordering,
    // more-click and id properties keep their primary defaults.
    constructor(
        text: String,
        @DrawableRes icon: Int = 0,
        iconUrl: String = "",
        @DrawableRes metaIcon: Int = 0,
        onTileClick: () -> Unit = {},
        onMoreClick: (() -> Unit)? = null,
        authToken: String = "",
        tileIconShape: TileIconShape = TileIconShape.ROUNDED_SQUARE,
        subTitle: String = "",
        drawableIcon: Drawable? = null,
        shouldRenderDisabled: Boolean = false
    ) : this(
        text, icon, iconUrl, metaIcon, onTileClick, onMoreClick, authToken, tileIconShape, subTitle,
        drawableIcon, shouldRenderDisabled, 0, false, ""
    )

    // Like the shorter constructor, but passes the label settings through; topLeftCornerIcon is
    // still 0.
    constructor(
        text: String,
        @DrawableRes icon: Int = 0,
        iconUrl: String = "",
        @DrawableRes metaIcon: Int = 0,
        onTileClick: () -> Unit = {},
        onMoreClick: (() -> Unit)? = null,
        authToken: String = "",
        tileIconShape: TileIconShape = TileIconShape.ROUNDED_SQUARE,
        subTitle: String = "",
        drawableIcon: Drawable? = null,
        shouldRenderDisabled: Boolean = false,
        showLabel: Boolean = false,
        labelText: String = ""
    ) : this(
        text, icon, iconUrl, metaIcon, onTileClick, onMoreClick, authToken, tileIconShape, subTitle,
        drawableIcon, shouldRenderDisabled, 0, showLabel, labelText
    )

    /**
     * When true, interaction with the tile is not allowed.
     */
    var inProgress: Boolean = false

    var highlighted: Boolean = false

    val isMoreClickEnabled: Boolean
        get() = isMoreClickDisabled.not()

    // Does nothing when onMoreClick is null, and checks neither inProgress, interactionsEnabled
    // nor isMoreClickDisabled.
    fun invokeMoreClick() {
        onMoreClick?.invoke()
    }

    fun performClick() {
        // Both gates must be open: the callback runs only with interactionsEnabled true and
        // inProgress false, and otherwise the click is dropped silently.
        if (interactionsEnabled && inProgress.not()) {
            onTileClick()
        }

    }

    fun updateMetaIcon(@DrawableRes metaIconResource: Int) {
        // Assigning the field alone would not refresh bound views; notifying with the generated
        // metaIcon id makes data binding read the value again.
        metaIcon = metaIconResource
        notifyPropertyChanged(BindingIds.metaIcon)
    }

    // Compares twelve content properties in order and returns false at the first difference. The
    // click callbacks, alphas, reordering and more-click flags, id, inProgress and highlighted
    // play no part.
    override fun equals(other: Any?): Boolean {
        return when {
            other !is TileViewModel -> {
                return false
            }
            other.text != text -> {
                return false
            }
            other.icon != icon -> {
                return false
            }
            other.iconUrl != iconUrl -> {
                return false
            }
            other.metaIcon != metaIcon -> {
                return false
            }
            other.authToken != authToken -> {
                return false
            }
            other.tileIconShape != tileIconShape -> {
                return false
            }
            other.subTitle != subTitle -> {
                return false
            }
            other.drawableIcon != drawableIcon -> {
                return false
            }
            other.shouldRenderDisabled != shouldRenderDisabled -> {
                return false
            }
            other.topLeftCornerIcon != topLeftCornerIcon -> {
                return false
            }
            other.showLabel != showLabel -> {
                return false
            }
            other.labelText != labelText -> {
                return false
            }
            else -> true
        }
    }

    override fun hashCode(): Int {
        // Starts from the hash of text, then for each later property multiplies by 31 and adds
        // that property's hash, so the order matters. A null onMoreClick or drawableIcon adds 0,
        // and Int fields add their raw value.
        var result = text.hashCode()
        result = 31 * result + icon
        result = 31 * result + iconUrl.hashCode()
        result = 31 * result + metaIcon
        result = 31 * result + onTileClick.hashCode()
        result = 31 * result + (onMoreClick?.hashCode() ?: 0)
        result = 31 * result + authToken.hashCode()
        result = 31 * result + tileIconShape.hashCode()
        result = 31 * result + subTitle.hashCode()
        result = 31 * result + (drawableIcon?.hashCode() ?: 0)
        result = 31 * result + shouldRenderDisabled.hashCode()
        result = 31 * result + topLeftCornerIcon.hashCode()
        result = 31 * result + showLabel.hashCode()
        result = 31 * result + labelText.hashCode()
        return result
    }

    companion object {
        // Shared switch: while false, performClick ignores every tile.
        var interactionsEnabled = true
    }
}
