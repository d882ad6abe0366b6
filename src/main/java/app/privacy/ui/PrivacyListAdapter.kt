package app.privacy.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import app.privacy.PrivacyViewModel
import com.lanrilor.privacy.R

/**
 * A custom ListAdapter for displaying a list of items in the UI, such as on the device management page.
 *
 * @param context The context to get the LayoutInflater from.
 * @param listItemDetails The list of ListItemDetail data models to display.
 */
class PrivacyListAdapter(context: Context, private val listItemDetails: ArrayList<ListItemDetail>) :
    BaseAdapter() {

    private val inflater: LayoutInflater = context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * The primary constructor runs first with a new empty list. mapTo then appends into that same
     * list, which becomes listItemDetails.
     */
    constructor(context: Context, privacyViewModels: List<PrivacyViewModel>) : this(context, arrayListOf<ListItemDetail>()) {
        privacyViewModels.mapTo(listItemDetails) {
            currentRowView -> ListItemDetail(
            currentRowView.title,
            currentRowView.subTitle,
            currentRowView.permissionType,
                currentRowView.webclipsId
        )
        }
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The number of elements in the data set.
     */
    override fun getCount(): Int {
        return listItemDetails.size
    }

    /**
     * Returns the data item associated with the specified position in the data set.
     *
     * @param i The position of the item.
     * @return The data at the specified position.
     */
    override fun getItem(i: Int): Any {
        return listItemDetails[i]
    }

    /**
     * Returns the item ID associated with a specified position in the data set.
     *
     * @param i The position of the item.
     * @return The ID of the item at the specified position.
     */
    override fun getItemId(i: Int): Long {
        // The ID is just the position, so IDs are not stable if the list contents change.
        return i.toLong()
    }

    /**
     * Gets a View that displays the data at the specified position in the data set. Reuses the
     * old view when one is given.
     *
     * @param position The position of the item within the adapter's data set.
     * @param convertView The old view to reuse, if possible.
     * @param parent The parent that this view will eventually be attached to.
     * @return A View corresponding to the data at the specified position.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row is reused when given; otherwise a new one is inflated without attaching
        // it, since the list view attaches rows itself.
        val rowView = convertView ?: inflater.inflate(R.layout.list_item_detail, parent, false)
        val permissionTitle = rowView.findViewById<View>(R.id.item_title) as TextView
        val permissionSummary = rowView.findViewById<View>(R.id.item_summary) as TextView
        val permissionIcon = rowView.findViewById<View>(R.id.item_icon) as ImageView
        val divider = rowView.findViewById<View>(R.id.item_divider)

        val item = getItem(position) as ListItemDetail
        permissionTitle.text = item.title
        item.summary?.let { permissionSummary.text = it }

        // Any exception while setting the icon falls back to a transparent drawable, so a bad
        // resource does not break the row.
        try {
            val webClipsIdValue = item.webClipsId
            val permissionType = item.imageId
            // A web clip resource takes precedence over the permission type's drawable. When both
            // are null, the icon is not set.
            when {
                webClipsIdValue != null -> {
                    permissionIcon.setImageResource(webClipsIdValue)
                }
                permissionType != null -> permissionIcon.setImageResource(permissionType.drawableId)
            }
        } catch (e: Exception) {
            // Fallback to a transparent color drawable if any error occurs during resource retrieval.
            permissionIcon.setImageDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        // Hide the divider for the last item and when the list has a single item.
        divider.visibility = if (count > 1 && position < count - 1) View.VISIBLE else View.GONE

        return rowView
    }
}
