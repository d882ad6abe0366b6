/*
 * Renders the kind-5 Simple item into the item view, which must be a TextView. It shows the
 * policies title, plus a watermark line when the item is checked.
 */
package healthcheck

import android.content.Context
import android.view.View
import android.widget.TextView
import app.model2.Item2
import app.model2.Simple
import com.jalvidor.email.R

class PoliciesHealthCheckViewHolder(val context: Context, itemView: View) : HealthCheckViewHolder(5, itemView) {

    override fun bindItem(itemData: Item2) {
        // Any other item type throws instead of binding nothing, so a holder wired to the wrong
        // kind fails at once.
        if (itemData !is Simple) {
            throw IllegalArgumentException("Data must be of PoliciesHealthCheckItemData type.")
        }
        val description = StringBuilder(context.getString(R.string.health_check_policies_title))
        if (itemData.checked) {
            description.append("\n")
            description.append(context.getString(R.string.health_check_policy_watermark_enabled))
        }
        (itemView as TextView).text = description.toString()
    }
}
