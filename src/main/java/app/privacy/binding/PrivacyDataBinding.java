/*
 * Declares the typed binding for the privacy-data layout: three view fields, a bindable data
 * field, and static factories that inflate that layout or bind an existing view and cast the
 * result to this type. The short factory forms fill in the default binding component and delegate
 * to the longer ones. setData is left to a subclass; getData returns whatever the field last held,
 * or null before anything is set.
 */
package app.privacy.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.privacy.R;
import com.lanrilor.privacy.ui.AWPrivacyData;

import annotation2.NonNull2;
import annotation2.Nullable;

public abstract class PrivacyDataBinding extends ViewDataBinding {

    @NonNull2
    public final TextView labelView;

    @NonNull2
    public final View mainView;

    @NonNull2
    public final TextView valueView;

    /**
     * Marked bindable so the library can raise a change event for this property; it is public and
     * is written by the subclass setter.
     */
    @Bindable
    public AWPrivacyData data;

    /**
     * The caller passes views already located in the inflated tree; they are kept as final fields
     * and never looked up again.
     */
    public PrivacyDataBinding(Object bindingComponent, View root, int localFieldCount,
                              View mainView, TextView labelView, TextView valueView) {
        super(bindingComponent, root, localFieldCount);
        this.mainView = mainView;
        this.labelView = labelView;
        this.valueView = valueView;
    }


    public abstract void setData(@Nullable AWPrivacyData data);

    @Nullable
    public AWPrivacyData getData() {
        return data;
    }

    @NonNull2
    public static PrivacyDataBinding inflate(@NonNull2 LayoutInflater inflater) {
        // Uses the default component and the overload that inflates with no parent and
        // attachToRoot false, so the root view comes back detached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull2
    public static PrivacyDataBinding inflate(@NonNull2 LayoutInflater inflater,
                                             @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull2
    public static PrivacyDataBinding inflate(@NonNull2 LayoutInflater inflater,
                                             @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (PrivacyDataBinding) ViewDataBinding.inflateInternal(inflater, R.layout.privacy_data, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    @NonNull2
    public static PrivacyDataBinding inflate(@NonNull2 LayoutInflater inflater,
                                             @Nullable Object bindingComponent) {
        return (PrivacyDataBinding) ViewDataBinding.inflateInternal(inflater, R.layout.privacy_data,
                null, false, bindingComponent);
    }

    public static PrivacyDataBinding bindView(@NonNull2 View view) {
        return bindView(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PrivacyDataBinding bindView(@NonNull2 View view, @Nullable Object bindingComponent) {
        return (PrivacyDataBinding) bind(bindingComponent, view, R.layout.privacy_data);
    }

}
