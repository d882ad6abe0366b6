/*
 * Turns an X509Certificate into an ordered list of label and value rows and shows them in a
 * ListView. The static builders all end in buildPropertyList, which reads each value from a
 * CertificateInfo. The adapter keeps its own copy of the rows in items alongside the list held by
 * ArrayAdapter. Every mutator updates both, and getCount and getView read only items, so the two
 * have to change together.
 */
package smime;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalvidor.email.R;
import com.jalvidor.emailcommon.provider.EmailContent;

import app.ui.binding.CertPropertyRowBinding;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import androidx.core.content.ContextCompat;

import annotation2.NonNull2;
import annotation2.Nullable;

/**
 * An adapter for showing a view in the UI for a certificate. It conveniently lists the properties
 * of the certificate in a way that is convenient to read.
 */
public class CertificateAdapter extends ArrayAdapter<CertificateProperty> {
    // The adapter keeps its own copy of the items.
    public final List<CertificateProperty> items;

    /**
     * Caches the two text views of a row; it is stored as the row view's tag so a recycled row
     * skips the binding lookup.
     */
    public static class ViewHolder {
        public TextView nameView;
        public TextView valueView;

        public ViewHolder(final CertPropertyRowBinding rowView) {
            this.nameView = rowView.name;
            this.valueView = rowView.description;
        }
    }

    /**
     * Construct a CertificateAdapter based on the properties given in {@code objects}
     */
    public CertificateAdapter(@NonNull2 Context context, int resource, @NonNull2 List<CertificateProperty> objects) {
        super(context, resource, objects);
        // Because of the copy, later changes to the caller's list reach neither getCount nor
        // getView; only this adapter's mutators change what is shown.
        items = new ArrayList<>(objects);
    }

    /**
     * Create standard properties for a given certificate.
     */
    @NonNull2
    public static List<CertificateProperty> buildProperties(
            @NonNull2 Context context,
            @NonNull2 X509Certificate certificate) {
        // Uses revocation status 2, unknown trust and no account email, and keeps the trust row.
        return buildPropertiesWithStatus(context, certificate,
                2,
                EmailContent.CertTrustStatus.UNKNOWN_TRUST, null /* accEmailAddress */);
    }

    @NonNull2
    public static List<CertificateProperty> buildPropertiesWithStatus(
            @NonNull2 Context context,
            @NonNull2 X509Certificate certificate,
            int revocationStatus,
            @NonNull2 EmailContent.CertTrustStatus trustStatus, @Nullable String accEmailAddress) {
        // Same as buildPropertyList with the trust row kept.
        return buildPropertyList(context, certificate, revocationStatus, trustStatus, accEmailAddress, false);
    }

    @NonNull2
    public static List<CertificateProperty> buildPropertyList(
            @NonNull2 Context context,
            @NonNull2 X509Certificate certificate,
            int revocationStatus,
            @NonNull2 EmailContent.CertTrustStatus trustStatus,
            @Nullable String accEmailAddress,
            boolean isTrustIgnoreBuiltinCertificates) {
        // Rows go in a fixed order: friendly name, email addresses, key usage, trust status, valid
        // from, expiry, issuer. With isTrustIgnoreBuiltinCertificates set, the trust row is
        // dropped, leaving six rows.
        List<CertificateProperty> toReturn = new ArrayList<>();
        CertificateInfo certificateInfo = new CertificateInfo(context, certificate, revocationStatus,
                trustStatus);

        toReturn.add(new CertificateProperty(
                context.getResources().getString(R.string.certificate_property_friendly_name),
                certificateInfo.getDisplayName()));

        List<String> emailAddresses = certificateInfo.getCombinedEmailAddresses();

        String emailAddressesString = "";
        // No addresses give an empty value. Two addresses give one value with a newline between
        // them, shown as two lines in a single row.
        if (!emailAddresses.isEmpty())
            emailAddressesString = TextUtils.join("\n", emailAddresses.toArray());

        // The plural label picks its form from the address count, so zero, one and several
        // addresses can read differently.
        toReturn.add(new CertificateProperty(
                context.getResources().getQuantityString(R.plurals.certificate_property_email, emailAddresses.size()),
                emailAddressesString));

        // accEmailAddress may be null and is passed to getCertificateUsage unchanged.
        toReturn.add(new CertificateProperty(
                context.getResources().getString(R.string.certificate_property_key_usage),
                certificateInfo.getCertificateUsage(accEmailAddress)));


        // The trust status is left out when trust is ignored
        if (!isTrustIgnoreBuiltinCertificates) {
            toReturn.add(new CertificateProperty(
                    context.getResources().getString(R.string.certificate_property_trust_status),
                    certificateInfo.getTrustStatusText()));
        }

        toReturn.add(new CertificateProperty(
                context.getResources().getString(R.string.certificate_property_valid_before),
                certificateInfo.getValidFromDisplay()));

        toReturn.add(new CertificateProperty(
                context.getResources().getString(R.string.certificate_property_valid_after),
                certificateInfo.getExpiryDisplay()));

        toReturn.add(new CertificateProperty(
                context.getResources().getString(R.string.certificate_property_issuer),
                certificateInfo.getIssuerCommonName()));

        return toReturn;
    }

    @NonNull2
    public static List<CertificateProperty> buildPropertiesIgnoringTrust(@NonNull2 Context context,
                                                                  @NonNull2 X509Certificate certificate) {
        // Same fixed status, trust and email inputs as buildProperties, but without the trust row.
        return buildPropertyList(context, certificate,
                2,
                EmailContent.CertTrustStatus.UNKNOWN_TRUST, null /* accEmailAddress */ , true);
    }

    @Override
    public void add(@Nullable CertificateProperty object) {
        // Superclass first, then the copy; both get the same element, null included.
        super.add(object);
        items.add(object);
    }

    @Override
    public void addAll(@NonNull2 CertificateProperty... items) {
        super.addAll(items);
        Collections.addAll(this.items, items);
    }

    @Override
    public void addAll(@NonNull2 Collection<? extends CertificateProperty> collection) {
        super.addAll(collection);
        items.addAll(collection);
    }

    @Override
    public void clear() {
        super.clear();
        items.clear();
    }

    @Override
    public int getCount() {
        // The count comes from items, so an element that reached only the superclass list would
        // not be shown.
        return items.size();
    }

    @NonNull2
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated without a parent only when no recycled view is offered; a reused view
        // already carries its ViewHolder tag.
        if (convertView == null) {
            CertPropertyRowBinding certPropertyRowBinding =
                    CertPropertyRowBinding.inflate(LayoutInflater.from(getContext()));
            View rowView = certPropertyRowBinding.getRoot();
            ViewHolder viewHolder = new ViewHolder(certPropertyRowBinding);
            rowView.setTag(viewHolder);
            convertView = rowView;
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        // position indexes items, so it must be below getCount.
        CertificateProperty property = items.get(position);
        holder.nameView.setText(property.getLabel());

        Object value = property.getValue();
        // Spannable values keep their spans; every other value must be a String to pass the cast.
        if (value instanceof Spannable)
            holder.valueView.setText((Spannable)value, TextView.BufferType.SPANNABLE);
        else
            holder.valueView.setText((String)value);

        // The colors are set on every bind, so a recycled row always shows the property colors.
        holder.nameView.setTextColor(ContextCompat.getColor(getContext(), R.color.smime_property_name_color));
        holder.valueView.setTextColor(ContextCompat.getColor(getContext(), R.color.smime_property_value_color));

        return convertView;
    }

    /**
     * @return a List with the items for this adapter.
     */
    @NonNull2
    public List<CertificateProperty> getItems() {
        // Returns the live list, not a copy; changing it directly bypasses ArrayAdapter.
        return items;
    }

    @Override
    public void insert(@Nullable CertificateProperty object, int index) {
        super.insert(object, index);
        // Inserts at the same index in both lists; an index past the size throws
        // IndexOutOfBoundsException.
        items.add(index, object);
    }

    @Override
    public void remove(@Nullable CertificateProperty object) {
        super.remove(object);
        // Removes the first equal element from the copy and does nothing if it is absent.
        items.remove(object);
    }
}
