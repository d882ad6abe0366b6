package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable;
import ui.listitem.BaseListItemUiModel;

/**
 * A binding class for the {@code list_item_time_slot_title} layout.
 */
public abstract class ListItemTimeSlotTitleBinding extends ViewDataBinding {

    /**
     * Backing field for the bound time slot. It is null until set, and getTimeSlot returns it
     * unchanged.
     */
    @Bindable
    public BaseListItemUiModel timeSlot;

    /**
     * The layout exposes no views with IDs, so the only state passed on is component, root and
     * field count.
     */
    public ListItemTimeSlotTitleBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Implemented by the concrete binding class. Null is accepted.
     */
    public abstract void setTimeSlot(@Nullable BaseListItemUiModel timeSlot);

    @Nullable
    public BaseListItemUiModel getTimeSlot() {
        return timeSlot;
    }

    /**
     * Inflate the layout without a parent.
     * @param layoutInflater the layout inflater.
     * @return the inflated binding.
     */
    @NonNull2
    public static ListItemTimeSlotTitleBinding inflate(@NonNull2 LayoutInflater layoutInflater) {
        // Delegates to the deprecated overload with the default component, so every path reaches
        // inflateInternal.
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflate the layout into view {@code parent}.
     * @param layoutInflater the layout inflater.
     * @param parent the parent ViewGroup in which the view should be inserted.
     * @param attachToParent whether to attach to parent.
     * @return the inflated binding.
     */
    @NonNull2
    public static ListItemTimeSlotTitleBinding inflate(@NonNull2 LayoutInflater layoutInflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes the caller's parent and attach flag through and adds only the default component.
        return inflate(layoutInflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflate the layout into view {@code parent}.
     * @param layoutInflater the layout inflater.
     * @param parent the parent ViewGroup in which the view should be inserted.
     * @param attachToParent whether to attach to parent.
     * @param bindingComponent the binding component.
     * @return the inflated binding.
     */
    @Deprecated
    @NonNull2
    public static ListItemTimeSlotTitleBinding inflate(@NonNull2 LayoutInflater layoutInflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent,
                                                       @Nullable Object bindingComponent) {
        // This layout ID must match the one used in bind, or inflate and bind would refer to
        // different layouts.
        return ViewDataBinding.<ListItemTimeSlotTitleBinding>inflateInternal(layoutInflater,
                R.layout.list_item_time_slot_title, parent, attachToParent, bindingComponent);
    }

    /**
     * Inflate the layout without a parent.
     * @param layoutInflater the layout inflater.
     * @param bindingComponent the binding component.
     * @return the inflated binding.
     */
    @Deprecated
    @NonNull2
    public static ListItemTimeSlotTitleBinding inflate(@NonNull2 LayoutInflater layoutInflater,
                                                       @Nullable Object bindingComponent) {
        // With no parent and false, the root is neither attached nor given a parent's layout
        // params.
        return ViewDataBinding.<ListItemTimeSlotTitleBinding>inflateInternal(layoutInflater,
                R.layout.list_item_time_slot_title, null, false, bindingComponent);
    }

    /**
     * Binds an existing view with the default component. The result carries no non-null
     * annotation.
     */
    public static ListItemTimeSlotTitleBinding bind(@NonNull2 View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds an existing view.
     * @param view the view to bind to.
     * @param bindingComponent optional custom binding component
     * @return the binding.
     */
    @Deprecated
    public static ListItemTimeSlotTitleBinding bind(@NonNull2 View view,
                                                    @Nullable Object bindingComponent) {
        // The view must come from list_item_time_slot_title. A binding of another class fails this
        // cast.
        return (ListItemTimeSlotTitleBinding) ViewDataBinding.bind(bindingComponent, view,
                R.layout.list_item_time_slot_title);
    }
}
