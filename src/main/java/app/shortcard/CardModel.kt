package app.shortcard

import android.content.Context
import android.text.TextUtils
import androidx.databinding.Bindable
import annotation2.Dimension
import annotation2.Keep2
import binding.BindingIds
import card.BaseCardViewModel
import app.cardactions.CardActionsViewModel
import com.lanrilor.pelmetra.core.R
import app.log2.VisionLogger
import app.newapps.NewAppsSummary
import util.getScreenWidth
import util.measureTextWidth

/**
 * The model which holds and controls all card information.
 *
 * @param context The context.
 * @param timestamp The timestamp of the card.
 * @param resId The resource ID of the icon.
 * @param iconUrl The URL of the icon.
 * @param subTitle The subtitle of the card.
 * @param title The title of the card.
 * @param description The description of the card.
 * @param expanded Whether the card is expanded or not.
 * @param highlighted Whether the card is highlighted or not.
 * @param keyValues The key-value pairs associated with the card.
 * @param position The position of the card.
 * @param spanCount The number of cards to show.
 * @param links The links associated with the card.
 * @param action The card actions associated with the card.
 * @param onCardCloseClicked The callback for closing the card.
 * @param onCardClicked The callback for clicking on the card.
 * @param onLinkClicked The callback for clicking on a link.
 * @param label The label of the card.
 * @param textStyle The text style of the card.
 * @param textColor The text color of the card.
 * @param id The ID of the card.
 */
class CardModel(
    context: Context,
    timestamp: Long?,
    @Dimension resId: Int? = null,
    iconUrl: String = "",
    subTitle: String = "",
    title: String,
    var description: String = "",
    expanded: Boolean = true,
    highlighted: Boolean = false,
    keyValues: LinkedHashMap<String, String> = linkedMapOf(),
    var position: Int = 0,
    var spanCount: Int = 0,
    links: List<String> = arrayListOf(),
    action: CardActionsViewModel? = null,
    onCardCloseClicked: () -> Unit = {},
    var onCardClicked: () -> Unit = {},
    onLinkClicked: (String) -> Unit = {},
    @Bindable
    var label: String = "",
    @Bindable
    var textStyle: Int = -1,
    @Bindable
    @Dimension var textColor: Int = R.color.common_color_8f1a6f,
    imageBanner: String = "",
    videoBanner: String = "",
    imageFirst: Boolean = true,
    footer: NewAppsSummary? = null,
    var id: String = "",
    var cookie: String = ""
) : BaseCardViewModel(
    context,
    timestamp,
    resId,
    iconUrl,
    title,
    subTitle,
    expanded,
    highlighted,
    keyValues,
    links,
    action,
    onCardCloseClicked,
    onLinkClicked,
    imageBanner,
    videoBanner,
    imageFirst,
    footer
) {

    private val tag = "BaseCardViewMdl"

    /**
     * Updates the label, text style, and text color of the card.
     *
     * @param textStyle The text style of the card.
     * @param text The text of the card.
     * @param textColor The text color of the card.
     */
    fun updateLabel(
        textStyle: Int,
        text: String,
        @Dimension textColor: Int
    ) {
        label = text
        this.textStyle = textStyle
        this.textColor = textColor

        notifyPropertyChanged(BindingIds.label)
        notifyPropertyChanged(BindingIds.textStyle)
        notifyPropertyChanged(BindingIds.textColor)
    }

    /**
     * Returns whether the label is hidden or not.
     *
     * @return True if the label is hidden, false otherwise.
     */
    fun isLabelHidden(): Boolean {
        // The label shows only when textStyle is not the default -1 and label has non-whitespace
        // text. For example, style 2 with "  " stays hidden.
        return !(textStyle != -1 && label.isNotBlank())
    }

    /**
     * Gets the number of columns for the card.
     *
     * @return The number of columns for the card.
     */
    @Keep2
    fun getColumnCount(): Int {
        return context.resources.getInteger(R.integer.column_count)
    }


    /**
     * Gets the text height for the card.
     *
     * @return The text height for the card.
     */
    @Keep2
    fun getTextHeight(): Int {
        // This returns the measured width of description. getLineCount divides it by the screen
        // width.
        return context.measureTextWidth(description)
    }

    /**
     * Gets the screen width for the card.
     *
     * @return The screen width for the card.
     */
    @Keep2
    fun getScreenWidth(): Int {
        return context.getScreenWidth()
    }

    /**
     * Gets the max lines for the card.
     *
     * @return The max lines for the card.
     */
    @Keep2
    fun getMaxLines(): Int {
        // A banner takes room, so text gets 2 lines instead of 3.
        return if (hasBanner()) 2 else 3
    }

    /**
     * Gets the line count for the card.
     *
     * @return The line count for the card.
     */
    fun getLineCount(): Int {
        // Integer division: width 900, 2 columns, screen 1080 gives 1800 / 1080 = 1, so 3 - 1 - 1
        // = 1. Long text yields 0 or negative values, and a screen width of 0 throws
        // ArithmeticException.
        return if (description.isEmpty()) getMaxLines()
        else getMaxLines() - (getTextHeight() * getColumnCount()) / getScreenWidth() - 1
    }

    /**
     * Gets the link text for the card.
     *
     * @return The link text for the card.
     */
    fun getLinkText(): String {
        return if (!links.isNullOrEmpty()) {
            // Splits on the literal "@$--$@"; the backslashes only stop Kotlin string templates.
            // "url@$--$@Open" gives "Open", and "url@$--$@" gives "url".
            val segments = links[0].split("@\$--\$@")
            // Without a separator there is one segment, so the whole link is returned.
            if (segments.last().isBlank()) segments.first() else segments.last()
        } else ""
    }
    /**
     * Checks if the card has an image.
     *
     * @return True if the card has an image, false otherwise.
     */
    fun hasImage(): Boolean = resId != null


    /**
     * Handles the click event for the card.
     */
    fun handleClick() {
        // When interaction is disabled, the click is logged and dropped.
        if (interactionEnabled) {
            onCardClicked.invoke()
        } else {
            VisionLogger.log(tag, "onCard click ignored because userInteraction has been disabled")
        }
    }

    /**
     * Invokes the link callback with the first segment of the first link, or with an empty string if there are no links.
     */
    fun showFirstSegment() {
        if (!links.isNullOrEmpty()) {
            // Passes only the part before the separator, never the display text.
            onLinkClicked.invoke(links[0].split("@\$--\$@").first())
        } else {
            onLinkClicked.invoke("")
        }
    }

    fun hasLinks(): Boolean {
        return !links.isNullOrEmpty()
    }

    override fun equals(other: Any?): Boolean {
        if (other !is CardModel)
            return false
        else {
            // keyValues are compared by size only. textColor, videoBanner, imageFirst, id, cookie
            // and the callbacks are not compared, so changes to them alone keep two models equal.
            // action is compared through its actions.
            if (timestamp == other.timestamp &&
                resId == other.resId &&
                TextUtils.equals(
                    iconUrl,
                    other.iconUrl
                ) && TextUtils.equals(subTitle, other.subTitle) &&
                TextUtils.equals(title, other.title) &&
                TextUtils.equals(description, other.description) &&
                expanded == other.expanded &&
                keyValues.size == other.keyValues.size &&
                position == other.position &&
                spanCount == other.spanCount &&
                links == other.links &&
                action?.actions == other.action?.actions &&
                links == other.links &&
                highlighted == other.highlighted &&
                TextUtils.equals(imageBanner, other.imageBanner) &&
                TextUtils.equals(label, other.label) &&
                footer == other.footer &&
                textStyle == other.textStyle
            )
                return true

            return false
        }
    }

    override fun hashCode(): Int {
        // Each field is folded in with the usual 31 multiplier. A null resId, action or footer
        // adds 0.
        var result = timestamp.hashCode()
        result = 31 * result + (resId?.hashCode() ?: 0) // Handle null resId
        result = 31 * result + iconUrl.hashCode()
        result = 31 * result + subTitle.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + expanded.hashCode()
        result = 31 * result + keyValues.hashCode()
        result = 31 * result + position
        result = 31 * result + spanCount
        result = 31 * result + links.hashCode()
        result = 31 * result + (action?.hashCode() ?: 0) // Handle null action
        result = 31 * result + label.hashCode()
        result = 31 * result + textStyle
        result = 31 * result + highlighted.hashCode()
        result = 31 * result + imageBanner.hashCode()
        result = 31 * result + (footer?.hashCode() ?: 0)
        return result
    }

    @Keep2
    override fun copy(): CardModel {
        // The new model gets the same values, including id and cookie, in constructor order.
        return CardModel(
            context, timestamp, resId, iconUrl, subTitle, title, description, expanded, highlighted, keyValues, position, spanCount, links, action,
            onCardCloseClicked, onCardClicked, onLinkClicked, label, textStyle, textColor, imageBanner, videoBanner, imageFirst, footer, id, cookie
        )
    }
}
