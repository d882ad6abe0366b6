/*
 * Holds typed references to the views of the account_settings_proxy layout: a LinearLayout root, a
 * FrameLayout with id merge and a ScrollView with id svAccountSettingsProxy. Both inflate
 * overloads end in bind, and callers can also pass an already inflated root to bind directly. bind
 * looks up each required child by id in a fixed order and throws a NullPointerException naming the
 * first id it cannot find, so an instance returned by bind has every field set.
 */
package app.ui.binding;

import com.jalvidor.email.R;

public final class AccountSettingsProxyBinding implements androidx.viewbinding.ViewBinding {
    @annotation2.NonNull2
    public final android.widget.LinearLayout rootView;

    @annotation2.NonNull2
    public final android.widget.FrameLayout mergeContent;

    @annotation2.NonNull2
    public final android.widget.ScrollView accountSettingsScrollView;

    public AccountSettingsProxyBinding(
            @annotation2.NonNull2 android.widget.LinearLayout rootView,
            @annotation2.NonNull2 android.widget.FrameLayout merge,
            @annotation2.NonNull2 android.widget.ScrollView svAccountSettingsProxy) {
        this.rootView = rootView;
        this.mergeContent = merge;
        this.accountSettingsScrollView = svAccountSettingsProxy;
    }

    @Override
    @annotation2.NonNull2
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @annotation2.NonNull2
    public static AccountSettingsProxyBinding inflate(
            @annotation2.NonNull2 android.view.LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @annotation2.NonNull2
    public static AccountSettingsProxyBinding inflate(
            @annotation2.NonNull2 android.view.LayoutInflater inflater, @annotation2.Nullable android.view.ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is passed as false and attaching is done by hand below, so bind receives
        // the inflated layout root instead of the parent. When attachToParent is true, parent must
        // not be null because addView is called on it.
        android.view.View root = inflater.inflate(R.layout.account_settings_proxy, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @annotation2.NonNull2
    public static AccountSettingsProxyBinding bind(@annotation2.NonNull2 android.view.View rootView) {
        // Leaving the block early reports the last looked-up id as missing.
        int id;
        missingId: {
            id = R.id.merge;
            android.widget.FrameLayout mergeContent = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (mergeContent == null) {
                break missingId;
            }

            id = R.id.svAccountSettingsProxy;
            android.widget.ScrollView accountSettingsScrollView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (accountSettingsScrollView == null) {
                break missingId;
            }

            // The cast assumes the layout root is a LinearLayout; any other root type throws
            // ClassCastException here.
            return new AccountSettingsProxyBinding((android.widget.LinearLayout) rootView, mergeContent, accountSettingsScrollView);
        }
        // id still holds the lookup that failed, so when merge is absent the message names merge
        // and the ScrollView is never searched for.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
