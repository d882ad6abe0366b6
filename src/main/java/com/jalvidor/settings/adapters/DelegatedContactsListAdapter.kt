package com.jalvidor.settings.adapters

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.VisibleForTesting
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.lanrilor.ui.widget.AWTextView
import com.jalvidor.contacts.model.ContactPhotoRequest
import com.jalvidor.contacts.model.DelegateContact
import com.jalvidor.contacts.photo.ContactPhotoGenerator
import com.jalvidor.email.R
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * An adapter for listing the details of all accounts, which have given the current user access as delegated viewers
 */
class DelegatedContactsListAdapter(
    private val context: Context,
    private val delegatedContacts: ArrayList<DelegateContact>,
    private val accountId: Long,
    private val fragmentManager: FragmentManager) : RecyclerView.Adapter<DelegatedContactsListAdapter.ViewHolder>() {

    /**
     * Parent job of every photo coroutine; as a SupervisorJob, one failed load does not cancel the
     * others.
     */
    val scope = SupervisorJob()
    /**
     * Main dispatcher so launched blocks may touch views; photo loads switch to Default
     * explicitly.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main + scope)

    var contactClickListener : ((DelegateContact) -> Unit)? = null

    companion object {
        @JvmStatic
        @VisibleForTesting
        fun prepare() {}
    }

    @VisibleForTesting
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Cancels pending photo loads so no image update reaches a list the adapter has left.
        scope.cancel()
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItem(holder.adapterPosition)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DelegatedContactsListAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.delegated_access_contact_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return delegatedContacts.size
    }

    /**
     * Inner so each holder can reach the adapter's list, context, listener and coroutine scope.
     */
    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        @BindView(R.id.da_contact_name)
        lateinit var delegatorName: AWTextView

        @BindView(R.id.da_contact_email)
        lateinit var delegatorEmail: AWTextView

        @BindView(R.id.da_contact_avatar)
        lateinit var photoView: ImageView

        @BindView(R.id.da_contact_sync)
        lateinit var syncLabel: AWTextView

        @VisibleForTesting
        fun bindItem(pos: Int) {
            // Runs on every bind, not only at creation, so a recycled holder rebinds the same
            // views.
            ButterKnife.bind(this, view)

            val contact = delegatedContacts.get(pos)

            delegatorName.setText(contact.getDisplayName())
            delegatorEmail.setText(contact.getEmailAddress())

            displayContactPhoto(contact)

            syncLabel.setVisibility(if (contact.isSyncEnabled()) View.VISIBLE else View.GONE)

            // The listener is read at click time, so assigning it later still takes effect; while
            // it is null, clicks do nothing.
            itemView.setOnClickListener {
                contactClickListener?.invoke(contact)
            }
        }

        /**
         * Obtain and display the contact image for a delegated contact.
         */
        private fun displayContactPhoto(delegateContact: DelegateContact) {

            // Loading starts at once on a background thread; the result is awaited on Main.
            val photo = loadContactPhotoAsync(delegateContact)

            showContactPhoto(photo)
        }

        /**
         * Sets a [Bitmap] photo as the contact image.
         *
         * @param photo Photo to be set
         */
        private fun showContactPhoto(photo: Deferred<Bitmap?>?) {

            /**
             * Sets the contact image in a coroutine.
             */
            coroutineScope.launch(Dispatchers.Main) {
                // Suspends without blocking Main until the load finishes; a null result leaves the
                // current image unchanged.
                val bitmap = photo?.await()
                if (bitmap != null) {
                    photoView.setImageDrawable(createRoundedDrawable(bitmap))
                }
            }
        }

        /**
         * Gets a rounded out drawable version of a given [Bitmap].
         *
         * @param bitmap Bitmap to get the rounded drawable of
         * @return A [RoundedBitmapDrawable] which is a rounded out version of the passed in bitmap
         */
        @VisibleForTesting
        fun createRoundedDrawable(bitmap: Bitmap): RoundedBitmapDrawable {
            val roundedDrawable = RoundedBitmapDrawableFactory.create(context.resources, bitmap)
            roundedDrawable.setAntiAlias(true)

            // Half the larger side, e.g. 60 for a 120x80 bitmap.
            roundedDrawable.cornerRadius = (Math.max(bitmap.height, bitmap.width) / 2).toFloat()
            return roundedDrawable
        }

        /**
         * Asynchronous loading for the contact photo. The result is returned as a [Deferred]
         * so it can be set by the caller whenever necessary.
         *
         * @param delegateContact contact whose photo should be loaded
         * @return a [Deferred] object holding the decoded photo [Bitmap]
         */
        @VisibleForTesting
        fun loadContactPhotoAsync(delegateContact: DelegateContact): Deferred<Bitmap?> {
            return coroutineScope.async(Dispatchers.Default) {

                val photoBytes: ByteArray? = delegateContact.getPhotoBytes()
                if (photoBytes != null) {
                    // decodeByteArray returns null for bytes it cannot decode, so the Deferred may
                    // hold null.
                    return@async BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.size)
                } else {
                    val contactPhotoSize = context.getResources()
                        .getDimensionPixelSize(R.dimen.delegated_access_contact_avatar_icon_size)
                    // Square request: width and height both use the avatar dimension in pixels.
                    val contactImageDetails: ContactPhotoRequest = ContactPhotoRequest.Sized(contactPhotoSize, contactPhotoSize, 1.0f)
                    // A placeholder is built from name and email only when the contact has no
                    // photo bytes.
                    return@async ContactPhotoGenerator(context).createDefaultPhoto(contactImageDetails, delegateContact.getDisplayName(), delegateContact.getEmailAddress())
                }
            }
        }
    }
}
