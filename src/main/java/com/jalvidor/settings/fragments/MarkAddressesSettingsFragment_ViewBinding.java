/*
 * Connects MarkAddressesSettingsFragment to its inflated layout. The constructor looks up each
 * required view by id, assigns it to the fragment's field and registers checked-change listeners
 * that forward the two switches' states to onToggleMarkAddresses and onToggleConfirmOnSend. unbind
 * reverses this by nulling the fields and listeners, and may be called only once.
 */
package com.jalvidor.settings.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.common.ui.ExternalRecipientTextView;
import com.jalvidor.email.R;
import com.google.android.material.textfield.TextInputLayout;

import e.b.i_2;
import e.b.x0;

public class MarkAddressesSettingsFragment_ViewBinding implements Unbinder {

    private MarkAddressesSettingsFragment target;

    /**
     * The two switches are kept here so unbind can still detach their listeners after the
     * fragment's fields are cleared.
     */
    private View enableMarkAddressesView;
    private View enableConfirmView;

    @x0
    public MarkAddressesSettingsFragment_ViewBinding(final MarkAddressesSettingsFragment target,
                                                     View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.enable_mark_addresses, "field 'enableMarkAddressesSwitch' and method 'onToggleMarkAddresses'");
        target.enableMarkAddressesSwitch = Utils.castView(view, R.id.enable_mark_addresses, "field 'enableMarkAddressesSwitch'", SwitchCompat.class);
        enableMarkAddressesView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onToggleMarkAddresses(p1);
            }
        });

        view = Utils.findRequiredView(source, R.id.enable_confirm_before_send, "field 'enableConfirmBeforeSendSwitch' and method 'onToggleConfirmOnSend'");
        target.enableConfirmBeforeSendSwitch = Utils.castView(view, R.id.enable_confirm_before_send, "field 'enableConfirmBeforeSendSwitch'", SwitchCompat.class);
        enableConfirmView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onToggleConfirmOnSend(p1);
            }
        });

        target.contentViewGroup = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentViewGroup'", ViewGroup.class);
        target.excludedDomainsEditText = Utils.findRequiredViewAsType(source, R.id.excluded_domains, "field 'excludedDomainsEditText'", EditText.class);
        target.excludedDomainsContainer = Utils.findRequiredViewAsType(source, R.id.excluded_domains_container, "field 'excludedDomainsContainer'", TextInputLayout.class);
        target.externalRecipientTextView = Utils.findRequiredViewAsType(source, R.id.extrnal_recipient, "field 'externalRecipientTextView'", ExternalRecipientTextView.class);
    }

    @Override
    @i_2
    public void unbind() {
        final MarkAddressesSettingsFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.enableMarkAddressesSwitch = null;
        target.enableConfirmBeforeSendSwitch = null;
        target.contentViewGroup = null;
        // From here on excludedDomainsEditText is null, so the fragment removes its text watcher
        // before calling unbind.
        target.excludedDomainsEditText = null;
        target.excludedDomainsContainer = null;
        target.externalRecipientTextView = null;

        ((CompoundButton) enableMarkAddressesView).setOnCheckedChangeListener(null);
        enableMarkAddressesView = null;
        ((CompoundButton) enableConfirmView).setOnCheckedChangeListener(null);
        enableConfirmView = null;
    }
}
