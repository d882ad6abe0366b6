/*
 * Abstract data-binding class for the progress_row layout, exposing a ProgressBar and a message
 * TextView and a bindable ProgressViewModel variable. setItem is abstract, so the concrete binding
 * handles storing the model and rebinding; getItem only returns the field. The static inflate and
 * bind overloads all resolve to ViewDataBinding.inflateInternal or bind with
 * ResourceIds.Layout2.progress_row, using DataBindingUtil's default component when none is given.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.pelmetra.core.ResourceIds;
import progress.ProgressViewModel;

public abstract class ProgressRowBinding extends ViewDataBinding {

    // views
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView messageView;
    // variables
    @Bindable
    public ProgressViewModel mItem;

    public ProgressRowBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ProgressBar progressBar
        , TextView messageView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.messageView = messageView;
    }
    /**
     * Left abstract, so each concrete binding decides which dirty bit and rebind it triggers.
     */
    public abstract void setItem(@Nullable ProgressViewModel Item);

    @Nullable
    public ProgressViewModel getItem() {
        return mItem;
    }

    @NonNull
    public static ProgressRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ProgressRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ProgressRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object bindingComponent) {
        return ((ProgressRowBinding) ViewDataBinding
                .inflateInternal(inflater, ResourceIds.Layout2.progress_row, root, attachToRoot, bindingComponent));
    }
    @Deprecated
    @NonNull
    public static ProgressRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {

        return ((ProgressRowBinding) ViewDataBinding
                .inflateInternal(inflater, ResourceIds.Layout2.progress_row, null, false, bindingComponent));

    }
    /**
     * Uses the default component, as the single-argument inflate overloads do.
     */
    public static ProgressRowBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());

    }
    @Deprecated
    public static ProgressRowBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return ((ProgressRowBinding) bind(bindingComponent, view, ResourceIds.Layout2.progress_row));
    }
}
