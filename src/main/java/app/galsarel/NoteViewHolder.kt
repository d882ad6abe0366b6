/*
 * Holds the note row's text view. Unlike the cert holders, this lookup is not asserted non-null.
 */
package app.galsarel

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalvidor.email.R

class NoteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val noteText = itemView.findViewById<TextView>(R.id.cert_list_note)
}
