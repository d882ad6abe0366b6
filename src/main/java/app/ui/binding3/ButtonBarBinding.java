/*
 * Declares the abstract data-binding type for the button bar layout. It keeps final references to
 * the frame, the three buttons and the progress bar, plus the bindable progress button view model.
 * Every inflate and bind overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind
 * with the BUTTON_BAR layout id, uses DataBindingUtil's default component when none is given, and
 * casts the result to this type. Subclasses supply setViewModel, which stores the model in the
 * field that getViewModel reads.
 */
package app.ui.binding3;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.pelmetra.ui.components.Button;

import annotation2.NonNull2;
import annotation2.Nullable;

public abstract class ButtonBarBinding extends ViewDataBinding {

    @NonNull2
    public final FrameLayout frame;
    @NonNull2
    public final Button primaryButton;
    @NonNull2
    public final ProgressBar progressBar;
    @NonNull2
    public final Button secondaryButton;
    @NonNull2
    public final Button tertiaryButton;

    /**
     * Written by the subclass's setViewModel. Assigning it directly skips that method's listener
     * registration and dirty-bit update, so no rebind is scheduled for the new value.
     */
    @Bindable
    public progressbutton.ProgressButtonViewModel viewModel;

    public ButtonBarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout frame
        , Button primaryButton
        , ProgressBar progressBar
        , Button secondaryButton
        , Button tertiaryButton
    ) {
        // The local field count is the number of observable slots. The implementation passes 1,
        // matching the single slot 0 where it registers the view model.
        super(_bindingComponent, _root, _localFieldCount);
        this.frame = frame;
        this.primaryButton = primaryButton;
        this.progressBar = progressBar;
        this.secondaryButton = secondaryButton;
        this.tertiaryButton = tertiaryButton;
    }

    /**
     * Abstract so the implementation can register the model for change notifications and mark the
     * views dirty, which a plain field write does not do.
     */
    public abstract void setViewModel(@Nullable progressbutton.ProgressButtonViewModel viewModel);

    @Nullable
    public progressbutton.ProgressButtonViewModel getViewModel() {
        return viewModel;
    }

    @NonNull2
    public static ButtonBarBinding inflate(@NonNull2 android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull2
    public static ButtonBarBinding inflate(@NonNull2 android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull2
    public static ButtonBarBinding inflate(@NonNull2 android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal returns a plain ViewDataBinding, and the cast throws ClassCastException
        // if the layout resource yields a binding of another type.
        return ((ButtonBarBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.lanrilor.pelmetra.core.ResourceIds.Layout2.BUTTON_BAR, root, attachToRoot, component));
    }

    @Deprecated
    @NonNull2
    public static ButtonBarBinding inflate(@NonNull2 android.view.LayoutInflater inflater, @Nullable Object component) {
        // Behaves like the four-argument form with no parent and no attach, so the caller must add
        // the returned root view to a hierarchy itself.
        return ((ButtonBarBinding)ViewDataBinding.inflateInternal(inflater, com.lanrilor.pelmetra.core.ResourceIds.Layout2.BUTTON_BAR, null, false, component));
    }

    public static ButtonBarBinding bind(@NonNull2 View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ButtonBarBinding bind(@NonNull2 View view, @Nullable Object component) {
        // ViewDataBinding.bind builds the binding for a view tree already inflated from
        // BUTTON_BAR, and the cast can fail in the same way as in inflate.
        return ((ButtonBarBinding)ViewDataBinding.bind(component, view, com.lanrilor.pelmetra.core.ResourceIds.Layout2.BUTTON_BAR));
    }
}
