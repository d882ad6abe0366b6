/*
 * Shows a mixed list of row models in a RecyclerView, using each model's layoutResId as both the
 * view type and the data-binding layout to inflate. createBinding inflates that layout, bindItem
 * then hands the model to the binding variable that matches the binding class, and only rows whose
 * viewType is reported clickable by DelegatedAccountListEnum get a click handler. Every handler
 * forwards the bound item to listener.onItemClick. Diffing uses plain equality for both item
 * identity and content, so a changed model is seen as a different item rather than an update of
 * the old one.
 */
package com.jalvidor.settings.delegatedaccounts.delegatedinfo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Switch
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import app.listeners.GarsaVoInfoListener
import app.logging11.Logger2
import app.mvvm.AppExecutors
import app.mvvm.BaseListDataBindingAdapter
import app.ui.binding.CalendarManagementItemBinding
import app.ui.binding.ListItemTitleBinding
import app.ui.binding.ListItemTwoLinesAndIconBinding
import app.ui.binding.ListItemTwoLinesBinding
import app.ui.binding.ListItemTwoLinesRadioBtnBinding
import app.ui.binding.TwoLineListItemBinding
import com.jalvidor.email.R
import ui.listitem.BaseListItemUiModel
import ui.listitem.ListItemTwoLinesAndCheckboxUiModel
import ui.listitem.ListItemTwoLinesAndIconUiModel
import ui.listitem.ListItemTwoLinesUiModel

class GarsaVoInfoListAdapter(appExecutors: AppExecutors,
                                     /**
                                      * List row click listener.
                                      */
                                     val listener: GarsaVoInfoListener)
    : BaseListDataBindingAdapter<BaseListItemUiModel, ViewDataBinding>(
        object: DiffUtil.ItemCallback<BaseListItemUiModel>() {
            /**
             * Identity is full equality, so a model whose fields change is diffed as one removal
             * plus one insertion, not an in-place change.
             */
            override fun areItemsTheSame(oldItem: BaseListItemUiModel,
                                         newItem: BaseListItemUiModel): Boolean {
                return oldItem == newItem
            }

            /**
             * DiffUtil only asks this for pairs that areItemsTheSame already matched, so it
             * returns true for each pair it sees.
             */
            override fun areContentsTheSame(oldItem: BaseListItemUiModel,
                                            newItem: BaseListItemUiModel): Boolean {
                return oldItem == newItem
            }
        }, appExecutors) {

    private val logTag = "GarsaVoInfoListAdapter"

    /**
     * Item click listener, passes the item to [listener]
     */
    private fun bindClickListener(binding: ViewDataBinding, item: BaseListItemUiModel) {
        // Switch and checkbox rows take clicks only on the inner view with id switcher, so tapping
        // elsewhere on those rows does nothing. Every other layout takes clicks on the whole row.
        if (binding is ListItemTwoLinesRadioBtnBinding ) {

            val switcher = binding.root.findViewById<Switch>(R.id.switcher)
            switcher.setOnClickListener { view -> onSwitchClick(this, item, view) }
        } else if (binding is CalendarManagementItemBinding ) {

            val switcher = binding.root.findViewById<CheckBox>(R.id.switcher)
            switcher.setOnClickListener { view -> onCheckBoxClick(this, item, view) }
        }
        else {
            binding.root.setOnClickListener { view -> onRowClick(this, item, view) }
        }
    }

    // The view type is a layout resource id, which createBinding inflates directly. An index past
    // the end, or a null entry, falls back to the title layout. For example, with three items, i =
    // 5 yields R.layout.list_item_title.
    override fun getItemViewType(i: Int): Int {
        val item: BaseListItemUiModel? = currentList.getOrNull(i)
        return item?.layoutResId ?: R.layout.list_item_title
    }

    override fun createBinding(parent: ViewGroup, viewType: Int): ViewDataBinding {
        // It is assumed here that viewType is data binding layout resource id
        val inflater = LayoutInflater.from(parent.context)
        // attachToParent is false because RecyclerView adds the item view to the parent itself.
        return DataBindingUtil.inflate(inflater, viewType, parent, false)
    }

    // The binding class decides which model class is accepted. The title binding takes any item.
    // On a mismatch the error is logged and the binding variable is left unset, but the clickable
    // check below still runs.
    override fun bindItem(binding: ViewDataBinding, item: BaseListItemUiModel) {
        if (binding is ListItemTwoLinesAndIconBinding) {
            if (item is ListItemTwoLinesAndIconUiModel) {
                binding.model = item
            } else {
                Logger2.error(logTag, "Unsupported list UiModel: $item")
            }
        } else if (binding is ListItemTwoLinesRadioBtnBinding) {
            if (item is ListItemTwoLinesAndCheckboxUiModel) {
                binding.viewModel = item
            } else {
                Logger2.error(logTag, "Unsupported list UiModel: $item")
            }
        } else if (binding is CalendarManagementItemBinding) {
            if (item is ListItemTwoLinesAndCheckboxUiModel) {
                binding.model = item
            } else {
                Logger2.error(logTag, "Unsupported list UiModel: $item")
            }
        } else if (binding is TwoLineListItemBinding) {
            if (item is ListItemTwoLinesUiModel) {
                binding.vm = item
            } else {
                Logger2.error(logTag, "Unsupported list UiModel: $item")
            }
        } else if( binding is ListItemTwoLinesBinding) {
            if (item is ListItemTwoLinesUiModel) {
                binding.viewModel = item
            } else {
                Logger2.error(logTag, "Unsupported list UiModel: $item")
            }
        } else if (binding is ListItemTitleBinding) {
            binding.titleItem = item
        } else {
            Logger2.error(logTag, "Unsupported list layout type: $binding")
        }

        // Set on click listener
        if (DelegatedAccountListEnum.findByOrdinal(item.viewType).isClickable()) {
            // Clickability comes from the item's viewType, not from the layout, so two rows with
            // the same layout can differ in whether they react to taps.
            bindClickListener(binding, item)
        }
    }

    // The handlers take the adapter as a parameter because the companion has no adapter instance
    // of its own. All three forward the item the same way, whatever control was tapped.
    companion object {

        private fun onSwitchClick(adapter: GarsaVoInfoListAdapter, item: BaseListItemUiModel, view: View) {
            adapter.listener.onItemClick(item)
        }

        private fun onCheckBoxClick(adapter: GarsaVoInfoListAdapter, item: BaseListItemUiModel, view: View) {
            adapter.listener.onItemClick(item)
        }

        private fun onRowClick(adapter: GarsaVoInfoListAdapter, item: BaseListItemUiModel, view: View) {
            adapter.listener.onItemClick(item)
        }
    }
}
