/*
 * Gives the kind-2 sync row its title and a description that depends on the level. The shared item
 * view holder does the binding and supplies the action button and status icon.
 */
package healthcheck

import android.app.Activity
import android.view.View
import app.model2.Frame
import com.jalvidor.email.R

internal class SyncHealthCheckViewHolder(context: Activity, itemView: View): HealthCheckItemViewHolder(2, context, itemView) {

    override fun getTitleResId(): Int {
        return R.string.sync_health_checker_title
    }

    override fun getDescriptionResId(itemData: Frame): Int {
        // Level 1 picks yellow and 2 picks red, and any other level falls back to green.
        when (itemData.level) {
            1 -> return R.string.sync_health_status_yellow
            2 -> return R.string.sync_health_status_red
            else -> return R.string.sync_health_status_green
        }
    }

}
