/*
 * Adapts a HealthCheckItemList to a RecyclerView. Each item's code serves as both its stable id
 * and its view type, so onCreateViewHolder picks the layout and holder class from the code. Codes
 * 0 to 8 are handled, and any other code throws. updateItemView and removeItemView change the
 * shared list first and then notify using the index it returns, which keeps rows and data in step.
 */
package healthcheck

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import annotation2.Keep
import app.model2.Item2
import com.jalvidor.email.R

/**
 * {@link RecyclerView.Adapter} used to display {@link HealthCheckFragment}.
 */
@Keep
class HealthCheckAdapter(private val activity: Activity, private val dataList: HealthCheckItemList)
    : RecyclerView.Adapter<HealthCheckViewHolder>() {

    private val inflater = LayoutInflater.from(activity)

    init {
        // Stable ids come from getItemId returning the item code, so the list must never hold two
        // items with the same code.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return dataList.getSize()
    }

    override fun getItemId(position: Int): Long {
        return dataList.getItem(position).code.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // Returning the code as the view type ties each item code to exactly one holder class
        // below.
        return dataList.getItem(position).code
    }

    override fun onBindViewHolder(holder: HealthCheckViewHolder, position: Int) {
        holder.bindItem(dataList.getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HealthCheckViewHolder {
        return when (viewType) {
            // Code 0 uses the overall status layout, codes 4 and 5 share the restrictions layout,
            // and the remaining codes share health_checker_item_view.
            0 -> {
                val view =
                    inflater.inflate(R.layout.overall_health_status_item_view, parent, false)
                OverallHealthViewHolder(view)
            }

            1 -> {
                val view = inflater.inflate(R.layout.health_checker_item_view, parent, false)
                AppVersionHealthCheckViewHolder(activity, view)
            }

            2 -> {
                val view = inflater.inflate(R.layout.health_checker_item_view, parent, false)
                SyncHealthCheckViewHolder(activity, view)
            }

            3 -> {
                val view = inflater.inflate(R.layout.health_checker_item_view, parent, false)
                EnsHealthViewHolder(activity, view)
            }

            4 -> {
                val view =
                    inflater.inflate(R.layout.restrictions_and_policies_item_view, parent, false)
                RestrictionsHealthCheckViewHolder(activity, view)
            }

            5 -> {
                val view =
                    inflater.inflate(R.layout.restrictions_and_policies_item_view, parent, false)
                PoliciesHealthCheckViewHolder(activity, view)
            }

            6 -> {
                val view = inflater.inflate(R.layout.health_checker_item_view, parent, false)
                ZoomHealthViewHolder(activity, view)
            }

            7 -> {
                val view = inflater.inflate(R.layout.health_checker_item_view, parent, false)
                NotificationPermissionViewHolder(activity, view)
            }

            8 -> {
                val view = inflater.inflate(R.layout.health_checker_item_view, parent, false)
                ThrottlingHealthCheckViewHolder(activity, view)
            }

            else -> throw IllegalArgumentException("Unknown view type.")
        }
    }

    /**
     * Updates the data list with a new item or it replaces the data of an existing equal item
     * and notifies the adapter that the items have changed and need to be rebound.
     * @param data [Item2] added or changed.
     */
    @Keep
    fun updateItemView(data: Item2) {
        // On a replace, addOrReplaceItem returns the existing index; on an insert, it returns the
        // item's position after the list is re-sorted by priority.
        val index = dataList.addOrReplaceItem(data)
        if (index != -1) {
            notifyItemChanged(index)
        } else {
            notifyItemInserted(index)
        }
    }

    /**
     * Removes item from the data list and notifies that it was removed from its index position.
     * @param data [Item2] to remove.
     */
    @Keep
    fun removeItemView(data: Item2) {
        // removeItem returns -1 when no equal item exists, and in that case nothing is notified.
        val index = dataList.removeItem(data)
        if (index != -1) {
            notifyItemRemoved(index)
        }
    }
}
