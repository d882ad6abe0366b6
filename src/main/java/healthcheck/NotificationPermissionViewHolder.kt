/*
 * A type 7 health item holder with a fixed title whose description is always the yellow-status
 * string, whatever the item data holds.
 */
package healthcheck

import android.app.Activity
import android.view.View
import com.jalvidor.email.R
import app.model2.Frame

class NotificationPermissionViewHolder(context: Activity, itemView: View) : HealthCheckItemViewHolder(7, context, itemView) {

	override fun getTitleResId(): Int = R.string.notifications_permission_health_checker_title

	override fun getDescriptionResId(itemData: Frame): Int = R.string.notifications_permission_health_checker_status_yellow
}
