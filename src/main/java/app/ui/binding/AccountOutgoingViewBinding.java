/*
 * Holds typed references to the views of the outgoing-server account layout: the port, server and
 * username fields, the login checkbox, the security-type spinner with its error row and text, the
 * authentication view and the three text-input layouts. inflate merges the layout into the given
 * parent and then binds against the parent itself, so the parent becomes the binding's root. bind
 * looks up each child by id in a fixed order and builds the binding only when every lookup
 * succeeds. The first missing child stops the lookups and raises a NullPointerException naming
 * that id's resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.common.ui.SecureEditText;
import com.jalvidor.email.R;
import com.jalvidor.email.activity.setup.AuthenticationView;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Every field is final and set once by the constructor, so a binding never changes which views it
 * points to.
 */
public final class AccountOutgoingViewBinding implements ViewBinding {
  @NonNull
  public final View root;

  @NonNull
  public final SecureEditText accountPort;

  @NonNull
  public final CheckBox accountRequireLogin;

  @NonNull
  public final Spinner accountSecurityType;

  @NonNull
  public final SecureEditText accountServer;

  @NonNull
  public final SecureEditText accountUsername;

  @NonNull
  public final AuthenticationView authenticationView;

  @NonNull
  public final LinearLayout llSecurityTypeError;

  @NonNull
  public final TextInputLayout portLayout;

  @NonNull
  public final TextInputLayout serverLayout;

  @NonNull
  public final AWTextView tvSecurityTypeError;

  @NonNull
  public final TextInputLayout usernameLayout;

  /**
   * Stores its arguments without checking them; bind is the path that ensures none of them is
   * null.
   */
  public AccountOutgoingViewBinding(@NonNull View rootView,
      @NonNull SecureEditText accountPort, @NonNull CheckBox accountRequireLogin,
      @NonNull Spinner accountSecurityType, @NonNull SecureEditText accountServer,
      @NonNull SecureEditText accountUsername, @NonNull AuthenticationView authenticationView,
      @NonNull LinearLayout llSecurityTypeError, @NonNull TextInputLayout portLayout,
      @NonNull TextInputLayout serverLayout, @NonNull AWTextView tvSecurityTypeError,
      @NonNull TextInputLayout usernameLayout) {
    this.root = rootView;
    this.accountPort = accountPort;
    this.accountRequireLogin = accountRequireLogin;
    this.accountSecurityType = accountSecurityType;
    this.accountServer = accountServer;
    this.accountUsername = accountUsername;
    this.authenticationView = authenticationView;
    this.llSecurityTypeError = llSecurityTypeError;
    this.portLayout = portLayout;
    this.serverLayout = serverLayout;
    this.tvSecurityTypeError = tvSecurityTypeError;
    this.usernameLayout = usernameLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static AccountOutgoingViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked by hand because @NonNull is not enforced at runtime, and without a parent there is
    // nowhere to merge the layout.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated layout to parent because parent is non-null.
    // The return value is ignored and the children are then searched for inside parent.
    inflater.inflate(R.layout.account_outgoing_view, parent);
    return bind(parent);
  }

  @NonNull
  public static AccountOutgoingViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the exception.
    int id;
    // break missingId skips the return and jumps to the error code below, with id still holding
    // the id whose lookup failed.
    missingId: {
      id = R.id.account_port;
      SecureEditText accountPort = ViewBindings.findChildViewById(rootView, id);
      if (accountPort == null) {
        break missingId;
      }

      id = R.id.account_require_login;
      CheckBox accountRequireLogin = ViewBindings.findChildViewById(rootView, id);
      if (accountRequireLogin == null) {
        break missingId;
      }

      id = R.id.account_security_type;
      Spinner accountSecurityType = ViewBindings.findChildViewById(rootView, id);
      if (accountSecurityType == null) {
        break missingId;
      }

      id = R.id.account_server;
      SecureEditText accountServer = ViewBindings.findChildViewById(rootView, id);
      if (accountServer == null) {
        break missingId;
      }

      id = R.id.account_username;
      SecureEditText accountUsername = ViewBindings.findChildViewById(rootView, id);
      if (accountUsername == null) {
        break missingId;
      }

      id = R.id.authentication_view;
      AuthenticationView authenticationView = ViewBindings.findChildViewById(rootView, id);
      if (authenticationView == null) {
        break missingId;
      }

      id = R.id.ll_security_type_error;
      LinearLayout llSecurityTypeError = ViewBindings.findChildViewById(rootView, id);
      if (llSecurityTypeError == null) {
        break missingId;
      }

      id = R.id.port_layout;
      TextInputLayout portLayout = ViewBindings.findChildViewById(rootView, id);
      if (portLayout == null) {
        break missingId;
      }

      id = R.id.server_layout;
      TextInputLayout serverLayout = ViewBindings.findChildViewById(rootView, id);
      if (serverLayout == null) {
        break missingId;
      }

      id = R.id.tv_security_type_error;
      AWTextView tvSecurityTypeError = ViewBindings.findChildViewById(rootView, id);
      if (tvSecurityTypeError == null) {
        break missingId;
      }

      id = R.id.username_layout;
      TextInputLayout usernameLayout = ViewBindings.findChildViewById(rootView, id);
      if (usernameLayout == null) {
        break missingId;
      }

      // Reached only when all eleven lookups above returned a view.
      return new AccountOutgoingViewBinding(rootView, accountPort, accountRequireLogin,
          accountSecurityType, accountServer, accountUsername, authenticationView,
          llSecurityTypeError, portLayout, serverLayout, tvSecurityTypeError, usernameLayout);
    }
    // getResourceName turns the numeric id into its full package:type/name form, so the message
    // says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
