package healthcheck

import android.app.Activity
import android.view.View
import app.model2.Flagged
import app.model2.Frame
import com.jalvidor.email.R

/**
 * {@link RecyclerView.ViewHolder} for the ENS health check item. This class is
 * responsible for populating a view representing the health of ENS on the device.
 */
class EnsHealthViewHolder(context: Activity, itemView: View)
    : HealthCheckItemViewHolder(3, context, itemView) {

    override fun getTitleResId(): Int {
        return R.string.ens_health_checker_title
    }

    override fun getDescriptionResId(itemData: Frame): Int {
        // The cast throws for anything but a Flagged, so view type 3 must only carry Flagged data.
        val data = itemData as Flagged

        // Level -1 shows the push-disabled text only when the item is hidden. Levels 1 and 2 show
        // yellow and red, and any other level falls back to green.
        return when (data.level) {
            -1  -> {
                if (data.hidden)
                    R.string.ens_health_status_push_disabled_by_user
                else
                    R.string.ens_health_status_green
            }

            1     -> R.string.ens_health_status_yellow

            2      -> R.string.ens_health_status_red

            else                                    -> R.string.ens_health_status_green
        }
    }

    override fun isStatusHidden(itemData: Frame): Boolean {
        val data = itemData as Flagged
        // && binds tighter than ||, so this adds one case to the base rule: hidden, locked and
        // highlighted all at once.
        return super.isStatusHidden(itemData) || data.hidden && data.locked
                && data.highlighted
    }
}
