package app.galsarel

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalvidor.email.R

/**
 * Looks up the row views once per row. Every id must exist in the row layout, or construction
 * throws, since the fields are non-null.
 */
internal class CertViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /** Text field that displays the cert alias  */
    val aliasText: TextView = itemView.findViewById(R.id.cert_alias)

    /** Text field to display the cert type  */
    val typeText: TextView = itemView.findViewById(R.id.certificate_type)

    /** Display the granted status to the user  */
    val grantedText: TextView = itemView.findViewById(R.id.granted_text)

    /** View the certificate detail  */
    val viewInfoText: TextView = itemView.findViewById(R.id.view_cert_info)

    /** Button to grant access to the cert  */
    val grantButton: Button = itemView.findViewById(R.id.grant_access_btn)

}
