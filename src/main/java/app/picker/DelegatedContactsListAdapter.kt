/*
 * Shows delegated contacts in a RecyclerView, each row with two text fields, a sync marker and an
 * avatar, and reports row taps through onDelegateClick. Avatars load in two stages inside one
 * coroutine on the main thread. First a stored image or a generated letter tile is built on the
 * background dispatcher and shown rounded. Then, if the account's MS Graph user photo is found,
 * Glide loads it over that first avatar. All loads share one SupervisorJob, which is cancelled
 * when the adapter is detached from its RecyclerView.
 */
package app.picker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.core.net.toUri
import androidx.recyclerview.widget.RecyclerView
import app.contacts.MSGraphUserPhotoLoader
import app.logging11.Logger2 as Logger
import app.ui.binding.GarsaVoContactListItemBinding as SelectedObjectList
import com.lanrilor.ui.widget.AWTextView
import com.jalvidor.email.R
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.unified.photomanager.LetterTileProvider
import com.jalvidor.unified.ui.BitmapLoader
import com.jalvidor.unified.ui.DelegatorListItem
import com.bumptech.glide.Glide
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import v.k1_2

class DelegatedContactsListAdapter(
    private val context: Context,
    private val delegatedContacts: ArrayList<DelegatorListItem>,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : RecyclerView.Adapter<DelegatedContactsListAdapter.ViewHolder>() {

    /**
     * Set by the owner; while it is null, tapping a row does nothing.
     */
    var onDelegateClick: ((DelegatorListItem) -> Unit)? = null

    /**
     * A SupervisorJob keeps one failing avatar load from cancelling the loads of other rows.
     */
    @k1_2
    val job = SupervisorJob()

    // Scope per i lanci di coroutine, associato al job e a Dispatchers.Main
    private val scope = CoroutineScope(
        Dispatchers.Main + job
    )
    companion object {
        const val TAG = "DelegatedContactsListAdapter"
    }

    override fun getItemCount(): Int {
        return delegatedContacts.size
    }

    @k1_2
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Stops avatar loads that are still running so they don't touch views after detach;
        // coroutines launched in scope after this are cancelled at once.
        job.cancel()
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Uses the holder's current adapter position rather than the position passed in.
        holder.bind(holder.getAdapterPosition())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val dataBinding = SelectedObjectList.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(dataBinding)
    }

    inner class ViewHolder(vb: SelectedObjectList) :
        RecyclerView.ViewHolder(vb.root) {

        val nameText: AWTextView = vb.daContactName
        val emailText: AWTextView = vb.daContactEmail
        val avatarView: ImageView = vb.daContactAvatar
        val syncView: AWTextView = vb.daContactSync

        @k1_2
        fun bind(position: Int) {
            val delegateContact: DelegatorListItem = delegatedContacts[position]
            nameText.text = delegateContact.accountEmail
            emailText.text = delegateContact.displayName
            setPhoto(delegateContact)
            // GONE rather than INVISIBLE, so the row gives up the marker's space when the item is
            // not synced.
            syncView.visibility = if (delegateContact.sync) View.VISIBLE else View.GONE

            itemView.setOnClickListener {
                onDelegateClick?.invoke(delegateContact)
            }
        }



        @k1_2
        fun setPhoto(delegateContact: DelegatorListItem) {
            // Runs on Main so that applyBitmap and Glide touch the views on the UI thread; only
            // decoding and the account lookup move to dispatcher.
            scope.launch {
                try {
                    val bitmap = withContext(dispatcher) {
                        loadBitmap(delegateContact)
                    }
                    // The local image is shown first, so the row has an avatar while the network
                    // photo is fetched.
                    applyBitmap(bitmap)

                    loadMSGraphPhoto(delegateContact)
                } catch (e: Exception) {
                    // Errors from either stage are only logged, and whatever avatar was already
                    // set stays in place.
                    Logger.error(TAG, "Failed to load photo: ${e.message}", e)
                }
            }
        }

        @k1_2
        fun loadBitmap(delegateContact: DelegatorListItem): Bitmap? {
            // Stored image bytes take priority over a generated letter tile.
            val keyData = delegateContact.keyData
            if (keyData != null) {
                // Returns null if the bytes can't be decoded, and applyBitmap then leaves the
                // avatar unchanged.
                return BitmapFactory.decodeByteArray(keyData, 0, keyData.size)
            }
            val size = context.resources.getDimensionPixelSize(
                R.dimen.delegated_access_contact_avatar_icon_size
            )
            // A square tile at scale 1.0f, sized from the avatar dimension resource.
            val imageDimens = BitmapLoader.ImageDimens(size, size, 1.0f)
            return LetterTileProvider(context).getLetterTile(
                imageDimens,
                delegateContact.displayName,
                delegateContact.accountEmail
            )
        }

        @k1_2
        suspend fun loadMSGraphPhoto(delegateContact: DelegatorListItem) {
            val name = delegateContact.displayName
            // The lookup runs on dispatcher because it reads the account provider; the email is
            // null when no account matches the id.
            val accountEmail = withContext(dispatcher) {
                Account.findById(context, delegateContact.accountId)?.emailAddressValue
            }
            val msGraphPhoto = MSGraphUserPhotoLoader.loadMSGraphUserPhotoSuspend(context, accountEmail, name)
            // With no photo or no file URI the method ends here, and the local avatar stays.
            val photoUri = msGraphPhoto?.photoFileUri ?: return
            // circleCrop matches the round shape that createRoundedDrawable gives the local
            // avatar.
            Glide.with(avatarView.context)
                .load(photoUri.toUri())
                .circleCrop()
                .into(avatarView)
        }

        @k1_2
        fun applyBitmap(bitmap: Bitmap?) {
            if (bitmap != null) {
                val roundDrawable = createRoundedDrawable(bitmap)
                avatarView.setImageDrawable(roundDrawable)
            }
        }

        @k1_2
        fun createRoundedDrawable(bitmap: Bitmap): RoundedBitmapDrawable =
            RoundedBitmapDrawableFactory.create(context.resources, bitmap).apply {
                setAntiAlias(true)
                // Half the longer side makes a square bitmap a circle; for example, 96 by 96 gives
                // a radius of 48.
                cornerRadius = (maxOf(bitmap.height, bitmap.width) / 2).toFloat()
            }
    }
}
