/*
 * Binds a layout whose only view is a root ListView, exposed both as rootView and as certInfoList.
 * inflate builds it from R.layout.smime_certificate_info_list_fragment and passes the root to
 * bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalvidor.email.R;

public final class SmimeCertificateInfoListBinding implements androidx.viewbinding.ViewBinding {
    @v.n0_2
    public final ListView rootView;
    @v.n0_2
    public final ListView certInfoList;

    public SmimeCertificateInfoListBinding(@v.n0_2 ListView rootView, @v.n0_2 ListView certInfoList) {
        this.rootView = rootView;
        this.certInfoList = certInfoList;
    }

    @v.n0_2
    public static SmimeCertificateInfoListBinding bind(@v.n0_2 View rootView) {
        // There is no child lookup that would fail, so a null root is rejected here with a
        // NullPointerException whose message is "rootView". A root that is not a ListView throws
        // ClassCastException on the next line.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        ListView certInfoList = (ListView) rootView;
        return new SmimeCertificateInfoListBinding(certInfoList, certInfoList);
    }

    @v.n0_2
    public static SmimeCertificateInfoListBinding inflate(@v.n0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @v.n0_2
    public static SmimeCertificateInfoListBinding inflate(@v.n0_2 LayoutInflater inflater,
            @v.p0_2 ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.smime_certificate_info_list_fragment, parent, false);
        // attachToParent true requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @v.n0_2
    public ListView getRoot() {
        return rootView;
    }
}
