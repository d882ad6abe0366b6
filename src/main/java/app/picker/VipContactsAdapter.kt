/*
 * Lists VIP contact strings, each row with a remove button. Tapping it drops the entry from the
 * shared list and passes it to onContactRemovedListener. Assigning contacts redraws the whole
 * list.
 */
package app.picker

import android.text.Layout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView
import com.jalvidor.email.R
import v.k1_2

class VipContactsAdapter(
    private val onContactRemovedListener: (String) -> Unit
) : RecyclerView.Adapter<VipContactsAdapter.VipContactViewHolder>() {

    /**
     * Stored by reference, so removals also change the caller's list; null shows no rows.
     */
    var contacts: MutableList<String>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = contacts?.size ?: 0

    override fun onBindViewHolder(holder: VipContactViewHolder, position: Int) {
        holder.bind(holder.getAdapterPosition())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VipContactViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.vip_contacts_item, parent, false)
        return VipContactViewHolder(view)
    }

    inner class VipContactViewHolder(
        val view: View
    ) : RecyclerView.ViewHolder(view) {

        @k1_2
        lateinit var vipContact: TextView

        fun bind(position: Int) {
            // Views are looked up again on every bind instead of being cached in the holder.
            vipContact = view.findViewById(R.id.vip_contact)!!
            view.findViewById<AppCompatImageButton>(R.id.vip_contact_remove)!!
                .setOnClickListener { removeContact() }

            // bind only runs for positions counted by getItemCount, which is zero while contacts
            // is null.
            vipContact.text = contacts!![position]

            // Uses simple line breaking instead of the TextView default, the high-quality
            // strategy.
            vipContact.breakStrategy = Layout.BREAK_STRATEGY_SIMPLE
        }

        fun removeContact() {
            // Removes the entry at the holder's current position; when contacts is null nothing is
            // removed and the listener is not called.
            contacts?.removeAt(adapterPosition)?.let { removedContact ->
                onContactRemovedListener.invoke(removedContact)
                // A full refresh rebinds every row, so each holder's position matches the
                // shortened list.
                notifyDataSetChanged()
            }
        }
    }
}
