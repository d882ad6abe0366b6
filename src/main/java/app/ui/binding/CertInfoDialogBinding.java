/*
 * Holds typed references for the certificate_info_dialog layout: its LinearLayout root and the
 * ListView with id cert_info_list. Every inflate overload ends in bind, which rejects a root that
 * lacks that list with a NullPointerException, so a built binding never has a null list.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalvidor.email.R;

import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CertInfoDialogBinding implements ViewBinding {
    @n0_2
    public final LinearLayout rootView;

    @n0_2
    public final ListView certInfoList;

    public CertInfoDialogBinding(@n0_2 LinearLayout rootView, @n0_2 ListView certInfoList) {
        this.rootView = rootView;
        this.certInfoList = certInfoList;
    }

    @Override
    @n0_2
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @n0_2
    public static CertInfoDialogBinding inflate(@n0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @n0_2
    public static CertInfoDialogBinding inflate(@n0_2 LayoutInflater inflater, @p0_2 ViewGroup parent,
                                                boolean attachToParent) {
        // The root is inflated unattached so the inflater returns it, not the parent; attaching
        // afterwards with addView requires a parent if attachToParent is true.
        View root = inflater.inflate(R.layout.certificate_info_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @n0_2
    public static CertInfoDialogBinding bind(@n0_2 View rootView) {

        ListView certInfoList = (ListView) ViewBindings.findChildViewById(rootView, R.id.cert_info_list);
        if (certInfoList == null) {
            String missingId = rootView.getResources().getResourceName(R.id.cert_info_list);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        // The root is cast to LinearLayout; a layout with a different root type would fail here
        // with a ClassCastException.
        return new CertInfoDialogBinding((LinearLayout) rootView, certInfoList);
    }
}
