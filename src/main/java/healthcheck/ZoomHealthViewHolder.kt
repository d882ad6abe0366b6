package healthcheck

import android.app.Activity
import android.view.View
import app.model2.Frame
import com.jalvidor.email.R

/**
 * {@link RecyclerView.ViewHolder} for the Zoom health check item. This class is
 * responsible for populating a view representing the Zoom health status.
 */
class ZoomHealthViewHolder(context: Activity, itemView: View)
    : HealthCheckItemViewHolder(6, context, itemView) {

    /**
     * HealthCheckAdapter creates this holder for view type 6.
     */
    override fun getTitleResId(): Int {
        return R.string.zoom_health_checker_title
    }

    /**
     * itemData is not read, so the description stays fixed whatever status is reported.
     */
    override fun getDescriptionResId(itemData: Frame): Int {
        // The status is always reported as red
        return R.string.zoom_health_status_red
    }
}
