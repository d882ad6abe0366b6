/*
 * Declares the abstract data-binding class for the aip_account_item layout. It holds the layout's
 * two text views and two bindable variables, and a concrete subclass supplies the setters that
 * push those variables into the views. Every static inflate and bind overload ends in
 * ViewDataBinding, and the default binding component is used when the caller passes none.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import com.jalvidor.unified.ui.AipPermissionDialogFragment.PermissionAdapter;
import com.jalvidor.unified.ui.AipPermissionDialogFragment.PermissionItem;

import annotation2.NonNull;
import annotation2.Nullable;

public abstract class AccountItemBinding extends ViewDataBinding {
    @NonNull
    public final AWTextView emailAddress;

    @NonNull
    public final AWTextView granted;

    /**
     * Set through the abstract setAccount, whose subclass implementation decides how a change
     * reaches the views; getAccount returns the field as it is, which may be null.
     */
    @Bindable
    public PermissionAdapter account;

    @Bindable
    public PermissionItem mailbox;

    public AccountItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AWTextView emailAddress, AWTextView granted) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emailAddress = emailAddress;
        this.granted = granted;
    }

    @NonNull
    public static AccountItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default component, so callers that do not manage components get the same result
        // as the two-argument overload with that component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AccountItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AccountItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout resource is fixed here, so the binding returned by inflateInternal is the one
        // created for aip_account_item.
        return ViewDataBinding.inflateInternal(inflater, R.layout.aip_account_item, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static AccountItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must add the root view to a
        // hierarchy itself.
        return ViewDataBinding.inflateInternal(inflater, R.layout.aip_account_item, null, false, component);
    }

    public static AccountItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AccountItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The view is expected to come from aip_account_item, the layout id passed along with it,
        // which is what makes this cast fit.
        return (AccountItemBinding) ViewDataBinding.bind(component, view, R.layout.aip_account_item);
    }

    @Nullable
    public PermissionAdapter getAccount() {
        return account;
    }

    @Nullable
    public PermissionItem getMailbox() {
        return mailbox;
    }

    /**
     * Abstract, so the generated subclass alone decides how a new value updates emailAddress and
     * granted.
     */
    public abstract void setAccount(@Nullable PermissionAdapter account);

    public abstract void setMailbox(@Nullable PermissionItem mailbox);
}
