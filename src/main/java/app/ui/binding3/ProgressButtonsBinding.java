/*
 * Data binding base for the progress_buttons layout, exposing the root LinearLayout, an icon, a
 * title and primary and secondary progress buttons as final fields. It declares no bindable
 * variable, so it only carries views. The inflate overloads end in inflateInternal with
 * R.layout.progress_buttons, using the default binding component when none is passed. The bind
 * overloads cast the library's bind result for that layout.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import annotation2.NonNull2;
import annotation2.Nullable;
import com.lanrilor.pelmetra.core.R;
import com.lanrilor.pelmetra.ui.components.progressButton.ProgressButton;

public abstract class ProgressButtonsBinding extends ViewDataBinding {

    @NonNull2
    public final LinearLayout rootView;

    @NonNull2
    public final AppCompatImageView icon;

    @NonNull2
    public final TextView title;

    @NonNull2
    public final ProgressButton primaryButton;

    @NonNull2
    public final ProgressButton secondaryButton;

    /**
     * The subclass supplies the local field count and the already-found views. They are stored as
     * given and, being final, never replaced.
     */
    public ProgressButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout rootView, AppCompatImageView icon, TextView title,
            ProgressButton primaryButton, ProgressButton secondaryButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootView = rootView;
        this.icon = icon;
        this.title = title;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }

    @NonNull2
    public static ProgressButtonsBinding inflate(@NonNull2 LayoutInflater inflater) {
        // Default component and no parent, so the returned root is detached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull2
    public static ProgressButtonsBinding inflate(@NonNull2 LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form with the library's default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull2
    @Deprecated
    public static ProgressButtonsBinding inflate(@NonNull2 LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Both full inflate paths end here with the progress_buttons layout id.
        return ViewDataBinding.<ProgressButtonsBinding>inflateInternal(inflater, R.layout.progress_buttons, root, attachToRoot, component);
    }

    @NonNull2
    @Deprecated
    public static ProgressButtonsBinding inflate(@NonNull2 LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<ProgressButtonsBinding>inflateInternal(inflater, R.layout.progress_buttons, null, false, component);
    }

    public static ProgressButtonsBinding bind(@NonNull2 View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ProgressButtonsBinding bind(@NonNull2 View view, @Nullable Object component) {
        // Looks up or creates the binding for a view inflated from progress_buttons and casts it
        // to this type.
        return (ProgressButtonsBinding)bind(component, view, R.layout.progress_buttons);
    }
}
