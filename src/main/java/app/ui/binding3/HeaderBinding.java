/*
 * Declares the data-binding contract for the header layout: three text views and a bindable
 * LongCardViewModel, with setViewModel left to the concrete subclass. Every inflateView and
 * bindView overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with the
 * header layout id. The overloads that take no component pass DataBindingUtil's default one.
 * inflateInternal builds a new view tree, while bind attaches a binding to a tree that is already
 * inflated.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cards.ui.LongCardViewModel;
import com.lanrilor.pelmetra.core.ResourceIds;

public abstract class HeaderBinding extends ViewDataBinding {
    /**
     * Holds the last model given to setViewModel. It stays null until then, and getViewModel
     * returns it as it is.
     */
    @Bindable
    public LongCardViewModel mViewModel;
    @NonNull2
    public final TextView titleText;
    @NonNull2
    public final TextView subtitleText;
    @NonNull2
    public final TextView actionText;
    @NonNull2
    public static HeaderBinding inflateView(@NonNull2 LayoutInflater inflater) {
        return inflateView(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull2
    public static HeaderBinding inflateView(@NonNull2 LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateView(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull2
    public static HeaderBinding inflateView(@NonNull2 LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (HeaderBinding)ViewDataBinding.inflateInternal(inflater, ResourceIds.Layout2.header, root, attachToRoot, bindingComponent);
    }
    @Deprecated
    @NonNull2
    public static HeaderBinding inflateView(@NonNull2 LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (HeaderBinding)ViewDataBinding.inflateInternal(inflater, ResourceIds.Layout2.header, null, false, bindingComponent);
    }
    public static HeaderBinding bindView(@NonNull2 View root) {
        return bindView(root, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HeaderBinding bindView(@NonNull2 View root, @Nullable Object bindingComponent) {
        // The cast holds only if the view was inflated from the header layout, because bind picks
        // the binding class by that layout id.
        return (HeaderBinding)ViewDataBinding.bind(bindingComponent, root, ResourceIds.Layout2.header);
    }
    @Nullable
    public LongCardViewModel getViewModel() {
        return mViewModel;
    }
    public abstract void setViewModel(@Nullable LongCardViewModel viewModel);

    public HeaderBinding(Object bindingComponent, View root, int localFieldCount
        , TextView titleText, TextView subtitleText, TextView actionText
    ) {
        // localFieldCount tells the base class how many observable slots the subclass will
        // register.
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.actionText = actionText;
    }

}
