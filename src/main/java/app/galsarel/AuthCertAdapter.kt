/*
 * Shows certificates as single-choice rows. The adapter copies the given list and binds each row's
 * alias and a comma-joined usage label. It checks the radio button whose alias equals
 * selectedAlias. Tapping a row stores that alias, reports the certificate to the listener and
 * redraws every row, so only the new choice stays checked.
 */
package app.galsarel

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import annotations.Keep2
import com.jalvidor.email.R
import com.jalvidor.sdk.PurebredCertificateInfo

class AuthCertAdapter(private val context: Context,
                      certs: List<PurebredCertificateInfo>,
                      private val listener: CertSelectionListener,
                      var selectedAlias: String?) :
    RecyclerView.Adapter<CertViewHolder>() {

    /**
     * A separate list, so adding to or removing from the caller's list does not change the rows.
     */
    private val certList = ArrayList<PurebredCertificateInfo>()
    private val inflater = LayoutInflater.from(context)

    init {
        certList.addAll(certs)
    }

    override fun getItemCount(): Int {
        return certList.size
    }

    /**
     * Joins the usage labels in a fixed order: signing, then encryption, then S/MIME. A separator
     * goes in only when text already exists, so a cert with only encryption usage gets one label
     * with no leading comma. A cert with no usage flags gets an empty string.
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

    override fun onBindViewHolder(holder: CertViewHolder, position: Int) {
        val certInfo = certList[position]
        holder.aliasText.text = certInfo.aliasName
        holder.typeText.text = context.resources
            .getString(R.string.cert_type_format, formatCertTypes(certInfo))
        // The radio button only displays state, so every selection goes through itemContainer's
        // click handler.
        holder.radioButton.isClickable = false
        // When selectedAlias is null, every row is unchecked.
        holder.radioButton.isChecked =
            selectedAlias?.equals(certInfo.aliasName) ?: false

        holder.viewInfoText.setOnClickListener {
            listener.viewCertInfo(certInfo.certificate)
        }
        holder.itemContainer.setOnClickListener {
            selectedAlias = certInfo.aliasName
            listener.onCertSelected(certInfo)
            holder.radioButton.isChecked = true
            // A full refresh is needed because the previously checked row belongs to another
            // holder and must be unchecked.
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CertViewHolder {
        val view = inflater.inflate(R.layout.auth_cert_list_item, parent, false)
        return CertViewHolder(view)
    }
}
