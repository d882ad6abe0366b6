/*
 * Gives the kind-8 throttling row its title and one description for every level, while the shared
 * holder's icon and action still vary with the item.
 */
package healthcheck

import android.app.Activity
import android.view.View
import app.model2.Frame
import com.jalvidor.email.R

class ThrottlingHealthCheckViewHolder(context: Activity, itemView: View) : HealthCheckItemViewHolder(8, context, itemView) {

    override fun getTitleResId(): Int {
        return R.string.throttling_health_checker_title
    }

    override fun getDescriptionResId(itemData: Frame): Int {
        return R.string.throttling_health_checker_description
    }

}
