package app.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalvidor.email.R;
import com.jalvidor.email.smime.CertificateAlias;

import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import smime.CertificateInfo;
import smime.certificates.CertificateRecord;

/**
 * Adapter for the list of certificates.
 * Note: This class has an inner static class - {@link CertificateViewHolder}
 */
public class CertificateListAdapter extends BaseAdapter {
    public final LayoutInflater inflater;
    public final CertificateAlias selectedAlias;

    public final Context context;

    public final OnCertificateSelectedListener listener;

    /**
     * Set of certificates to be displayed in the list.
     */
    public List<CertificateRecord> certificates;

    /**
     * Zero-based index of the selected certificate in the list.  -1 will signify no selection.
     */
    public int selectedIndex = -1;

    public CertificateListAdapter(@NonNull Context context, @Nullable List<CertificateRecord> certificates,
                                  @Nullable CertificateAlias selectedAlias, @NonNull OnCertificateSelectedListener listener) {
        super();
        this.certificates = certificates;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.selectedAlias = selectedAlias;
        this.context = context;
        this.listener = listener;
    }


    @Nullable
    public CertificateRecord getCertificate(int position) {
        // null for a null or empty list; otherwise an out-of-range position throws from List.get.
        return certificates == null || certificates.size() == 0 ? null : certificates.get(position);
    }

    /**
     * Set the contents of the dataset for this adapter and repaint the list.
     * @param certificates The list of certificates to associate with the contents of this view
     */
    public void setCertificates(@Nullable List<CertificateRecord> certificates) {
        this.certificates = certificates;
        notifyDataSetChanged();
    }

    /**
     * Set the index of the selected certificate and repaint the list.
     * @param selectedIndex The index of the selected certificate.
     */
    public void setSelectedIndex(int selectedIndex) {
        // Redraws every row since the old and new selection can be anywhere.
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return certificates == null ? 0 : certificates.size();
    }

    @Override
    public Object getItem(int position) {
        return getCertificate(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions and shift when the list changes.
        return position;
    }

    /**
     * Provides a view associated with the item at particular location in the list.
     * This method is responsible for creating the view from scratch or creating a view using a
     * "bind" approach (as is the case for this method).
     * See {@link CertificateListAdapter.CertificateViewHolder} regarding the binding methodology.
     * @param position The list item index of the row being referenced.
     * @param convertView The view associated with the row.
     * @param parent The view group for the row.
     * @return The view for the row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CertificateViewHolder holder;
        // Inflate and look up child views only for a new row; recycled rows carry their holder in
        // the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.smime_certificate_list_item, parent, false);

            holder = new CertificateViewHolder();
            holder.selectedIcon =
                    (RadioButton) convertView.findViewById(R.id.selected_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.cert_name);
            holder.statusView =
                    (TextView) convertView.findViewById(R.id.cert_revocation_expiry_status);
            holder.selectView = (ImageView) convertView.findViewById(R.id.certificate_select);
            convertView.setTag(holder);
        } else {
            holder = (CertificateViewHolder) convertView.getTag();
        }

        final CertificateRecord certificateRecord = (CertificateRecord) getItem(position);
        final CertificateInfo certificateInfo = certificateRecord.getInfo();
        // Revoked or expired certificates are shown disabled, and their radio state is not set
        // below.
        holder.nameView.setEnabled(!(certificateInfo.isRevoked() || certificateInfo.isExpired()));
        holder.nameView.setText(certificateInfo.getDisplayEmailWithCount(null));
        holder.statusView.setText(certificateInfo.getStatusSpannable(context));

        if (!certificateInfo.isRevoked() && !certificateInfo.isExpired()) {
            // Once setSelectedIndex picks a row, selectedAlias is no longer consulted.
            boolean isSelected = false;

            // If no certificate is currently selected, see if the current row represents the
            // selected alias.
            if (selectedIndex == -1) {
                isSelected = (selectedAlias == null) ? false :
                            selectedAlias.equals(certificateRecord.getAlias());
            } else if (position == selectedIndex) {
                isSelected = true;
            }
            holder.selectedIcon.setChecked(isSelected);
        }

        // The position travels in the tag so one shared listener can tell rows apart; it is
        // rewritten on every bind because rows are recycled.
        holder.selectView.setTag(position);
        holder.selectView.setOnClickListener(radioClickListener);

        return convertView;
    }

    /**
     * Listener for certificate selection.
     */
    public final View.OnClickListener radioClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only reports the position; selectedIndex changes only when the listener calls
            // setSelectedIndex.
            final int position = (Integer) view.getTag();
            listener.onCertificateSelected(position);
        }
    };

    /**
     * Callback for when a certificate row is selected.
     */
    public interface OnCertificateSelectedListener {
        /**
         * Indicate that a certificate was selected by index.
         * @param position The list item index of the selected certificate.
         */
        void onCertificateSelected(int position);
    }

    /**
     * ViewHolder for rows of the certificate list.
     */
    public static class CertificateViewHolder {
        public RadioButton selectedIcon;
        public TextView nameView;
        public TextView statusView;
        public ImageView selectView;
    }
}
