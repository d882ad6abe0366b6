package app.mvvm

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * Generalist [RecyclerView.ViewHolder] that uses the data
 * [binding] automatically passed along from [BaseListDataBindingAdapter.onCreateViewHolder].
 *
 * @constructor generalist data binding normal ViewHolder.
 */
class BindingViewHolder<out T : ViewDataBinding>(val binding: T)
  : RecyclerView.ViewHolder(binding.root)
