/*
 * Abstract data-binding holder for a layout with an image, a title and two ProgressButton views
 * inside a ConstraintLayout. Each static factory either inflates that layout or binds an existing
 * view. The overloads without a component pass DataBindingUtil's default component, and every path
 * goes through ViewDataBinding with the same layout id.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import annotation2.NonNull;
import annotation2.Nullable;

import com.lanrilor.pelmetra.core.R;
import com.lanrilor.pelmetra.ui.components.progressButton.ProgressButton;

public abstract class ProgressActionsBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final AppCompatImageView imageView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ProgressButton primaryButton;
    @NonNull
    public final ProgressButton secondaryButton;

    /**
     * localFieldCount tells the base class how many observable fields a subclass will track; the
     * five views are stored as given in final fields.
     */
    public ProgressActionsBinding(Object bindingComponent, View root, int localFieldCount,
                                  ConstraintLayout rootLayout, AppCompatImageView imageView, TextView titleText,
                                  ProgressButton primaryButton, ProgressButton secondaryButton) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.titleText = titleText;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }

    @NonNull
    public static ProgressActionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ProgressActionsBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup root, boolean attachToRoot) {
        // The one-argument inflate reaches the two-argument form with no parent, while this one
        // reaches the four-argument form; both paths end in inflateInternal.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ProgressActionsBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.o, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static ProgressActionsBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable Object bindingComponent) {
        // With no parent and attach set to false, the returned root is detached, and the caller
        // must add it to a view hierarchy itself.
        return ViewDataBinding.inflateInternal(inflater, R.layout.o, null, false, bindingComponent);
    }

    public static ProgressActionsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ProgressActionsBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast relies on the view having been inflated from this layout; the layout id is
        // passed so the binding that is created matches it.
        return (ProgressActionsBinding) bind(bindingComponent, view, R.layout.o);
    }
}
