/*
 * Wraps an inflated account selector row, a LinearLayout holding an icon and two AWTextView texts,
 * and resolves those children once so callers reach them through final fields. Both inflate
 * overloads inflate the layout detached, optionally add it to the parent, then hand the root to
 * bind, which looks up each child by the platform ids icon, text1 and text2.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AccountSelectorListItemBinding implements ViewBinding {
    @NonNull2
    public final LinearLayout rootView;

    @NonNull2
    public final ImageView icon;

    @NonNull2
    public final AWTextView primaryText;

    @NonNull2
    public final AWTextView secondaryText;

    public AccountSelectorListItemBinding(@NonNull2 LinearLayout rootView,
            @NonNull2 ImageView icon, @NonNull2 AWTextView primaryText,
            @NonNull2 AWTextView secondaryText) {
        this.rootView = rootView;
        this.icon = icon;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @Override
    @NonNull2
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull2
    public static AccountSelectorListItemBinding bind(@NonNull2 View rootView) {
        int id;
        // Each lookup first stores its id, so a failed check can break out of the labelled block
        // and report exactly which view was absent; lookups stop at the first missing one.
        missingId: {
            id = android.R.id.icon;
            ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, android.R.id.icon);
            if (icon == null) {
                break missingId;
            }

            id = android.R.id.text1;
            AWTextView primaryText = (AWTextView) ViewBindings.findChildViewById(rootView, android.R.id.text1);
            if (primaryText == null) {
                break missingId;
            }

            id = android.R.id.text2;
            AWTextView secondaryText = (AWTextView) ViewBindings.findChildViewById(rootView, android.R.id.text2);
            if (secondaryText == null) {
                break missingId;
            }

            // The root cast assumes the layout's top element is a LinearLayout; any other root
            // type throws ClassCastException here.
            return new AccountSelectorListItemBinding((LinearLayout) rootView, icon, primaryText,
                    secondaryText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull2
    public static AccountSelectorListItemBinding inflate(@NonNull2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull2
    public static AccountSelectorListItemBinding inflate(@NonNull2 LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false still lets parent supply layout params; attaching is
        // done separately below, so parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.account_selector_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
