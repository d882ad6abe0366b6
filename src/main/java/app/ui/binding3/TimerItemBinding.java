/*
 * Abstract data binding for the timer_item layout that holds a text view, two AppCompatImageView
 * fields, a TimerProgress view and a bindable LongCardViewModel. Subclasses implement setItem, and
 * getItem just returns the field. The inflate overloads end in ViewDataBinding.inflateInternal and
 * the bind overloads in ViewDataBinding.bind, both with ResourceIds.Layout.timer_item. The shorter
 * forms supply DataBindingUtil's default component and, for inflate without a parent, a null
 * parent and no attachment.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrilor.pelmetra.core.ResourceIds;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class TimerItemBinding extends ViewDataBinding {


    /**
     * Holds the last value given to setItem, null until one is set.
     */
    @Bindable
    public cards.ui.LongCardViewModel item;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView imageView;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView secondaryImage;

    @NonNull
    public final com.lanrilor.pelmetra.ui.components.timer.TimerProgress timerProgress;

    @NonNull
    public final TextView textView;

    /**
     * The view arguments come in the order text, image, progress, secondary image, which differs
     * from the field declaration order, so a subclass must pass its views in this order.
     */
    public TimerItemBinding(Object bindingComponent, View root, int localFieldCount,
                               TextView textView, androidx.appcompat.widget.AppCompatImageView imageView,
                               com.lanrilor.pelmetra.ui.components.timer.TimerProgress timerProgress,
                               androidx.appcompat.widget.AppCompatImageView secondaryImage) {
        super(bindingComponent, root, localFieldCount);
        this.textView = textView;
        this.imageView = imageView;
        this.timerProgress = timerProgress;
        this.secondaryImage = secondaryImage;
    }

    public abstract void setItem(@Nullable cards.ui.LongCardViewModel item);
    @Nullable
    public cards.ui.LongCardViewModel getItem() { return item; }

    @NonNull
    public static TimerItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TimerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static TimerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Casts the inflated binding to TimerItemBinding; a layout bound to another type throws
        // ClassCastException.
        return (TimerItemBinding)ViewDataBinding.inflateInternal(inflater, ResourceIds.Layout.timer_item, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static TimerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (TimerItemBinding)ViewDataBinding.inflateInternal(inflater, ResourceIds.Layout.timer_item, null, false, component);
    }

    public static TimerItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TimerItemBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds an existing view tree instead of inflating one, with the same cast condition as
        // inflate.
        return (TimerItemBinding)bind(component, view, ResourceIds.Layout.timer_item);
    }
}
