/*
 * Gives typed access to the views of the delegated-access settings layout, whose root is a
 * ScrollView. The inflate overloads build the layout detached, optionally add it to a parent, and
 * pass the root to bind. bind resolves eight required descendants by id in a fixed order and stops
 * at the first one that is absent, throwing a NullPointerException that names that resource. So a
 * returned binding has every field set, and callers reach the views through the public final
 * fields or getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AccountSettingsGarsaVoFragmentBinding implements ViewBinding {
    /**
     * Same object that bind receives, cast to ScrollView; a layout whose root is another view type
     * fails that cast with ClassCastException.
     */
    @NonNull2
    public final ScrollView rootView;

    @NonNull2
    public final LinearLayout addDelegatedAccountHeader;

    /**
     * Looked up with an id from a different R class than the other views, so the layout must give
     * this view that resource's id.
     */
    @NonNull2
    public final ConstraintLayout container;

    @NonNull2
    public final AWTextView garsaVoAccountsListHeader;

    @NonNull2
    public final AWTextView garsaVoAddDelegatedAccountSummary;

    @NonNull2
    public final AWTextView garsaVoAddDelegatedAccountTitle;

    @NonNull2
    public final RecyclerView garsaVoRecyclerView;

    @NonNull2
    public final View toolbarBottomShadow;

    @NonNull2
    public final View toolbarBottomShadowTop;

    /**
     * Stores the views exactly as passed, with no lookup or check; bind is the path that
     * guarantees none of them is missing.
     */
    public AccountSettingsGarsaVoFragmentBinding(@NonNull2 ScrollView rootView,
            @NonNull2 LinearLayout addDelegatedAccountHeader, @NonNull2 ConstraintLayout container,
            @NonNull2 AWTextView garsaVoAccountsListHeader,
            @NonNull2 AWTextView garsaVoAddDelegatedAccountSummary,
            @NonNull2 AWTextView garsaVoAddDelegatedAccountTitle,
            @NonNull2 RecyclerView garsaVoRecyclerView, @NonNull2 View toolbarBottomShadow,
            @NonNull2 View toolbarBottomShadowTop) {
        this.rootView = rootView;
        this.addDelegatedAccountHeader = addDelegatedAccountHeader;
        this.container = container;
        this.garsaVoAccountsListHeader = garsaVoAccountsListHeader;
        this.garsaVoAddDelegatedAccountSummary = garsaVoAddDelegatedAccountSummary;
        this.garsaVoAddDelegatedAccountTitle = garsaVoAddDelegatedAccountTitle;
        this.garsaVoRecyclerView = garsaVoRecyclerView;
        this.toolbarBottomShadow = toolbarBottomShadow;
        this.toolbarBottomShadowTop = toolbarBottomShadowTop;
    }

    @Override
    @NonNull2
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull2
    public static AccountSettingsGarsaVoFragmentBinding inflate(
            @NonNull2 LayoutInflater inflater) {
        // With no parent, the view is built detached and gets no layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull2
    public static AccountSettingsGarsaVoFragmentBinding inflate(
            @NonNull2 LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false even when attaching, so parent only supplies layout
        // params and the addView below attaches the view once. When attachToParent is true, parent
        // must be non-null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.account_settings_delegated_access_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull2
    public static AccountSettingsGarsaVoFragmentBinding bind(@NonNull2 View rootView) {
        int id;
        // Each failed lookup records the missing id and breaks out of this labeled block; only a
        // complete set of views reaches the return inside it, so falling past the block always
        // means a view was missing.
        missingId: {
            // findChildViewById searches the descendants of rootView; a view found under this id
            // but of another type fails the cast with ClassCastException instead of reaching the
            // null check.
            LinearLayout addDelegatedAccountHeader = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.add_delegated_account_header);
            if (addDelegatedAccountHeader == null) {
                id = R.id.add_delegated_account_header;
                break missingId;
            }

            ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(rootView, com.ws1.wha.R.id.container);
            if (container == null) {
                id = com.ws1.wha.R.id.container;
                break missingId;
            }

            AWTextView garsaVoAccountsListHeader = (AWTextView) ViewBindings.findChildViewById(rootView, R.id.delegated_access_accounts_list_header);
            if (garsaVoAccountsListHeader == null) {
                id = R.id.delegated_access_accounts_list_header;
                break missingId;
            }

            AWTextView garsaVoAddDelegatedAccountSummary = (AWTextView) ViewBindings.findChildViewById(rootView, R.id.delegated_access_add_delegated_account_summary);
            if (garsaVoAddDelegatedAccountSummary == null) {
                id = R.id.delegated_access_add_delegated_account_summary;
                break missingId;
            }

            AWTextView garsaVoAddDelegatedAccountTitle = (AWTextView) ViewBindings.findChildViewById(rootView, R.id.delegated_access_add_delegated_account_title);
            if (garsaVoAddDelegatedAccountTitle == null) {
                id = R.id.delegated_access_add_delegated_account_title;
                break missingId;
            }

            RecyclerView garsaVoRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.delegated_access_recycler_view);
            if (garsaVoRecyclerView == null) {
                id = R.id.delegated_access_recycler_view;
                break missingId;
            }

            View toolbarBottomShadow = ViewBindings.findChildViewById(rootView, R.id.toolbar_bottom_shadow);
            if (toolbarBottomShadow == null) {
                id = R.id.toolbar_bottom_shadow;
                break missingId;
            }

            View toolbarBottomShadowTop = ViewBindings.findChildViewById(rootView, R.id.toolbar_bottom_shadow_top);
            if (toolbarBottomShadowTop == null) {
                id = R.id.toolbar_bottom_shadow_top;
                break missingId;
            }

            return new AccountSettingsGarsaVoFragmentBinding((ScrollView) rootView,
                    addDelegatedAccountHeader, container, garsaVoAccountsListHeader,
                    garsaVoAddDelegatedAccountSummary,
                    garsaVoAddDelegatedAccountTitle, garsaVoRecyclerView,
                    toolbarBottomShadow, toolbarBottomShadowTop);
        }
        // getResourceName turns the int id into its full resource name for the message; if both
        // the header and the recycler view are absent, only the header is reported because it is
        // checked first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
