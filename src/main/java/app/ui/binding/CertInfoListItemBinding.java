/*
 * Holds typed references to one certificate list row: alias, type, grant button, granted text and
 * view-info text, under a LinearLayout root. The inflate overloads inflate the row detached,
 * optionally add it to a parent, and pass it to bind. bind resolves the five children in a fixed
 * order and throws on the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CertInfoListItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AWTextView certAlias;

  @NonNull
  public final AWTextView certificateType;

  @NonNull
  public final Button grantAccessButton;

  @NonNull
  public final AWTextView grantedText;

  @NonNull
  public final AWTextView viewCertInfo;

  public CertInfoListItemBinding(@NonNull LinearLayout rootView, @NonNull AWTextView certAlias,
      @NonNull AWTextView certificateType, @NonNull Button grantAccessButton,
      @NonNull AWTextView grantedText, @NonNull AWTextView viewCertInfo) {
    this.root = rootView;
    this.certAlias = certAlias;
    this.certificateType = certificateType;
    this.grantAccessButton = grantAccessButton;
    this.grantedText = grantedText;
    this.viewCertInfo = viewCertInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static CertInfoListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CertInfoListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here gives the row its layout parameters without attaching it. Attaching
    // happens only through addView, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.cert_info_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CertInfoListItemBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so at a break it names the view that failed. For
    // example, if grant_access_btn is absent, alias and type were already found, id equals
    // R.id.grant_access_btn, and the exception reports that resource name. Views found earlier are
    // discarded.
    missingId: {
      id = R.id.cert_alias;
      AWTextView certAlias = ViewBindings.findChildViewById(rootView, id);
      if (certAlias == null) {
        break missingId;
      }

      id = R.id.certificate_type;
      AWTextView certificateType = ViewBindings.findChildViewById(rootView, id);
      if (certificateType == null) {
        break missingId;
      }

      id = R.id.grant_access_btn;
      Button grantAccessButton = ViewBindings.findChildViewById(rootView, id);
      if (grantAccessButton == null) {
        break missingId;
      }

      id = R.id.granted_text;
      AWTextView grantedText = ViewBindings.findChildViewById(rootView, id);
      if (grantedText == null) {
        break missingId;
      }

      id = R.id.view_cert_info;
      AWTextView viewCertInfo = ViewBindings.findChildViewById(rootView, id);
      if (viewCertInfo == null) {
        break missingId;
      }

      // The cast requires the row's root to be a LinearLayout. Any other root type fails here,
      // after all five lookups succeed.
      return new CertInfoListItemBinding((LinearLayout) rootView, certAlias, certificateType,
          grantAccessButton, grantedText, viewCertInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
