/*
 * Binds four views from an inflated layout into fields of AccountSettingsGarsaVoFragment, and
 * clears them again in unbind. The constructor looks up each view by resource id, and
 * ButterKnife's findRequired helpers throw if an id is missing from the layout. A second unbind
 * call throws, because the target reference is cleared before the fields are.
 */
package com.jalvidor.settings.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import e.b.x0;

public final class AccountSettingsGarsaVoFragment_ViewBinding implements Unbinder {

    private AccountSettingsGarsaVoFragment target;

    @x0
    public AccountSettingsGarsaVoFragment_ViewBinding(
            AccountSettingsGarsaVoFragment target, View source) {
        this.target = target;

        target.addDelegatedAccountHeader = Utils
                .findRequiredViewAsType(source, R.id.add_delegated_account_header,
                        "field 'addDelegatedAccountHeader'", LinearLayout.class);
        target.garsaVoRecyclerView = Utils.findRequiredViewAsType(source,
                R.id.delegated_access_recycler_view, "field 'garsaVoRecyclerView'",
                RecyclerView.class);
        target.garsaVoRecyclerViewHeader = Utils.findRequiredViewAsType(source,
                R.id.delegated_access_accounts_list_header,
                "field 'garsaVoRecyclerViewHeader'", AWTextView.class);
        // findRequiredView returns a plain View with no type check, unlike the three typed lookups
        // above.
        target.bottomShadowBar = Utils.findRequiredView(source, R.id.toolbar_bottom_shadow,
                "field 'bottomShadowBar'");
    }

    @Override
    public void unbind() {
        AccountSettingsGarsaVoFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is dropped before the fields, so a repeated unbind fails the null check
        // above and does not silently run twice.
        this.target = null;

        target.addDelegatedAccountHeader = null;
        target.garsaVoRecyclerView = null;
        target.garsaVoRecyclerViewHeader = null;
        target.bottomShadowBar = null;
    }
}
