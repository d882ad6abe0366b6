/*
 * Declares the data-binding contract for a layout with a single title text view and no bindable
 * variable. SmallTextBinding in this package extends it. The inflateView overloads build a tree
 * from the item2 layout through ViewDataBinding.inflateInternal, and the bindView overloads wrap
 * an existing tree through ViewDataBinding.bind. When no component is given, DataBindingUtil's
 * default one is filled in.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.pelmetra.core.ResourceIds;

public abstract class ItemBinding2 extends ViewDataBinding {
    @NonNull2
    public final TextView title;
    public ItemBinding2(Object bindingComponent, View root, int localFieldCount
        , TextView title
    ) {
        // SmallTextBinding passes 0 here because it observes nothing.
        super(bindingComponent, root, localFieldCount);
        this.title = title;
    }
    @NonNull2
    public static ItemBinding2 inflateView(@NonNull2 LayoutInflater inflater) {
        return inflateView(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull2
    public static ItemBinding2 inflateView(@NonNull2 LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateView(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull2
    public static ItemBinding2 inflateView(@NonNull2 LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ItemBinding2)ViewDataBinding.inflateInternal(inflater, ResourceIds.Layout2.item2, root, attachToRoot, bindingComponent);
    }
    @Deprecated
    @NonNull2
    public static ItemBinding2 inflateView(@NonNull2 LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null parent and false leave the new tree unattached, so the caller adds it where it is
        // needed.
        return (ItemBinding2)ViewDataBinding.inflateInternal(inflater, ResourceIds.Layout2.item2, null, false, bindingComponent);
    }
    public static ItemBinding2 bindView(@NonNull2 View root) {
        return bindView(root, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemBinding2 bindView(@NonNull2 View root, @Nullable Object bindingComponent) {
        return (ItemBinding2)ViewDataBinding.bind(bindingComponent, root, ResourceIds.Layout2.item2);
    }
}
