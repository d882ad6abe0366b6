/*
 * Shows link entries as clickable tiles in a RecyclerView, each entry being a title and a URL
 * joined by LINK_SEPARATOR. onCreateViewHolder inflates the tile layout and onBindViewHolder hands
 * the entry and the shared onLinkClicked callback to LinkViewHolder.bind. bind splits the entry,
 * fills or hides the title and URL views, and sets the tile's click listener to report the URL.
 */
package cards.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.log2.Logger2
import app.log2.VisionLogger.Companion.e
import com.lanrilor.pelmetra.core.R
import v.k1_2

class LinksTileAdapter(@get:k1_2 val data: List<String>, @get:k1_2 val onLinkClicked: (String) -> Unit): RecyclerView.Adapter<LinksTileAdapter.LinkViewHolder>() {

    companion object {
        const val TAG = "LinksTileAdapter"
        /**
         * Joins title and URL inside one data entry, so "Docs" + LINK_SEPARATOR + "u" splits into
         * ["Docs", "u"].
         */
        const val LINK_SEPARATOR = "@\$--$@"
    }

    /** Returns the total number of items in the data set held by the adapter. */
    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: LinkViewHolder, position: Int) {
        holder.bind(data[position], onLinkClicked)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LinkViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.link_tile_item, parent, false)
        return LinkViewHolder(view)
    }

    /**
     * A simple view holder for the [LinksTileAdapter].
     */
    inner class LinkViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        private var titleIndex = 0
        private val urlIndex = 1

        var titleView: TextView = itemView.findViewById(R.id.link_title)
        var urlView: TextView = itemView.findViewById(R.id.link_url)

        fun bind(itemData: String, onLinkClicked: (String) -> Unit) {
            val list = itemData.split(LINK_SEPARATOR)
            // With no separator the list holds just the whole string; with two or more separators,
            // list[0] is only the text before the first one.
            if (list.size != 2) {
                Logger2.e(TAG, "Split of titleAndUrl has size: ${list.size}")
                urlView.text = list[0]
                titleView.visibility = View.GONE
                itemView.setOnClickListener {
                    onLinkClicked(list[0])
                }
                return
            }

            if (!list[titleIndex].isBlank()) {
                titleView.text = list[titleIndex]
            } else {
                titleView.visibility = View.GONE
            }

            if (!list[urlIndex].isBlank()) {
                urlView.text = list[urlIndex]
            } else {
                urlView.visibility = View.GONE
            }

            // The URL is passed even when blank, although its view was hidden above.
            itemView.setOnClickListener {
                onLinkClicked(list[urlIndex])
            }
        }
    }

}
