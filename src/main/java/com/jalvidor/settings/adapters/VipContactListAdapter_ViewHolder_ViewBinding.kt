/*
 * Binds a VIP contact row holder to its views. The constructor assigns the contact text view and
 * routes clicks on the remove view to removeVipContact. unbind detaches that click listener, drops
 * both references, and throws if it is called twice.
 */
package com.jalvidor.settings.adapters

import android.view.View
import android.widget.TextView
import androidx.annotation.UiThread
import butterknife.Unbinder
import butterknife.internal.DebouncingOnClickListener
import butterknife.internal.Utils
import com.jalvidor.email.R

/**
 * ButterKnife view binder for [VipContactListAdapter.ViewHolder]
 */
class `VipContactListAdapter$ViewHolder_ViewBinding` @UiThread constructor(
    target: VipContactListAdapter.ViewHolder,
    source: View
) : Unbinder {
    private var target: VipContactListAdapter.ViewHolder? = target

    private var removeView: View? = null

    init {

        target.vipContact = Utils.findRequiredViewAsType(
            source,
            R.id.vip_contact, "field 'vipContact'", TextView::class.java
        )
        removeView = Utils.findRequiredView(source, R.id.vip_contact_remove, "method 'removeVipContact'")
        // The debouncing listener drops repeat clicks until the main thread re-enables it, so a
        // quick double tap removes one row.
        removeView!!.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(view: View) {
                target.removeVipContact()
            }
        })
    }

    override fun unbind() {
        val target = this.target ?: throw IllegalStateException("Bindings already cleared.")

        this.target = null

        removeView!!.setOnClickListener(null)
        removeView = null
    }


}
