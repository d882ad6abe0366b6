/*
 * Binds the barrier_list layout through the data binding library, exposing its barrier, list,
 * title and action button as final fields and holding a bindable comments view model. Every
 * inflate overload ends in inflateInternal with R.layout.barrier_list, and the library's default
 * binding component is filled in when the caller gives none. Both bind overloads cast the
 * library's bind result for that same layout. A concrete subclass supplies setViewModel and the
 * work of pushing model values into the views.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import annotation2.NonNull2;
import annotation2.Nullable;
import comments.CommentsViewModel;
import com.lanrilor.pelmetra.core.R;

public abstract class BarrierListBinding extends ViewDataBinding {

    @NonNull2
    public final Barrier barrier;

    @NonNull2
    public final RecyclerView recyclerView;

    @NonNull2
    public final TextView titleText;

    @NonNull2
    public final com.lanrilor.pelmetra.ui.components.Button actionButton;

    /**
     * getViewModel reads this back unchanged. It holds null until a subclass assigns it, normally
     * from its setViewModel.
     */
    @Bindable
    public CommentsViewModel mViewModel;

    public BarrierListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Barrier barrier, RecyclerView recyclerView, TextView titleText,
            com.lanrilor.pelmetra.ui.components.Button actionButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barrier = barrier;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.actionButton = actionButton;
    }

    /**
     * The subclass stores the model in mViewModel and schedules a rebind. Null is accepted.
     */
    public abstract void setViewModel(@Nullable CommentsViewModel viewModel);

    @Nullable
    public CommentsViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull2
    public static BarrierListBinding inflate(@NonNull2 LayoutInflater inflater) {
        // Uses the default component and no parent, so the returned root is detached from any view
        // group.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull2
    public static BarrierListBinding inflate(@NonNull2 LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form with the library's default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull2
    @Deprecated
    public static BarrierListBinding inflate(@NonNull2 LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Both full inflate paths end here, so the layout id appears in this one place for the
        // parent-aware path.
        return ViewDataBinding.<BarrierListBinding>inflateInternal(inflater, R.layout.barrier_list, root, attachToRoot, component);
    }

    @NonNull2
    @Deprecated
    public static BarrierListBinding inflate(@NonNull2 LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<BarrierListBinding>inflateInternal(inflater, R.layout.barrier_list, null, false, component);
    }

    public static BarrierListBinding bind(@NonNull2 View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BarrierListBinding bind(@NonNull2 View view, @Nullable Object component) {
        // Looks up or creates the binding for a view inflated from barrier_list and casts it to
        // this type.
        return (BarrierListBinding)bind(component, view, R.layout.barrier_list);
    }
}
