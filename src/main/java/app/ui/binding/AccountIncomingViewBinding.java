/*
 * Holds typed references to the views of the incoming-account settings layout so callers reach
 * them without repeated lookups. inflate adds the layout's views straight into a caller-supplied
 * parent and then hands that parent to bind, so the parent itself becomes the root. bind can also
 * be called on a hierarchy that is already inflated. It looks up each required child by id in a
 * fixed order and wraps the client certificate selector in its own SheetController binding. Only
 * when every view is found does it call the constructor; otherwise it throws, naming the first
 * missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.common.ui.SecureEditText;
import com.jalvidor.email.R;
import com.jalvidor.email.activity.setup.AuthenticationView;
import com.google.android.material.textfield.TextInputLayout;

public final class AccountIncomingViewBinding implements androidx.viewbinding.ViewBinding {
  @v.n0_2
  public final View rootView;

  @v.n0_2
  public final Spinner accountDeletePolicy;

  @v.n0_2
  public final LinearLayout accountDeletePolicyLayout;

  @v.n0_2
  public final SecureEditText accountEmail;

  @v.n0_2
  public final SecureEditText accountName;

  @v.n0_2
  public final TextInputLayout accountNameLayout;

  @v.n0_2
  public final SecureEditText accountPort;

  @v.n0_2
  public final AWTextView accountPrefsLabel;

  @v.n0_2
  public final Spinner accountSecurityType;

  @v.n0_2
  public final SecureEditText accountServer;

  @v.n0_2
  public final SecureEditText accountUsername;

  @v.n0_2
  public final AuthenticationView authenticationView;

  /**
   * A nested binding rather than a view: bind wraps the found child with SheetController.bind, so
   * the selector's own views are reached through this object.
   */
  @v.n0_2
  public final SheetController clientCertificateSelector;

  @v.n0_2
  public final AWTextView deviceId;

  @v.n0_2
  public final LinearLayout deviceIdSection;

  @v.n0_2
  public final TextInputLayout domainLayout;

  @v.n0_2
  public final SecureEditText domainPort;

  @v.n0_2
  public final TextInputLayout emailLayout;

  @v.n0_2
  public final SecureEditText imapPathPrefix;

  @v.n0_2
  public final LinearLayout imapPathPrefixSection;

  @v.n0_2
  public final LinearLayout llSecurityTypeError;

  @v.n0_2
  public final TextInputLayout portLayout;

  @v.n0_2
  public final TextInputLayout serverLayout;

  @v.n0_2
  public final AWTextView tvSecurityTypeError;

  @v.n0_2
  public final TextInputLayout usernameLayout;

  /**
   * Only stores its arguments, with no lookup or null check, so a direct caller must pass views
   * already found; bind guarantees this by breaking out on any null before it gets here.
   */
  public AccountIncomingViewBinding(@v.n0_2 View rootView, @v.n0_2 Spinner accountDeletePolicy,
      @v.n0_2 LinearLayout accountDeletePolicyLayout, @v.n0_2 SecureEditText accountEmail,
      @v.n0_2 SecureEditText accountName, @v.n0_2 TextInputLayout accountNameLayout,
      @v.n0_2 SecureEditText accountPort, @v.n0_2 AWTextView accountPrefsLabel,
      @v.n0_2 Spinner accountSecurityType, @v.n0_2 SecureEditText accountServer,
      @v.n0_2 SecureEditText accountUsername, @v.n0_2 AuthenticationView authenticationView,
      @v.n0_2 SheetController clientCertificateSelector, @v.n0_2 AWTextView deviceId,
      @v.n0_2 LinearLayout deviceIdSection, @v.n0_2 TextInputLayout domainLayout,
      @v.n0_2 SecureEditText domainPort, @v.n0_2 TextInputLayout emailLayout,
      @v.n0_2 SecureEditText imapPathPrefix, @v.n0_2 LinearLayout imapPathPrefixSection,
      @v.n0_2 LinearLayout llSecurityTypeError, @v.n0_2 TextInputLayout portLayout,
      @v.n0_2 TextInputLayout serverLayout, @v.n0_2 AWTextView tvSecurityTypeError,
      @v.n0_2 TextInputLayout usernameLayout) {
    this.rootView = rootView;
    this.accountDeletePolicy = accountDeletePolicy;
    this.accountDeletePolicyLayout = accountDeletePolicyLayout;
    this.accountEmail = accountEmail;
    this.accountName = accountName;
    this.accountNameLayout = accountNameLayout;
    this.accountPort = accountPort;
    this.accountPrefsLabel = accountPrefsLabel;
    this.accountSecurityType = accountSecurityType;
    this.accountServer = accountServer;
    this.accountUsername = accountUsername;
    this.authenticationView = authenticationView;
    this.clientCertificateSelector = clientCertificateSelector;
    this.deviceId = deviceId;
    this.deviceIdSection = deviceIdSection;
    this.domainLayout = domainLayout;
    this.domainPort = domainPort;
    this.emailLayout = emailLayout;
    this.imapPathPrefix = imapPathPrefix;
    this.imapPathPrefixSection = imapPathPrefixSection;
    this.llSecurityTypeError = llSecurityTypeError;
    this.portLayout = portLayout;
    this.serverLayout = serverLayout;
    this.tvSecurityTypeError = tvSecurityTypeError;
    this.usernameLayout = usernameLayout;
  }

  @Override
  @v.n0_2
  public View getRoot() {
    return rootView;
  }

  /**
   * Requires a non-null parent because the two-argument inflate attaches the new views to it, and
   * bind then searches that parent; a null parent is rejected up front with a NullPointerException
   * whose message is the word parent.
   */
  @v.n0_2
  public static AccountIncomingViewBinding inflate(@v.n0_2 LayoutInflater inflater,
      @v.n0_2 ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The returned view is ignored on purpose: the inflated children now sit inside parent, which
    // is what bind receives next.
    inflater.inflate(R.layout.account_incoming_view, parent);
    return bind(parent);
  }

  /**
   * Works on any view whose descendants carry all twenty-four required ids; the same call serves
   * both inflate and callers holding an existing hierarchy.
   */
  @v.n0_2
  public static AccountIncomingViewBinding bind(@v.n0_2 View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each step stores the id before looking it up, so when a lookup returns null and breaks
      // out, id still names that view; reordering these pairs changes only which missing id is
      // reported first.
      id = R.id.account_delete_policy;
      // The cast assumes the view carrying this id is a Spinner; a view of another type fails with
      // ClassCastException rather than the missing-view message.
      Spinner accountDeletePolicy = (Spinner) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (accountDeletePolicy == null) {
        break missingId;
      }

      id = R.id.account_delete_policy_layout;
      LinearLayout accountDeletePolicyLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (accountDeletePolicyLayout == null) {
        break missingId;
      }

      id = R.id.account_email;
      SecureEditText accountEmail = (SecureEditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (accountEmail == null) {
        break missingId;
      }

      id = R.id.account_name;
      SecureEditText accountName = (SecureEditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (accountName == null) {
        break missingId;
      }

      id = R.id.account_name_layout;
      TextInputLayout accountNameLayout = (TextInputLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (accountNameLayout == null) {
        break missingId;
      }

      id = R.id.account_port;
      SecureEditText accountPort = (SecureEditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (accountPort == null) {
        break missingId;
      }

      id = R.id.account_prefs_label;
      AWTextView accountPrefsLabel = (AWTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (accountPrefsLabel == null) {
        break missingId;
      }

      id = R.id.account_security_type;
      Spinner accountSecurityType = (Spinner) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (accountSecurityType == null) {
        break missingId;
      }

      id = R.id.account_server;
      SecureEditText accountServer = (SecureEditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (accountServer == null) {
        break missingId;
      }

      id = R.id.account_username;
      SecureEditText accountUsername = (SecureEditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (accountUsername == null) {
        break missingId;
      }

      id = R.id.authentication_view;
      AuthenticationView authenticationView = (AuthenticationView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (authenticationView == null) {
        break missingId;
      }

      id = R.id.client_certificate_selector;
      // Looked up as a plain View because only the nested binding built from it is stored, never
      // the view itself.
      View clientCertificateSelector = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (clientCertificateSelector == null) {
        break missingId;
      }
      // Runs on the found child before the remaining ids are checked, so any exception from the
      // nested bind surfaces here ahead of a later missing view.
      SheetController binding_clientCertificateSelector = SheetController.bind(clientCertificateSelector);

      id = R.id.device_id;
      AWTextView deviceId = (AWTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (deviceId == null) {
        break missingId;
      }

      id = R.id.device_id_section;
      LinearLayout deviceIdSection = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (deviceIdSection == null) {
        break missingId;
      }

      id = R.id.domain_layout;
      TextInputLayout domainLayout = (TextInputLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (domainLayout == null) {
        break missingId;
      }

      id = R.id.domain_port;
      SecureEditText domainPort = (SecureEditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (domainPort == null) {
        break missingId;
      }

      id = R.id.email_layout;
      TextInputLayout emailLayout = (TextInputLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.imap_path_prefix;
      SecureEditText imapPathPrefix = (SecureEditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (imapPathPrefix == null) {
        break missingId;
      }

      id = R.id.imap_path_prefix_section;
      LinearLayout imapPathPrefixSection = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (imapPathPrefixSection == null) {
        break missingId;
      }

      id = R.id.ll_security_type_error;
      LinearLayout llSecurityTypeError = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (llSecurityTypeError == null) {
        break missingId;
      }

      id = R.id.port_layout;
      TextInputLayout portLayout = (TextInputLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (portLayout == null) {
        break missingId;
      }

      id = R.id.server_layout;
      TextInputLayout serverLayout = (TextInputLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (serverLayout == null) {
        break missingId;
      }

      id = R.id.tv_security_type_error;
      AWTextView tvSecurityTypeError = (AWTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvSecurityTypeError == null) {
        break missingId;
      }

      id = R.id.username_layout;
      TextInputLayout usernameLayout = (TextInputLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (usernameLayout == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups succeeded; rootView is passed as is, with no
      // cast, because this binding's root has no fixed type.
      return new AccountIncomingViewBinding(rootView, accountDeletePolicy,
          accountDeletePolicyLayout, accountEmail, accountName, accountNameLayout, accountPort,
          accountPrefsLabel, accountSecurityType, accountServer, accountUsername, authenticationView,
          binding_clientCertificateSelector, deviceId, deviceIdSection, domainLayout, domainPort,
          emailLayout, imapPathPrefix, imapPathPrefixSection, llSecurityTypeError, portLayout,
          serverLayout, tvSecurityTypeError, usernameLayout);
    }
    // getResourceName turns the numeric id into its resource name so the message names the view
    // rather than a number; an id unknown to the resources makes this call throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
