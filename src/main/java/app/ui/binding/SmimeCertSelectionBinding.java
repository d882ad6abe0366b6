/*
 * Holds the views of the S/MIME certificate selection settings screen: a FrameLayout root with two
 * switches and the certificate list. inflate builds the layout unattached and hands it to bind.
 * bind looks up the three children in order and throws, naming the first one not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvidor.email.R;

public final class SmimeCertSelectionBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final SwitchCompat masterSwitch;

  @NonNull
  public final SwitchCompat signAlwaysSwitch;

  @NonNull
  public final ListView smimeCertificatesListView;

  public SmimeCertSelectionBinding(@NonNull final FrameLayout rootView,
      @NonNull final SwitchCompat masterSwitch, @NonNull final SwitchCompat signAlwaysSwitch,
      @NonNull final ListView smimeCertificatesListView) {
    this.rootView = rootView;
    this.masterSwitch = masterSwitch;
    this.signAlwaysSwitch = signAlwaysSwitch;
    this.smimeCertificatesListView = smimeCertificatesListView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmimeCertSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmimeCertSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false, so the layout params come from parent but the returned root is
    // the fragment layout itself. With attachToParent true, parent must then be non-null.
    View root = inflater.inflate(R.layout.account_settings_smime_cert_selection_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmimeCertSelectionBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order decides the message: if both switches are missing, only master_switch is
    // named.
    missingId: {
      id = R.id.master_switch;
      SwitchCompat masterSwitch = ViewBindings.findChildViewById(rootView, id);
      if (masterSwitch == null) {
        break missingId;
      }

      id = R.id.sign_always_switch;
      SwitchCompat signAlwaysSwitch = ViewBindings.findChildViewById(rootView, id);
      if (signAlwaysSwitch == null) {
        break missingId;
      }

      id = R.id.smime_certificates_list_view;
      ListView smimeCertificatesListView = ViewBindings.findChildViewById(rootView, id);
      if (smimeCertificatesListView == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the given view is not a FrameLayout, even
      // when all three children exist.
      return new SmimeCertSelectionBinding((FrameLayout) rootView, masterSwitch, signAlwaysSwitch,
          smimeCertificatesListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
