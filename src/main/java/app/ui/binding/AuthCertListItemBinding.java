/*
 * Binds the auth_cert_list_item layout, a radio button plus three text views under a linear root,
 * into a holder of final fields. inflate always inflates without attaching, adds the root to the
 * parent only when asked, and hands it to bind. bind checks each child in field order and stops at
 * the first one missing, throwing NullPointerException with that view's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import annotation2.NonNull;
import annotation2.Nullable;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AuthCertListItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  /**
   * Refers to the same object as root, because bind fills both from the root view.
   */
  @NonNull
  public final LinearLayout authCertItemContainer;

  @NonNull
  public final RadioButton authCertRadioBtn;

  @NonNull
  public final AWTextView certAlias;

  @NonNull
  public final AWTextView certificateType;

  @NonNull
  public final AWTextView viewCertInfo;

  public AuthCertListItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout authCertItemContainer, @NonNull RadioButton authCertRadioBtn,
      @NonNull AWTextView certAlias, @NonNull AWTextView certificateType,
      @NonNull AWTextView viewCertInfo) {
    this.root = rootView;
    this.authCertItemContainer = authCertItemContainer;
    this.authCertRadioBtn = authCertRadioBtn;
    this.certAlias = certAlias;
    this.certificateType = certificateType;
    this.viewCertInfo = viewCertInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AuthCertListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthCertListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind runs before the view joins the parent; the parent still supplies
    // layout parameters, and attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.auth_cert_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthCertListItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so its resource name can be reported.
    int id;
    missingId: {
      // The container is the root itself, so this cast fails with ClassCastException, not the
      // missing-view error, when the layout root is not a LinearLayout.
      LinearLayout authCertItemContainer = (LinearLayout) rootView;

      RadioButton authCertRadioBtn = ViewBindings.findChildViewById(rootView, R.id.auth_cert_radio_btn);
      // Only the first absent view is reported, because no later lookup runs once the block is
      // left.
      if (authCertRadioBtn == null) {
        id = R.id.auth_cert_radio_btn;
        break missingId;
      }

      AWTextView certAlias = ViewBindings.findChildViewById(rootView, R.id.cert_alias);
      if (certAlias == null) {
        id = R.id.cert_alias;
        break missingId;
      }

      AWTextView certificateType = ViewBindings.findChildViewById(rootView, R.id.certificate_type);
      if (certificateType == null) {
        id = R.id.certificate_type;
        break missingId;
      }

      AWTextView viewCertInfo = ViewBindings.findChildViewById(rootView, R.id.view_cert_info);
      if (viewCertInfo == null) {
        id = R.id.view_cert_info;
        break missingId;
      }

      return new AuthCertListItemBinding((LinearLayout) rootView, authCertItemContainer,
          authCertRadioBtn, certAlias, certificateType, viewCertInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
