/*
 * Binds the list_text layout through the data binding library, exposing its list and title as
 * final fields and holding a bindable long-card view model. Every inflate overload ends in
 * inflateInternal with R.layout.list_text, and the library's default binding component is used
 * when the caller gives none. The bind overloads cast the library's bind result for that same
 * layout. A concrete subclass implements setViewModel and the rebinding.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import annotation2.NonNull2;
import annotation2.Nullable;
import cards.ui.LongCardViewModel;
import com.lanrilor.pelmetra.core.R;

public abstract class ListTextBinding extends ViewDataBinding {

    @NonNull2
    public final RecyclerView list;

    @NonNull2
    public final TextView title;

    /**
     * getViewModel reads this back unchanged. It holds null until a subclass assigns it.
     */
    @Bindable
    public LongCardViewModel mViewModel;

    public ListTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RecyclerView list, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.list = list;
        this.title = title;
    }

    /**
     * The subclass stores the model and schedules a rebind. Null is allowed.
     */
    public abstract void setViewModel(@Nullable LongCardViewModel viewModel);

    @Nullable
    public LongCardViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull2
    public static ListTextBinding inflate(@NonNull2 LayoutInflater inflater) {
        // Default component and no parent, so the returned root is detached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull2
    public static ListTextBinding inflate(@NonNull2 LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull2
    @Deprecated
    public static ListTextBinding inflate(@NonNull2 LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Both full inflate paths end here with the list_text layout id.
        return ViewDataBinding.<ListTextBinding>inflateInternal(inflater, R.layout.list_text, root, attachToRoot, component);
    }

    @NonNull2
    @Deprecated
    public static ListTextBinding inflate(@NonNull2 LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<ListTextBinding>inflateInternal(inflater, R.layout.list_text, null, false, component);
    }

    public static ListTextBinding bind(@NonNull2 View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ListTextBinding bind(@NonNull2 View view, @Nullable Object component) {
        // Looks up or creates the binding for a view inflated from list_text and casts it to this
        // type.
        return (ListTextBinding)bind(component, view, R.layout.list_text);
    }
}
