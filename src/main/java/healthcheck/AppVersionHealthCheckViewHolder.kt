/*
 * Gives the kind-1 row its title and a description that depends on the level, and leaves binding
 * to the shared item view holder.
 */
package healthcheck

import android.app.Activity
import android.view.View
import app.model2.Frame
import com.jalvidor.email.R

internal class AppVersionHealthCheckViewHolder(context: Activity, itemView: View) : HealthCheckItemViewHolder(1, context, itemView) {

    override fun getTitleResId(): Int {
        return R.string.app_version_checker_title
    }

    override fun getDescriptionResId(itemData: Frame): Int {
        // Level 1 picks yellow and 2 picks red, and any other level, including 0 or negative,
        // falls back to green.
        when (itemData.level) {
            1 -> return R.string.app_version_status_yellow
            2 -> return R.string.app_version_status_red
            else -> return R.string.app_version_status_green
        }
    }
}
