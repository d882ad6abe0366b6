/*
 * Abstract data-binding class for the admin_configured_account_list_item layout. Each static
 * inflate and bind factory passes that layout id to ViewDataBinding and casts the returned binding
 * to this type. The three abstract setters are the entry points for the email address, the
 * signed-in flag and the click listener, and the getters read back the bindable fields that hold
 * those values. The two text views are fixed once in the constructor and never reassigned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class AdminConfiguredAccountItemBinding extends ViewDataBinding {

    @NonNull
    public static AdminConfiguredAccountItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default component from DataBindingUtil, which is null when none
        // has been installed.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AdminConfiguredAccountItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast throws ClassCastException unless the binding created for this layout id is a
        // subclass of this class.
        return (AdminConfiguredAccountItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.admin_configured_account_list_item, root, attachToRoot, component);
    }

    @NonNull
    public static AdminConfiguredAccountItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AdminConfiguredAccountItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attachment, so no parent layout params are applied and
        // the caller must add the root view itself.
        return (AdminConfiguredAccountItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.admin_configured_account_list_item, null, false, component);
    }

    public static AdminConfiguredAccountItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AdminConfiguredAccountItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The argument order differs from inflateInternal: the component comes first, then the
        // already inflated view, then the layout id it was inflated from.
        return (AdminConfiguredAccountItemBinding)ViewDataBinding.bind(component, view, R.layout.admin_configured_account_list_item);
    }

    @Bindable
    public String mEmailAddress;
    /**
     * The boxed Boolean lets the flag be null as a third state, apart from true and false.
     */
    @Bindable
    public Boolean mSignedIn;
    @Bindable
    public View.OnClickListener mClickListener;
    @NonNull
    public final AWTextView emailAddressView;
    @NonNull
    public final AWTextView signedInView;

    /**
     * localFieldCount is passed through to ViewDataBinding as the number of observable slots; the
     * two text views arrive already resolved from the inflated hierarchy.
     */
    public AdminConfiguredAccountItemBinding(Object bindingComponent, View root, int localFieldCount, AWTextView emailAddressView, AWTextView signedInView) {
        super(bindingComponent, root, localFieldCount);
        this.emailAddressView = emailAddressView;
        this.signedInView = signedInView;
    }

    public abstract void setEmailAddress(@Nullable String emailAddress);

    @Nullable
    public String getEmailAddress() { return mEmailAddress; }

    public abstract void setSignedIn(@Nullable Boolean signedIn);

    @Nullable
    public Boolean getSignedIn() { return mSignedIn; }

    public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);

    @Nullable
    public android.view.View.OnClickListener getClickListener() { return mClickListener; }
}
