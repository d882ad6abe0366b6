/*
 * Holds a card's content and display state for data binding. The status text and the three enable
 * flags notify bound views only when their value really changes. closeCard checks closeEnabled
 * before it runs the close callback. The two banner helpers never both return true, and imageFirst
 * decides between them when both banners are set. The disable and enable methods switch all three
 * flags together and replace the status text, and subclasses supply copy().
 */
package card

import android.content.Context
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import annotation2.Dimension
import annotation2.Keep2
import binding.BindingIds
import app.cardactions.CardActionsViewModel
import com.lanrilor.pelmetra.core.ResourceIds
import app.log2.VisionLogger
import app.newapps.NewAppsSummary
import timeutil.formatRelativeTime

abstract class BaseCardViewModel(
    val context: Context,
    var timestamp: Long? = null,
    @Dimension
    var iconRes: kotlin.Int? = ResourceIds.drawable.ic_card_default,
    var iconUrl: kotlin.String = "",
    var title: kotlin.String,
    var subTitle: kotlin.String = "",
    var visible: Boolean = true,
    var highlighted: Boolean = false,
    var keyValues: LinkedHashMap<kotlin.String, kotlin.String> = LinkedHashMap(),
    var links: List<kotlin.String> = mutableListOf(),
    var action: CardActionsViewModel? = null,
    var onCardCloseClicked: () -> Unit = {},
    var onLinkClicked: (text: kotlin.String) -> Unit = {},
    var imageBanner: kotlin.String = "",
    var videoBanner: kotlin.String = "",
    var imageFirst: Boolean = true,
    var footer : NewAppsSummary? = null
) : BaseObservable() {

    @get:Bindable
    var statusText: kotlin.String? = null
        set(value) {
            // The value is compared first so that assigning an equal value does not send a change
            // notification and cause a needless rebind.
            if (field != value) {
                field = value
                notifyPropertyChanged(BindingIds.statusText)
            }
        }

    private val logTag = "BaseCardViewMdl"

    @get:Bindable
    @set:Keep2
    var timestampText: kotlin.String? = timestamp?.let { formatRelativeTime(context, it) }

    @get:Bindable
    var closeEnabled: Boolean = true
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(BindingIds.closeEnabled)
            }
        }

    @get:Bindable
    var interactionEnabled: Boolean = true
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(BindingIds.interactionEnabled)
            }
        }

    @get:Bindable
    var actionsEnabled: Boolean = true
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(BindingIds.actionsEnabled)
            }
        }

    @Keep2
    abstract fun copy(): BaseCardViewModel

    fun closeCard() {
        // When closing is disabled, the callback is skipped and only a warning is logged.
        if (closeEnabled) {
            onCardCloseClicked()
        } else {
            VisionLogger.warn(
                tag = logTag,
                message = "ignoring on card closed on $this because closing has been disabled"
            )
        }
    }

    fun hasBanner(): Boolean = imageBanner.isNotBlank() || videoBanner.isNotBlank()

    fun showImageBanner() : Boolean {
       if(imageBanner.isBlank()){
           return false
        }
        // With both banners set and imageFirst true, this returns false and showVideoBanner
        // returns true. With imageFirst false, the results swap.
        return (videoBanner.isBlank()  || !imageFirst)
    }

    fun showVideoBanner() : Boolean {
       if(videoBanner.isBlank()){
           return false
        }
        return (imageBanner.isBlank()  || imageFirst)
    }

    open fun disableUserInteractionOnFullCardExceptHeaderIcon(msg: kotlin.String? = null) {
        closeEnabled = false
        interactionEnabled = false
        actionsEnabled = false
        // A null msg clears any earlier status text.
        statusText = msg
    }

    open fun enableUserInteractionOnCard(msg: kotlin.String? = null) {
        closeEnabled = true
        interactionEnabled = true
        actionsEnabled = true
        statusText = msg
    }
}
