/*
 * Binds a passcode setup layout: a LinearLayout root with two password fields, passcode and
 * confirmPasscode, plus a custom image view as an indicator. inflate creates the tree and forwards
 * to bind, which resolves the three children in order and fails with the first missing id. The
 * binding only holds references and compares nothing itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalvidor.common.ui.PasswordEditText;
import com.jalvidor.email.R;
import com.jalvidor.email.view.PasscodesMatchImageView;

import annotation2.NonNull2;
import annotation2.Nullable2;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ConfirmPasscodeBinding implements ViewBinding {
  @NonNull2
  public final LinearLayout root;

  @NonNull2
  public final PasswordEditText confirmPasscode;

  @NonNull2
  public final PasswordEditText passcode;

  @NonNull2
  public final PasscodesMatchImageView passcodeIndicator;

  public ConfirmPasscodeBinding(@NonNull2 LinearLayout root,
      @NonNull2 PasswordEditText confirmPasscode, @NonNull2 PasswordEditText passcode,
      @NonNull2 PasscodesMatchImageView passcodeIndicator) {
    this.root = root;
    this.confirmPasscode = confirmPasscode;
    this.passcode = passcode;
    this.passcodeIndicator = passcodeIndicator;
  }

  @Override
  @NonNull2
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull2
  public static ConfirmPasscodeBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static ConfirmPasscodeBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable2 ViewGroup parent, boolean attachToParent) {
    // The layout root must be a LinearLayout for the cast in bind to succeed.
    View root = inflater.inflate(R.layout.account_setup_confirm_passcode_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static ConfirmPasscodeBinding bind(@NonNull2 View rootView) {
    // Each missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      // confirm_passcode is looked up before passcode, so when both are missing the error names
      // confirm_passcode.
      id = R.id.confirm_passcode;
      PasswordEditText confirmPasscode = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasscode == null) {
        break missingId;
      }

      id = R.id.passcode;
      PasswordEditText passcode = ViewBindings.findChildViewById(rootView, id);
      if (passcode == null) {
        break missingId;
      }

      id = R.id.passcode_indicator;
      // The variable's type drives the inferred cast, so the view under this id must be the custom
      // indicator class or a subclass.
      PasscodesMatchImageView passcodeIndicator = ViewBindings.findChildViewById(rootView, id);
      if (passcodeIndicator == null) {
        break missingId;
      }

      return new ConfirmPasscodeBinding((LinearLayout) rootView, confirmPasscode, passcode,
          passcodeIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
