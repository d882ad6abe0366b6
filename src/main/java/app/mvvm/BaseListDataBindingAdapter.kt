package app.mvvm

import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

/**
 * Abstract generic base for implementing
 * [ListAdapter] adapters whose items are shown through a data binding.
 */
abstract class BaseListDataBindingAdapter<T, V : ViewDataBinding> constructor(
  diffCallback: DiffUtil.ItemCallback<T>,
  appExecutors: AppExecutors,
) :
  ListAdapter<T, BindingViewHolder<V>>(
    AsyncDifferConfig.Builder(diffCallback)
      .setBackgroundThreadExecutor(appExecutors.diskIO)
      .build()
  ) {

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): BindingViewHolder<V> {
    // The binding's root becomes the view holder's itemView.
    return BindingViewHolder(createBinding(parent, viewType));
  }

  /**
   * Creates the data binding for a new view holder.
   */
  abstract fun createBinding(parent: ViewGroup, viewType: Int): V

  override fun onBindViewHolder(holder: BindingViewHolder<V>, position: Int) {
    // Item diffing runs on the single diskIO thread, so it waits behind any queued disk work.
    val item = getItem(position)

    // A null item leaves the previous binding values in place.
    if (item != null) {
      bindItem(holder.binding, item)
    }

    // Applies bindings now, not on the next frame, so the row is measured with current data.
    holder.binding.executePendingBindings()
  }

  /**
   * Override with actual binding for [item] onto the data [viewBinding].
   */
  @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
  abstract fun bindItem(viewBinding: V, item: T)
}
