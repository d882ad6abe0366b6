package healthcheck

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.model2.Item2

/**
 * Base class for any health check view holder implementation.
 * Attaching binder to ViewHolder will allow to display individual health check item.
 */
abstract class HealthCheckViewHolder(val itemKind: Int, itemView: View): RecyclerView.ViewHolder(itemView) {

    /**
     * Read-only alias of itemKind; subclasses pass the same number their checker uses.
     */
    val itemType: Int
        get() = itemKind

    abstract fun bindItem(itemData: Item2)
}
