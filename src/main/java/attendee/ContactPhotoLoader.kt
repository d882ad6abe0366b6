/*
 * Loads and clears attendee contact photos in an ImageView. Glide handles a contact's photo file
 * URI, and ContactPhotoManager handles everything else. loadPhoto prefers the file URI, cropped
 * round. It falls back to the photo manager when Glide fails or there is no URI, and without
 * contact data it just empties the view. clearPhoto undoes both paths, and it calls Glide only
 * while the view's context is still alive.
 */
package attendee

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.Drawable
import android.widget.ImageView
import annotation2.Keep2
import com.jalvidor.calendar.event.redesignedevent.AvailabilityItem
import com.jalvidor.contacts.list.ContactPhotoManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener

internal object ContactPhotoLoader {

    fun loadPhoto(
            view: ImageView,
            info: AvailabilityItem.AttendeeInfo,
            email: String?,
            displayName: String?
    ) {
        val context = view.context
        val photoManager = ContactPhotoManager.getInstance(context)

        val contactInfo = info.contactData
        if (contactInfo == null) {
            Glide.with(context).clear(view)
            view.setImageDrawable(null)
            return
        }

        val authority = contactInfo.authority
        val contactPhotoId = contactInfo.photoId
        // Ids -1 and 0 both become 0L paired with a PhotoRequest naming the contact, or the
        // caller's display name for the local organizer. For example, photoId 42 stays 42L with a
        // null request.
        val (photoId, photoRequest) = if (contactPhotoId.toInt() in arrayOf(-1, 0)) {
            0L to ContactPhotoManager.PhotoRequest(if (!info.isLocalOrganizer(email)) contactInfo.displayName else displayName, contactInfo.identifier, true)
        } else {
            contactPhotoId to null
        }

        val contactPhotoUri = contactInfo.photoFileUri
        if (contactPhotoUri != null) {
            Glide
                    .with(context)
                    .load(contactPhotoUri)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable>, isFirstResource: Boolean): Boolean {
                            // Returning true marks the failure as handled, so Glide leaves the
                            // view to the photo manager's fallback load.
                            photoManager.loadPhoto(view, authority, photoId, true, photoRequest)
                            return true
                        }

                        override fun onResourceReady(resource: Drawable, model: Any, target: com.bumptech.glide.request.target.Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                            // False lets Glide set the loaded drawable on the view as usual.
                            return false
                        }
                    })
                    // Drawn round, as the photo manager's request for this entry (isCircular).
                    .circleCrop()
                    .into(view)
            return
        }
        // Cancels any earlier Glide request on this view so it cannot later overwrite the photo
        // manager's image.
        Glide.with(context).clear(view)
        photoManager.loadPhoto(view, authority, photoId, true, photoRequest)
    }

    @Keep2
    fun isContextAlive(context: Context?): Boolean {
        // Unwraps ContextWrapper layers until an Activity is found; any other final context, such
        // as the application's base context, counts as not alive.
        return when {
            context == null -> false
            context is Activity -> !((context.isDestroyed) || (context.isFinishing))
            context is ContextWrapper -> isContextAlive(context.baseContext)
            else -> false
        }
    }

    fun clearPhoto(view: ImageView) {
        val context = view.context
        // Glide.with throws for a destroyed activity, so only the Glide clear is skipped; the
        // cancel and the null drawable still run.
        if (isContextAlive(context)) {
            Glide.with(context).clear(view)
        }
        ContactPhotoManager.getInstance(context).cancel(view)
        view.setImageDrawable(null)
    }
}
