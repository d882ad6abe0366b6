/*
 * Base RecyclerView holder that also serves as a typed ModelView.
 */
package attendee

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal abstract class BaseViewHolder<V : View, M : Any>(view: V) : RecyclerView.ViewHolder(view), ModelView<V, M>
