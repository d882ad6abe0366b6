/*
 * Lists certificates below one fixed note row at position 0. The cert at list index n is shown at
 * position n + 1. Each cert row shows the alias, the usage labels, and either a granted label or a
 * grant button. The grant button asks the listener to choose that cert's alias. updateSelection
 * marks a cert valid by alias and redraws, which turns its button into the granted label.
 */
package app.galsarel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import annotations.Keep2
import com.jalvidor.email.R
import com.jalvidor.sdk.AliasShareHelper
import com.jalvidor.sdk.PurebredCertificateInfo

class CertInfoListAdapter(private val context: Context,
    certs: List<PurebredCertificateInfo>,
    private val listener: AppDependencies) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val certList = ArrayList<PurebredCertificateInfo>()
    private val inflater = LayoutInflater.from(context)
    /**
     * Rows placed before the certs. getItemCount adds it, so three certs give four rows.
     */
    private val headerCount = 1  // Add one for notes item

    init {
        certList.addAll(certs)
    }

    override fun getItemCount(): Int {
        return certList.size + headerCount
    }

    /**
     * Type 0 is the note row and type 1 is every cert row; onCreateViewHolder picks the layout by
     * these values.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            0
        } else {
            1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The note row is left as inflated; only cert rows are bound.
        if (getItemViewType(position) == 1) {
            bindCertItem(position, holder)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val view = inflater.inflate(R.layout.cert_info_note_item, parent, false)
            NoteViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.cert_info_list_item, parent, false)
            CertViewHolder2(view)
        }
    }

    /**
     * Takes the adapter position and reads certList at position - 1. For example, position 3 binds
     * certList[2].
     */
    @Keep2
    fun bindCertItem(position: Int, h: RecyclerView.ViewHolder) {
        // Adjust position for notes item
        val certPosition = if (position == 0) 0 else position - 1
        val cert = certList[certPosition]
        val w = h as CertViewHolder2
        w.aliasText.text = cert.aliasName
        w.typeText.text = context.resources
            .getString(R.string.cert_type_format, formatCertTypes(cert))
        w.viewInfoText.setOnClickListener {
            listener.showCertificate(cert.certificate)
        }

        // Both branches set both views because holders are reused. Otherwise a row recycled from a
        // valid cert could keep showing the granted label.
        if (cert.isStatusValid) {
            w.grantedText.visibility = View.VISIBLE
            w.grantButton.visibility = View.GONE
        } else {
            w.grantedText.visibility = View.GONE
            w.grantButton.visibility = View.VISIBLE
            // The click handler is set only while the button is visible; on valid rows it stays
            // hidden.
            w.grantButton.setOnClickListener { listener.chooseAlias(cert) }
        }
    }

    /**
     * Same rules as the other adapter: fixed label order, a separator only after existing text,
     * and an empty string when no usage flag is set.
     */
    @Keep2
    fun formatCertTypes(certInfo: PurebredCertificateInfo): String {
        val desc = StringBuilder()
        if (certInfo.isSigningUsage) {
            desc.append(context.resources.getString(R.string.cert_type_cba))
        }
        if (certInfo.isEncryptionUsage) {
            if (desc.isNotEmpty()) {
                desc.append(", ")
            }
            desc.append(context.resources.getString(R.string.cert_type_encryption))
        }
        if (certInfo.isSmimeUsage) {
            if (desc.isNotEmpty()) {
                desc.append(", ")
            }
            desc.append(context.resources.getString(R.string.cert_type_signing))
        }

        return desc.toString()
    }

    /**
     * Marks the cert with the given alias as valid and refreshes the list
     */
    fun updateSelection(alias: String?) {
        // Only the first cert with that alias is changed. If none matches, the list still redraws
        // with nothing changed.
        certList.firstOrNull { it.aliasName == alias }
            ?.status = AliasShareHelper.validStatus()
        notifyDataSetChanged()
    }
}
