/*
 * RecyclerView adapter listing VIP contact strings, each row with a remove button. The list starts
 * null, which shows no rows. Removing a row deletes the entry from that same list, passes the
 * removed string to the constructor callback and redraws all rows.
 */
package com.jalvidor.settings.adapters

import android.text.Layout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.jalvidor.email.R
import com.google.android.gms.common.util.PlatformVersion

class VipContactListAdapter(
    private var onContactRemovedListener: (String) -> Unit
) : RecyclerView.Adapter<VipContactListAdapter.ViewHolder>() {

    var vipContacts: MutableList<String>? = null
        set(value) {
            field = value
            // Redraws every row so the view matches the new or cleared list.
            notifyDataSetChanged()
        }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItem(holder.adapterPosition)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VipContactListAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.vip_contacts_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return vipContacts?.size ?: 0
    }


    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        @BindView(R.id.vip_contact)
        lateinit var vipContact: TextView

        fun bindItem(pos: Int) {
            ButterKnife.bind(this, view)

            // The list cannot be null here, since a null list gives a count of zero and no row is
            // ever bound.
            vipContact.text = vipContacts!![pos]

            if (PlatformVersion.isAtLeastM()) vipContact.breakStrategy = Layout.BREAK_STRATEGY_SIMPLE
        }

        @OnClick(R.id.vip_contact_remove)
        fun removeVipContact() {
            // With a null list nothing is removed and the callback does not run.
            val contactToBeRemoved = vipContacts?.removeAt(adapterPosition)
            contactToBeRemoved?.let {
                onContactRemovedListener.invoke(it)
                notifyDataSetChanged()
            }
        }

    }
}
