/*
 * Binds the pin_login layout: a RelativeLayout root holding two buttons, a scroll container, a
 * progress bar and a footer that gets its own LinearRootBinding. inflate builds the view tree and
 * hands it to bind. bind looks up each child by id in a fixed order and stops at the first one it
 * cannot find. On success every field is set. On a missing child, the id left in the local
 * variable names the view that failed in the error message.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvidor.email.R;
import util.ViewErrors;

public final class PinLoginBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton devicePinLoginButton;

  @NonNull
  public final AppCompatButton forgotPasscodeButton;

  @NonNull
  public final ScrollView innerContainer;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Holds a nested binding rather than a raw view, so callers reach the footer's own views through
   * it.
   */
  @NonNull
  public final LinearRootBinding sharedPasscodeFooter;

  public PinLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton devicePinLoginButton,
      @NonNull AppCompatButton forgotPasscodeButton, @NonNull ScrollView innerContainer,
      @NonNull ProgressBar progressBar, @NonNull LinearRootBinding sharedPasscodeFooter) {
    this.rootView = rootView;
    this.devicePinLoginButton = devicePinLoginButton;
    this.forgotPasscodeButton = forgotPasscodeButton;
    this.innerContainer = innerContainer;
    this.progressBar = progressBar;
    this.sharedPasscodeFooter = sharedPasscodeFooter;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PinLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PinLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout parameters, and the manual addView attaches the
    // root, so attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.pin_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinLoginBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump to the shared error path below while id still
    // holds the value that was not found. Only a run in which every lookup succeeds reaches the
    // return inside.
    missingId: {
      id = R.id.device_pin_login_button;
      AppCompatButton devicePinLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (devicePinLoginButton == null) {
        break missingId;
      }

      // The forgotPasscodeButton field is filled from forgot_passcode_link, and progressBar below
      // from biometric_progress, so field names and layout ids differ.
      id = R.id.forgot_passcode_link;
      AppCompatButton forgotPasscodeButton = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasscodeButton == null) {
        break missingId;
      }

      id = R.id.inner_container;
      ScrollView innerContainer = ViewBindings.findChildViewById(rootView, id);
      if (innerContainer == null) {
        break missingId;
      }

      id = R.id.biometric_progress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.shared_passcode_footer;
      // The footer is looked up as a plain View and only then wrapped, so a missing footer is
      // reported here under its own id rather than inside LinearRootBinding.bind.
      View sharedPasscodeFooter = ViewBindings.findChildViewById(rootView, id);
      if (sharedPasscodeFooter == null) {
        break missingId;
      }
      LinearRootBinding binding_sharedPasscodeFooter = LinearRootBinding.bind(sharedPasscodeFooter);

      return new PinLoginBinding((RelativeLayout) rootView, devicePinLoginButton,
          forgotPasscodeButton, innerContainer, progressBar, binding_sharedPasscodeFooter);
    }
    // Example: if forgot_passcode_link is absent, the break leaves id at that value and
    // getResourceName turns it into its full resource name for the message. If ViewErrors.fail
    // returns, bind returns null.
    String missingId = rootView.getResources().getResourceName(id);
    ViewErrors.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
