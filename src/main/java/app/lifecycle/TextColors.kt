/*
 * Returns the primary or secondary text color, resolved through ContextCompat for the given
 * context.
 */
package app.lifecycle

import android.content.Context
import androidx.core.content.ContextCompat
import com.ws1.wha.R

object TextColors {
  fun textColor(context: Context, isPrimary: Boolean) =
    if (isPrimary) ContextCompat.getColor(context, R.color.textPrimary) else ContextCompat.getColor(context, R.color.textSecondary)
}
