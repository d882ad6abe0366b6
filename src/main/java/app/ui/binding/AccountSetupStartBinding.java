/*
 * Binds the views of the account_setup_start_fragment layout to typed fields, so callers reach the
 * email and password inputs, heading, logo, privacy notice, spacer and watermark stub without
 * repeated lookups. Both inflate overloads inflate the layout and hand its root to bind. bind
 * looks up each child id in a fixed order and builds the binding only when all of them are found.
 * A missing child ends the lookup at that id and raises an exception naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.common.ui.PasswordEditText;
import com.jalvidor.common.ui.SecureEditText;
import com.jalvidor.email.R;
import com.google.android.material.textfield.TextInputLayout;

import annotation2.NonNull;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AccountSetupStartBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final SecureEditText email;

  @NonNull
  public final TextInputLayout emailContainer;

  @NonNull
  public final AWTextView heading;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final PasswordEditText password;

  @NonNull
  public final LinearLayout passwordContainer;

  @NonNull
  public final AWTextView privacyNotice;

  /**
   * Holds the same RelativeLayout object as rootLayout, because bind passes the root view for both
   * constructor parameters.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Space space;

  @NonNull
  public final ViewStub watermark;

  public AccountSetupStartBinding(@NonNull RelativeLayout rootLayout,
      @NonNull SecureEditText email, @NonNull TextInputLayout emailContainer,
      @NonNull AWTextView heading, @NonNull ImageView logo, @NonNull PasswordEditText password,
      @NonNull LinearLayout passwordContainer, @NonNull AWTextView privacyNotice,
      @NonNull RelativeLayout rootView, @NonNull Space space, @NonNull ViewStub watermark) {
    this.rootLayout = rootLayout;
    this.email = email;
    this.emailContainer = emailContainer;
    this.heading = heading;
    this.logo = logo;
    this.password = password;
    this.passwordContainer = passwordContainer;
    this.privacyNotice = privacyNotice;
    this.rootView = rootView;
    this.space = space;
    this.watermark = watermark;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static AccountSetupStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountSetupStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so the layout root is returned rather than the parent;
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.account_setup_start_fragment, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws; the one-argument
      // inflate always passes false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountSetupStartBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so the code after the labelled block can report
    // which child was missing.
    int id;
    // Each failed lookup breaks out of this block; reaching its end without returning means one
    // required child is absent.
    missingId: {
      id = R.id.email;
      SecureEditText email = (SecureEditText) ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.email_container;
      TextInputLayout emailContainer = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (emailContainer == null) {
        break missingId;
      }

      id = R.id.heading;
      AWTextView heading = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.password;
      PasswordEditText password = (PasswordEditText) ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.password_container;
      LinearLayout passwordContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (passwordContainer == null) {
        break missingId;
      }

      id = R.id.privacy_notice;
      AWTextView privacyNotice = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (privacyNotice == null) {
        break missingId;
      }

      // The root itself becomes the rootView field; the cast throws ClassCastException if the
      // layout root is not a RelativeLayout.
      RelativeLayout rootView_ = (RelativeLayout) rootView;

      id = R.id.space;
      Space space = (Space) ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.watermark;
      // The watermark is bound as the unexpanded ViewStub, and expanding it is left to the caller.
      ViewStub watermark = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (watermark == null) {
        break missingId;
      }

      return new AccountSetupStartBinding((RelativeLayout) rootView, email, emailContainer, heading,
          logo, password, passwordContainer, privacyNotice, rootView_, space, watermark);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message, for
    // example package:id/logo when the logo lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
