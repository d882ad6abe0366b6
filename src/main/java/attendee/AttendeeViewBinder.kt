/*
 * Fills one attendee row's name, secondary text, status icon and round contact photo from a single
 * AttendeeItem. bind reads all of these from the item's info, passing the account type and display
 * name along. unbind hands the photo view back to ContactPhotoLoader, which cancels its pending
 * loads and empties it, so a recycled row starts blank.
 */
package attendee

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat

internal class AttendeeViewBinder(
        private val nameView: TextView,
        private val emailView: TextView,
        private val statusView: ImageView,
        private val profileView: ImageView
) {

    fun bind(model: AttendeeItem) {
        val context = nameView.context
        val info = model.info

        nameView.text = info.getDisplayNameOrDefault(context, model.accountType, model.displayName)
        emailView.text = info.getDisplayName(context, model.accountType)

        statusView.setImageDrawable(ContextCompat.getDrawable(context, info.iconResId))

        ContactPhotoLoader.loadPhoto(profileView, info, model.accountType, model.displayName)
    }

    fun unbind() {
        ContactPhotoLoader.clearPhoto(profileView)
    }
}
