package healthcheck

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import app.di4.AppComponent
import app.health.HealthAction
import app.model2.Frame
import app.model2.Item2
import com.jalvidor.email.R

/**
 * Base class for Health Check item view holders. The general appearance and behavior of all
 * health checkers are the same. Every individual health check item only provides title-id and
 * description specifics. Class is responsible for binding all attributes and
 * setting/showing/hiding proper values.
 */
abstract class HealthCheckItemViewHolder(kind: Int, private val context: Activity, itemView: View)
        : HealthCheckViewHolder(kind, itemView) {

    /**
     * Views are looked up once per holder, so the layout must contain all four ids.
     */
    private val titleView = itemView.findViewById<TextView>(R.id.health_check_item_title)!!
    private val descriptionView = itemView.findViewById<TextView>(R.id.health_check_item_description)!!
    private val statusImage = itemView.findViewById<ImageView>(R.id.health_check_item_status_img)!!
    private val actionButton = itemView.findViewById<Button>(R.id.health_check_item_action_btn)!!

    override fun bindItem(itemData: Item2) {
        if (itemData !is Frame) {
            throw IllegalArgumentException("Should be an individual health check item view.")
        }

        titleView.text = context.getString(getTitleResId())
        // Only the first action in tags is considered.
        bindAction(itemData.tags, itemData)
        descriptionView.text = context.getString(getDescriptionResId(itemData))
        bindStatusIcon(itemData)
    }

    private fun bindAction(list: List<HealthAction>?, itemData: Item2) {
        // The button shows only when the first action allows it for the item's level; otherwise it
        // takes no space.
        if (list != null && !list.isEmpty() && list[0].shouldShow(itemData.level)) {
            actionButton.visibility = View.VISIBLE
            actionButton.text = context.getString(list[0].labelRes)
            actionButton.setOnClickListener { list[0].perform() }
        } else {
            actionButton.visibility = View.GONE
        }
    }

    private fun bindStatusIcon(itemData: Frame) {
        // The icon needs both a visible status and the global status-icon setting. Level 1 is
        // yellow, 2 is red, and anything else is green.
        if (!isStatusHidden(itemData)
                && (AppComponent.getComponent().lanriLorFrameworkProfileReader.getProfile(false)?.getAppSettings()?.isHealthCheckIndicatorsEnabled() ?: true)) {
            statusImage.visibility = View.VISIBLE
            when (itemData.level) {
                1 ->
                        statusImage.setImageResource(R.drawable.ic_health_check_status_yellow)
                2 ->
                        statusImage.setImageResource(R.drawable.ic_alert_red)
                else ->
                        statusImage.setImageResource(R.drawable.ic_health_check_status_green)
            }
        } else {
            statusImage.visibility = View.GONE
        }
    }

    @v.i_2
    protected open fun isStatusHidden(itemData: Frame): Boolean {
        // A size of 0 or -1 hides the status icon; subclasses may override this.
        return itemData.size == 0 || itemData.size == -1
    }

    /**
     * String resource id of the item's title
     */
    @StringRes
    protected abstract fun getTitleResId() : Int

    /**
     * String resource id of the item's description for the given data
     */
    @StringRes
    protected abstract fun getDescriptionResId(itemData: Frame) : Int
}
