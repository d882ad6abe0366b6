/*
 * Holds the views of an authentication-cert row. Each lookup is asserted non-null, so a layout
 * missing any of these ids fails as soon as the holder is created.
 */
package app.galsarel

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalvidor.email.R

class CertViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val aliasText = itemView.findViewById<TextView>(R.id.cert_alias)!!
    val typeText = itemView.findViewById<TextView>(R.id.certificate_type)!!
    val viewInfoText = itemView.findViewById<TextView>(R.id.view_cert_info)!!
    val radioButton = itemView.findViewById<RadioButton>(R.id.auth_cert_radio_btn)!!
    val itemContainer = itemView.findViewById<View>(R.id.auth_cert_item_container)!!
}
