/*
 * Finds a row's container, name text and checkbox views once per holder, so binding needn't search
 * the layout again.
 */
package app.picker

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalvidor.common.ui.CheckedTextView
import com.jalvidor.email.R

class FeatureRowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Each cast throws if the view is missing or of another type.
     */
    val container = itemView.findViewById<View>(R.id.feature) as ViewGroup
    val nameView = itemView.findViewById<View>(R.id.name) as TextView
    val checkBox = itemView.findViewById<View>(com.ws1.wha.R.id.checkbox) as CheckedTextView
}
