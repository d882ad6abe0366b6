/*
 * Shows the overall health level as a text and an icon. When indicators are enabled, both views
 * are made visible and given the level's string and a content description. The icon is green for
 * -1 and 0, yellow for 1 and red for 2. When indicators are disabled, both views are hidden.
 */
package healthcheck

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jalvidor.email.R
import com.jalvidor.email.R.id as ResourceIds
import app.healthcheck.HealthCheckStrings
import app.model2.Item2
import app.di4.AppComponent

class OverallHealthViewHolder(itemView: View) : HealthCheckViewHolder(0, itemView) {
	/**
	 * The non-null assertion makes construction throw at once if the inflated layout lacks this
	 * id.
	 */
	private val statusText = itemView.findViewById<TextView>(ResourceIds.overall_health_status_text)!!
	private val statusImage = itemView.findViewById<ImageView>(ResourceIds.overall_health_status_img)!!

	override fun bindItem(itemData: Item2) {
		// When the console's health status indicators are off (the gate HealthCheckItemViewHolder and
		// HealthCheckStrings read), both views are hidden rather than showing a status.
		if (AppComponent.getComponent().lanriLorFrameworkProfileReader.getProfile(false)?.getAppSettings()?.isHealthCheckIndicatorsEnabled() ?: true) {
			statusText.visibility = View.VISIBLE
			statusImage.visibility = View.VISIBLE

			statusText.setText(HealthCheckStrings.getHealthStringRes(itemData.level))
			statusText.contentDescription = getContentDescription(itemData.level)

			// A level outside -1..2 matches no branch, so a recycled holder keeps the icon from
			// its previous bind.
			when(itemData.level) {
				-1 -> {
					statusImage.setImageResource(R.drawable.ic_green_warning_top_level)
					return
				}
				0 -> {
					statusImage.setImageResource(R.drawable.ic_green_warning_top_level)
					return
				}
				1 -> {
					statusImage.setImageResource(R.drawable.ic_yellow_warning_top_level)
					return
				}
				2 -> {
					statusImage.setImageResource(R.drawable.ic_red_warning_top_level)
					return
				}
			}

			return
		}

		statusText.visibility = View.GONE
		statusImage.visibility = View.GONE
	}

	fun getContentDescription(status: Int): CharSequence {
		// -1 and 0 read as good, in line with the green icon; every other level, including unknown
		// ones, reads as at risk.
		return if (status == -1 || status == 0) {
			itemView.context.getString(R.string.overall_content_desc_when_health_is_good)
		} else {
			itemView.context.getString(R.string.overall_content_desc_when_health_is_at_risk)
		}
	}
}
