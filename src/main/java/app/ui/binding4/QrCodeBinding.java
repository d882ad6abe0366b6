/*
 * Binds the qr_code layout: a RelativeLayout root with a ScrollView container and a button. bind
 * checks inner_container first and then qr_code. The first one missing is the one named in the
 * error.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvidor.email.R;
import util.ViewErrors;

public final class QrCodeBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ScrollView innerContainer;

  @NonNull
  public final AppCompatButton qrCodeButton;

  public QrCodeBinding(@NonNull RelativeLayout rootView, @NonNull ScrollView innerContainer,
      @NonNull AppCompatButton qrCodeButton) {
    this.rootView = rootView;
    this.innerContainer = innerContainer;
    this.qrCodeButton = qrCodeButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QrCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only for layout parameters. Attaching is done by addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.qr_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QrCodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.inner_container;
      ScrollView innerContainer = ViewBindings.findChildViewById(rootView, id);
      if (innerContainer == null) {
        break missingId;
      }

      // The same qr_code id is read as an AWTextView in ServerSettingsBinding. Here the view under
      // it must be an AppCompatButton, or the assignment from the generic lookup throws
      // ClassCastException.
      id = R.id.qr_code;
      AppCompatButton qrCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeButton == null) {
        break missingId;
      }

      // The root cast comes only after both children are found, so a missing child is reported
      // before a wrong root type can throw.
      return new QrCodeBinding((RelativeLayout) rootView, innerContainer, qrCodeButton);
    }
    // id holds inner_container or qr_code, whichever lookup broke out. If ViewErrors.fail returns,
    // bind returns null.
    String missingId = rootView.getResources().getResourceName(id);
    ViewErrors.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
