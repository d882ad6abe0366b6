/*
 * Wraps one sender row of the custom from item layout, a LinearLayout with two AWTextView children
 * holding an account address and an account name. The inflate overloads inflate the row detached,
 * attach it to the parent only on request, and pass the root to bind, which finds both children by
 * id and fails fast when either is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CustomFromItemBinding implements ViewBinding {
    @NonNull2
    public final LinearLayout rootView;

    @NonNull2
    public final AWTextView spinnerAccountAddress;

    @NonNull2
    public final AWTextView spinnerAccountName;

    public CustomFromItemBinding(@NonNull2 LinearLayout rootView,
            @NonNull2 AWTextView spinnerAccountAddress, @NonNull2 AWTextView spinnerAccountName) {
        this.rootView = rootView;
        this.spinnerAccountAddress = spinnerAccountAddress;
        this.spinnerAccountName = spinnerAccountName;
    }

    @Override
    @NonNull2
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull2
    public static CustomFromItemBinding bind(@NonNull2 View rootView) {
        int id;
        // Storing the id before each lookup lets the code after the labelled block name the
        // missing view; for example, a row lacking spinner_account_name reaches the throw with id
        // still set to that view's id.
        missingId: {
            id = R.id.spinner_account_address;
            AWTextView spinnerAccountAddress = (AWTextView) ViewBindings.findChildViewById(rootView, R.id.spinner_account_address);
            if (spinnerAccountAddress == null) {
                break missingId;
            }

            id = R.id.spinner_account_name;
            AWTextView spinnerAccountName = (AWTextView) ViewBindings.findChildViewById(rootView, R.id.spinner_account_name);
            if (spinnerAccountName == null) {
                break missingId;
            }

            // The root must be a LinearLayout, otherwise this cast throws.
            return new CustomFromItemBinding((LinearLayout) rootView, spinnerAccountAddress,
                    spinnerAccountName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull2
    public static CustomFromItemBinding inflate(@NonNull2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull2
    public static CustomFromItemBinding inflate(@NonNull2 LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here; when attachToParent is true it must be non-null
        // for addView.
        View root = inflater.inflate(R.layout.custom_from_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
