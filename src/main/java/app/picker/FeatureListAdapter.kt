/*
 * Binds a list of feature rows to checkable RecyclerView rows, showing each name and checked state
 * and reporting taps, with the new state and row position, to an optional listener.
 */
package app.picker

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalvidor.common.ui.CheckedTextView
import com.jalvidor.email.R

class FeatureListAdapter(val data: MutableList<DebugFragmentRowInfo>, val context: Context)
    : RecyclerView.Adapter<FeatureRowHolder>() {

    /**
     * When null, taps still toggle the checkbox but are reported to no one.
     */
    var listener: OnCheckedChangeListener? = null

    override fun getItemCount(): Int {
        return data.size
    }

    fun getRow(idx: Int): DebugFragmentRowInfo? {
        // An out-of-range index gives null instead of throwing.
        return if (idx < data.size && idx >= 0) {
            data[idx]
        }
        else null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeatureRowHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.debug_fragment_features_row, parent, false)
        return FeatureRowHolder(view)
    }

    override fun onBindViewHolder(holder: FeatureRowHolder, idx: Int) {
        val row = getRow(idx)

        // A null row leaves the recycled holder showing whatever it was last bound to.
        row?.let {
            holder.nameView.text = row.name

            // Neither click handler writes back to data, so a later rebind restores row.checked
            // unless the listener changes the list.
            holder.container.setOnClickListener {
                holder.checkBox.toggle()
                listener?.onCheckedChanged(holder.checkBox.isChecked, idx)
            }

            holder.checkBox.isChecked = row.checked
            holder.checkBox.setOnClickListener {
                (it as CheckedTextView).toggle()
                listener?.onCheckedChanged((it as CheckedTextView).isChecked, idx)
            }
        }
    }
}
