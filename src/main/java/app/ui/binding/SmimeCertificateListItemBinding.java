/*
 * Binds one row of an S/MIME certificate list: a LinearLayout root holding the certificate name,
 * the revocation and expiry status text, a select image and a radio button. inflate inflates the
 * layout detached and can then attach it. bind looks up all four children in a fixed order, throws
 * with the resource name of the first missing one, and casts the root only after that.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvidor.email.R;

public final class SmimeCertificateListItemBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView certName;

    @NonNull
    public final TextView certRevocationExpiryStatus;

    @NonNull
    public final ImageView certificateSelect;

    @NonNull
    public final RadioButton selectedIcon;

    public SmimeCertificateListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView certName, @NonNull TextView certRevocationExpiryStatus, @NonNull ImageView certificateSelect, @NonNull RadioButton selectedIcon) {
        this.rootView = rootView;
        this.certName = certName;
        this.certRevocationExpiryStatus = certRevocationExpiryStatus;
        this.certificateSelect = certificateSelect;
        this.selectedIcon = selectedIcon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SmimeCertificateListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SmimeCertificateListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // If attachToParent is true, parent must be non-null because addView is then called on it.
        View root = inflater.inflate(R.layout.smime_certificate_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SmimeCertificateListItemBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            // id is overwritten before each lookup, so after a break it holds the id that was not
            // found.
            id = R.id.cert_name;
            TextView certName = ViewBindings.findChildViewById(rootView, id);
            if (certName == null) {
                break missingId;
            }

            id = R.id.cert_revocation_expiry_status;
            TextView certRevocationExpiryStatus = ViewBindings.findChildViewById(rootView, id);
            if (certRevocationExpiryStatus == null) {
                break missingId;
            }

            id = R.id.certificate_select;
            ImageView certificateSelect = ViewBindings.findChildViewById(rootView, id);
            if (certificateSelect == null) {
                break missingId;
            }

            // A view with this id but of another type would fail the cast when the result is
            // assigned to the RadioButton variable.
            id = R.id.selected_icon;
            RadioButton selectedIcon = ViewBindings.findChildViewById(rootView, id);
            if (selectedIcon == null) {
                break missingId;
            }

            // The root cast comes after the lookups. A root that is not a LinearLayout, even with
            // all children present, throws a ClassCastException here.
            return new SmimeCertificateListItemBinding((LinearLayout) rootView, certName,
                    certRevocationExpiryStatus, certificateSelect, selectedIcon);
        }
        // This is reached only through a break. If only selected_icon is missing, id is
        // R.id.selected_icon and the message is the fixed prefix followed by its full resource
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
