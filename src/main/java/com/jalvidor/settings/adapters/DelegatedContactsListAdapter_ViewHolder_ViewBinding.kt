/*
 * Fills the four view fields of a delegated-contact row holder from its item view, and later drops
 * the reference to that holder. The constructor looks up each view by id and assigns it straight
 * into the target's lateinit fields. unbind may be called once, since a second call throws.
 */
package com.jalvidor.settings.adapters

import android.view.View
import android.widget.ImageView
import androidx.annotation.UiThread
import butterknife.Unbinder
import butterknife.internal.Utils
import com.lanrilor.ui.widget.AWTextView
import com.jalvidor.email.R

/**
 * ButterKnife view binder for [DelegatedContactsListAdapter.ViewHolder]
 */
class `DelegatedContactsListAdapter$ViewHolder_ViewBinding` @UiThread constructor(
    target: DelegatedContactsListAdapter.ViewHolder,
    source: View
) : Unbinder {
    private var target: DelegatedContactsListAdapter.ViewHolder? = target

    init {

        // The quoted text names the field in the error ButterKnife raises when the id is missing
        // or the view has another type.
        target.delegatorName = Utils.findRequiredViewAsType(
            source,
            R.id.da_contact_name, "field 'delegatorName'", AWTextView::class.java
        )
        target.delegatorEmail = Utils.findRequiredViewAsType(
            source,
            R.id.da_contact_email, "field 'delegatorEmail'", AWTextView::class.java
        )
        target.photoView = Utils.findRequiredViewAsType(
            source,
            R.id.da_contact_avatar, "field 'photoView'", ImageView::class.java
        )
        target.syncLabel = Utils.findRequiredViewAsType(
            source,
            R.id.da_contact_sync, "field 'syncLabel'", AWTextView::class.java
        )
    }

    override fun unbind() {
        val target = this.target ?: throw IllegalStateException("Bindings already cleared.")

        this.target = null
    }
}
