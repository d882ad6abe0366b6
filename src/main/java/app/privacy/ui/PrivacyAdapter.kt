/*
 * Shows a fixed list of AWPrivacyData entries as RecyclerView rows, each backed by a
 * PrivacyDataBinding. onCreateViewHolder inflates a row binding and onBindViewHolder hands the
 * item and its position to the holder, which fills the views and sends taps to the optional
 * listener. isWebViewWithoutLink decides both the label's link handling and whether the row itself
 * is enabled.
 */
package app.privacy.ui

import android.text.Html
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.privacy.binding.PrivacyDataBinding
import com.lanrilor.privacy.ui.AWPrivacyData
import com.lanrilor.privacy.ui.AWPrivacyFragmentsType

class PrivacyAdapter(
    private val items: List<AWPrivacyData>,
    private val listener: PrivacyItemListener?
) : RecyclerView.Adapter<PrivacyAdapter.PrivacyViewHolder>() {

    /**
     * True only for a webview-type entry whose summary is null or empty.
     */
    fun isWebViewWithoutLink(awPrivacyData: AWPrivacyData): Boolean {
        return awPrivacyData.fragmentsType == AWPrivacyFragmentsType.WEBVIEW_FRAGMENT &&
                TextUtils.isEmpty(awPrivacyData.summary)
    }

    inner class PrivacyViewHolder(val binding: PrivacyDataBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(awPrivacyData: AWPrivacyData, position: Int) {
            binding.setData(awPrivacyData)

            binding.valueView.typeface = awPrivacyData.typeface

            // A null or empty description hides the label entirely; otherwise it is rendered as
            // HTML.
            if (!awPrivacyData.description.isNullOrEmpty()) {
                // Only webview entries without a summary get tappable links in the label; every
                // other row clears both settings, because a recycled holder may keep them from an
                // earlier item.
                if (isWebViewWithoutLink(awPrivacyData)) {
                    binding.labelView.linksClickable = true
                    binding.labelView.movementMethod = LinkMovementMethod.getInstance()
                } else {
                    binding.labelView.linksClickable = false
                    binding.labelView.movementMethod = null
                }

                @Suppress("DEPRECATION")
                binding.labelView.text = Html.fromHtml(awPrivacyData.description)
                binding.labelView.visibility = View.VISIBLE
            } else {
                binding.labelView.visibility = View.GONE
            }

            binding.root.isEnabled = !isWebViewWithoutLink(awPrivacyData)

            // The divider is hidden on the last item only
            binding.mainView.visibility = if (position == (items.size - 1)) View.GONE else View.VISIBLE

            binding.root.setOnClickListener {
                // The position is read at tap time, not at bind time, so a row that has moved
                // still reports its current index. NO_POSITION means the row is no longer bound,
                // and the tap is ignored.
                val currentPosition = bindingAdapterPosition
                if (currentPosition != RecyclerView.NO_POSITION) {
                    listener?.navigateTo(items[currentPosition], currentPosition)
                }
            }

            // Applies the bound values right away, so the row is drawn with this item's data in
            // the current layout pass.
            binding.executePendingBindings()
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrivacyViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = PrivacyDataBinding.inflate(inflater, parent, false)
        return PrivacyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PrivacyViewHolder, position: Int) {
        holder.bind(items[position], position)
    }
}
