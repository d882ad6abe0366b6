/*
 * Binds the incoming-server settings fragment to its layout. Twenty-two views, from the username,
 * email, server and port inputs to two spinners, a certificate selector and several text input
 * layouts, are found by id and written into the fragment's fields. Some are kept as plain View
 * with no type check, while the rest are cast to the stated class on lookup. unbind reverses every
 * assignment in the same order and refuses a second call.
 */
package com.jalvidor.email.activity.setup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.email.R;
import com.jalvidor.email.view.CertificateSelector;
import com.google.android.material.textfield.TextInputLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

public class AccountSetupIncomingFragment_ViewBinding implements Unbinder {
  private AccountSetupIncomingFragment target;

  @UiThread
  public AccountSetupIncomingFragment_ViewBinding(AccountSetupIncomingFragment target, View source) {
    this.target = target;

    // Every lookup is required, so the layout must contain all twenty-two ids. Any absent id
    // throws, with the quoted field name in the message.
    target.mUsernameView = Utils.findRequiredViewAsType(source, R.id.account_username, "field 'mUsernameView'", EditText.class);
    target.mEmailView = Utils.findRequiredViewAsType(source, R.id.account_email, "field 'mEmailView'", EditText.class);
    // findRequiredView returns an uncast View, so these entries accept any view type at this id.
    target.mAccountPrefsLabelView = Utils.findRequiredView(source, R.id.account_prefs_label, "field 'mAccountPrefsLabelView'");
    target.mAccountNameLayout = Utils.findRequiredView(source, R.id.account_name_layout, "field 'mAccountNameLayout'");
    target.mAccountNameView = Utils.findRequiredViewAsType(source, R.id.account_name, "field 'mAccountNameView'", EditText.class);
    // AuthenticationView resolves from this package. The outgoing fragment's binding binds the
    // same id to the same type.
    target.mAuthenticationView = Utils.findRequiredViewAsType(source, R.id.authentication_view, "field 'mAuthenticationView'", AuthenticationView.class);
    target.mServerView = Utils.findRequiredViewAsType(source, R.id.account_server, "field 'mServerView'", EditText.class);
    target.mPortView = Utils.findRequiredViewAsType(source, R.id.account_port, "field 'mPortView'", EditText.class);
    target.mSecurityTypeView = Utils.findRequiredViewAsType(source, R.id.account_security_type, "field 'mSecurityTypeView'", Spinner.class);
    target.mSecurityTypeErrorView = Utils.findRequiredViewAsType(source, R.id.ll_security_type_error, "field 'mSecurityTypeErrorView'", LinearLayout.class);
    target.mDeletePolicyView = Utils.findRequiredViewAsType(source, R.id.account_delete_policy, "field 'mDeletePolicyView'", Spinner.class);
    target.mClientCertificateSelector = Utils.findRequiredViewAsType(source, R.id.client_certificate_selector, "field 'mClientCertificateSelector'", CertificateSelector.class);
    target.mDeviceIdSection = Utils.findRequiredView(source, R.id.device_id_section, "field 'mDeviceIdSection'");
    target.mImapPathPrefixSectionView = Utils.findRequiredView(source, R.id.imap_path_prefix_section, "field 'mImapPathPrefixSectionView'");
    target.mImapPathPrefixView = Utils.findRequiredViewAsType(source, R.id.imap_path_prefix, "field 'mImapPathPrefixView'", EditText.class);
    target.mDomainView = Utils.findRequiredViewAsType(source, R.id.domain_port, "field 'mDomainView'", EditText.class);
    // The five TextInputLayout wrappers are bound alongside their inner EditText views, so the
    // fragment can reach both the wrapper and the field.
    target.mUsernameLayout = Utils.findRequiredViewAsType(source, R.id.username_layout, "field 'mUsernameLayout'", TextInputLayout.class);
    target.mDomainLayout = Utils.findRequiredViewAsType(source, R.id.domain_layout, "field 'mDomainLayout'", TextInputLayout.class);
    target.mEmailLayout = Utils.findRequiredViewAsType(source, R.id.email_layout, "field 'mEmailLayout'", TextInputLayout.class);
    target.mServerLayout = Utils.findRequiredViewAsType(source, R.id.server_layout, "field 'mServerLayout'", TextInputLayout.class);
    target.mPortLayout = Utils.findRequiredViewAsType(source, R.id.port_layout, "field 'mPortLayout'", TextInputLayout.class);
    // Typed only as ViewGroup, so any container class at this id passes the cast.
    target.mAccountDeleteLayout = Utils.findRequiredViewAsType(source, R.id.account_delete_policy_layout, "field 'mAccountDeleteLayout'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local before this.target is set to null, so the fields below can still be reset
    // afterwards.
    AccountSetupIncomingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is reset here. Adding a binding above needs a matching
    // null assignment, or the fragment keeps that view after unbind.
    target.mUsernameView = null;
    target.mEmailView = null;
    target.mAccountPrefsLabelView = null;
    target.mAccountNameLayout = null;
    target.mAccountNameView = null;
    target.mAuthenticationView = null;
    target.mServerView = null;
    target.mPortView = null;
    target.mSecurityTypeView = null;
    target.mSecurityTypeErrorView = null;
    target.mDeletePolicyView = null;
    target.mClientCertificateSelector = null;
    target.mDeviceIdSection = null;
    target.mImapPathPrefixSectionView = null;
    target.mImapPathPrefixView = null;
    target.mDomainView = null;
    target.mUsernameLayout = null;
    target.mDomainLayout = null;
    target.mEmailLayout = null;
    target.mServerLayout = null;
    target.mPortLayout = null;
    target.mAccountDeleteLayout = null;
  }
}
