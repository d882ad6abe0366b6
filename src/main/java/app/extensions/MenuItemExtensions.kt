/*
 * Styles menu items: tintTitle recolours the whole title with the theme text colour, and
 * bindClickListener makes an ImageView action view show the item's icon and forward clicks to the
 * activity.
 */
package app.extensions

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableStringBuilder
import android.view.MenuItem
import android.widget.ImageView
import androidx.appcompat.widget.TooltipCompat
import app.lifecycle.TextColors
import app.lifecycle.UiUtils
import com.jalvidor.unified.ui.AnalyticsActivity

fun MenuItem.tintTitle(context: Context, isDarkMode: Boolean) {
    // A null title leaves the item unchanged.
    title?.let {
        val spannableStringBuilder = SpannableStringBuilder(it)
        UiUtils.setSpanColor(
            spannableStringBuilder, 0, it.length,
            TextColors.textColor(context, isDarkMode)
        )
        title = spannableStringBuilder
    }
}

@SuppressLint("RestrictedApi")
fun MenuItem.bindClickListener(activity: AnalyticsActivity) {
    val view = actionView
    if (view is ImageView) {
        view.contentDescription = title
        view.setImageDrawable(icon)
        // Clicks are routed to onOptionsItemSelected as if chosen from the menu; the tooltip is
        // set only after the first click.
        view.setOnClickListener {
            activity.onOptionsItemSelected(this)
            TooltipCompat.setTooltipText(view, title)
        }
    }
}
