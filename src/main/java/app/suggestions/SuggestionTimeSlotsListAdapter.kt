/*
 * Shows a list that mixes title rows and suggested-slot rows. Each item's layout resource id
 * serves as its view type. createBinding inflates that id directly, and bindItem picks what to set
 * by checking the binding class, then the item class. Diffing treats items as the same only when
 * they are equal.
 */
package app.suggestions

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import app.logging11.Logger2
import app.mvvm.AppExecutors
import app.mvvm.BaseListDataBindingAdapter
import app.ui.binding.ListItemTimeSlotBinding
import app.ui.binding.ListItemTimeSlotTitleBinding
import com.jalvidor.email.R
import ui.listitem.BaseListItemUiModel

class SuggestionTimeSlotsListAdapter(
    appExecutors: AppExecutors,
    private val listener: SuggestionsListener
) : BaseListDataBindingAdapter<BaseListItemUiModel, ViewDataBinding>(
    object : DiffUtil.ItemCallback<BaseListItemUiModel>() {
        /**
         * Both checks use the same equality. An item that is not equal to the old one is treated
         * as removed and re-added, never as changed in place.
         */
        override fun areItemsTheSame(oldItem: BaseListItemUiModel, newItem: BaseListItemUiModel): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: BaseListItemUiModel, newItem: BaseListItemUiModel): Boolean {
            return oldItem == newItem
        }
    },
    appExecutors = appExecutors
) {
    private val logTag = "SuggestionTimeSlotsListAdapter"

    override fun getItemViewType(position: Int): Int {
        // The view type is the layout id itself, so createBinding can inflate it without any
        // mapping. A null item falls back to the title layout.
        return getItem(position)?.layoutResId ?: R.layout.list_item_time_slot_title
    }

    override fun createBinding(parent: ViewGroup, viewType: Int): ViewDataBinding {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            viewType,
            parent,
            false
        )
    }

    override fun bindItem(binding: ViewDataBinding, item: BaseListItemUiModel) {
        when(binding) {
            is ListItemTimeSlotTitleBinding ->
                binding.timeSlot = item
            is ListItemTimeSlotBinding -> when(item) {
                is SuggestedTimeSlotUIModel -> {
                    // A slot row gets the model as attendeeHandler and the adapter's listener as
                    // timeHandler.
                    binding.attendeeHandler = item
                    binding.timeHandler = listener
                }
                else -> {
                    // When the item does not match the binding, it is logged and the row stays
                    // unbound.
                    Logger2.error(logTag, "Unsupported list UiModel: $item")
                }
            }
            else -> {
                Logger2.error(logTag, "Unsupported list layout type: $binding")
            }
        }

    }

}
