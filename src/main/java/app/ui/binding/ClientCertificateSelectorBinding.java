/*
 * Binds the certificate selector layout, whose root is a CertificateSelector view, to typed
 * references for its alias text, select button and title. Inflation goes through bind, which
 * requires all three children and throws naming the first one missing. The fields are final and
 * fixed at construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import com.jalvidor.email.view.CertificateSelector;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ClientCertificateSelectorBinding implements ViewBinding {
  @v.n0_2
  public final CertificateSelector rootView;

  @v.n0_2
  public final AWTextView certificateAlias;

  @v.n0_2
  public final Button selectButton;

  @v.n0_2
  public final AWTextView title;

  public ClientCertificateSelectorBinding(@v.n0_2 CertificateSelector rootView,
      @v.n0_2 AWTextView certificateAlias, @v.n0_2 Button selectButton,
      @v.n0_2 AWTextView title) {
    this.rootView = rootView;
    this.certificateAlias = certificateAlias;
    this.selectButton = selectButton;
    this.title = title;
  }

  @Override
  @v.n0_2
  public CertificateSelector getRoot() {
    return rootView;
  }

  @v.n0_2
  public static ClientCertificateSelectorBinding inflate(@v.n0_2 LayoutInflater inflater) {
    // Standalone inflation: with no parent there are no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @v.n0_2
  public static ClientCertificateSelectorBinding inflate(@v.n0_2 LayoutInflater inflater,
      @v.p0_2 ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; the view is added to parent afterwards only on request, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.client_certificate_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @v.n0_2
  public static ClientCertificateSelectorBinding bind(@v.n0_2 View rootView) {
    int id;
    // id is updated after each lookup and before its check, so on break it holds the ID of the
    // first absent view in the order alias, button, title.
    missingId: {
      AWTextView certificateAlias = (AWTextView) ViewBindings.findChildViewById(rootView, R.id.certificate_alias);
      id = R.id.certificate_alias;
      if (certificateAlias == null) {
        break missingId;
      }
      Button selectButton = (Button) ViewBindings.findChildViewById(rootView, R.id.select_button);
      id = R.id.select_button;
      if (selectButton == null) {
        break missingId;
      }
      AWTextView title = (AWTextView) ViewBindings.findChildViewById(rootView, com.ws1.wha.R.id.title);
      id = com.ws1.wha.R.id.title;
      if (title == null) {
        break missingId;
      }
      // The root must be a CertificateSelector; any other view type fails here with
      // ClassCastException.
      return new ClientCertificateSelectorBinding((CertificateSelector) rootView, certificateAlias,
          selectButton, title);
    }
    // The exception message shows the resource name, not the numeric ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
