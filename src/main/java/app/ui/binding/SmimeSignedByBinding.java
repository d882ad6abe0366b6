/*
 * Abstract data-binding class for new_smime_message_signed_by_layout. Each static inflate and bind
 * factory passes that layout id to ViewDataBinding and casts the returned binding to this type.
 * The abstract setViewModel is the entry point for the ConversationMessageViewModel, which
 * getViewModel reads back from mViewModel. The signedBy text view and the smimeSignedByRootView
 * layout are fixed when the object is constructed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import com.jalvidor.unified.ui.viewmodel.ConversationMessageViewModel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class SmimeSignedByBinding extends ViewDataBinding {

    @NonNull
    public static SmimeSignedByBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component from DataBindingUtil, which is null when none has been
        // installed.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SmimeSignedByBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast throws ClassCastException unless the binding created for this layout is a
        // subclass of this class.
        return (SmimeSignedByBinding)ViewDataBinding.inflateInternal(inflater, R.layout.new_smime_message_signed_by_layout, root, attachToRoot, component);
    }

    @NonNull
    public static SmimeSignedByBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SmimeSignedByBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates detached, with a null parent and no attachment, so the caller adds the root and
        // no parent layout params are applied.
        return (SmimeSignedByBinding)ViewDataBinding.inflateInternal(inflater, R.layout.new_smime_message_signed_by_layout, null, false, component);
    }

    public static SmimeSignedByBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SmimeSignedByBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must already be inflated from this same layout; the layout id tells
        // ViewDataBinding which binding class to create for it.
        return (SmimeSignedByBinding)ViewDataBinding.bind(component, view, R.layout.new_smime_message_signed_by_layout);
    }

    /**
     * getViewModel reads this field; assigning it directly skips setViewModel.
     */
    @Bindable
    public ConversationMessageViewModel mViewModel;
    @NonNull
    public final AWTextView signedBy;
    @NonNull
    public final LinearLayout smimeSignedByRootView;

    /**
     * localFieldCount is passed through to ViewDataBinding and sets how many observable slots are
     * available.
     */
    public SmimeSignedByBinding(Object bindingComponent, View root, int localFieldCount, AWTextView signedBy, LinearLayout smimeSignedByRootView) {
        super(bindingComponent, root, localFieldCount);
        this.signedBy = signedBy;
        this.smimeSignedByRootView = smimeSignedByRootView;
    }

    public abstract void setViewModel(@Nullable ConversationMessageViewModel vm);

    @Nullable
    public ConversationMessageViewModel getViewModel() { return mViewModel; }
}
