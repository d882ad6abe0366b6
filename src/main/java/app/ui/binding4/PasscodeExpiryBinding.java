/*
 * Binds the passcode_expiry layout: a ConstraintLayout root with a splash image, a message text
 * and two buttons. bind resolves them in order splash image, change-passcode button, not-now
 * button and message, then builds the binding. The first one absent is reported by resource name
 * through Preconditions2.fail, and the inflate overloads all lead into bind.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lanrilor.pelmetra.ui.components.Button;
import com.jalvidor.email.R;
import app.util2.Preconditions2;

public final class PasscodeExpiryBinding implements ViewBinding {
  @NonNull2
  public final ConstraintLayout rootView;

  @NonNull2
  public final Button changePasscodeButton;

  @NonNull2
  public final Button notNowButton;

  @NonNull2
  public final AppCompatTextView passcodeExpiryMessage;

  @NonNull2
  public final AppCompatImageView splashImage;

  /**
   * changePasscode and notNow share the type Button, so swapping those two arguments compiles
   * silently and wires each field to the other view. The splash image is taken first, unlike the
   * field order above.
   */
  public PasscodeExpiryBinding(@NonNull2 ConstraintLayout rootView,
      @NonNull2 AppCompatImageView awsdkSplashImg, @NonNull2 Button changePasscode,
      @NonNull2 Button notNow, @NonNull2 AppCompatTextView passcodeExpiryMessage) {
    this.rootView = rootView;
    this.splashImage = awsdkSplashImg;
    this.changePasscodeButton = changePasscode;
    this.notNowButton = notNow;
    this.passcodeExpiryMessage = passcodeExpiryMessage;
  }

  @Override
  @NonNull2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static PasscodeExpiryBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static PasscodeExpiryBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root fitting layout params. Attaching
    // is left to addView, so parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout2.passcode_expiry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static PasscodeExpiryBinding bind(@NonNull2 View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its resource name.
    int id;
    // id is reassigned before each lookup, so on a break it names the missing view. For example,
    // if the splash image and change button exist but not_now is absent, the report names
    // R.id6.not_now.
    missingId: {
      id = R.id6.awsdk_splash_img;
      AppCompatImageView splashImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (splashImage == null) {
        break missingId;
      }

      id = R.id6.change_passcode;
      Button changePasscodeButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (changePasscodeButton == null) {
        break missingId;
      }

      // Looked up by its own ID rather than by position, so the two buttons cannot be confused
      // with each other here.
      id = R.id6.not_now;
      Button notNowButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (notNowButton == null) {
        break missingId;
      }

      id = R.id6.passcode_expiry_message;
      AppCompatTextView passcodeExpiryMessage =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (passcodeExpiryMessage == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and throws ClassCastException for any other
      // type.
      return new PasscodeExpiryBinding((ConstraintLayout) rootView, splashImage,
          changePasscodeButton, notNowButton, passcodeExpiryMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    Preconditions2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
