/*
 * Abstract data binding for the screen_text layout that holds its single TextView. The inflate
 * overloads end in ViewDataBinding.inflateInternal and the bind overloads in ViewDataBinding.bind,
 * both with ResourceIds.Layout.screen_text. The shorter forms supply DataBindingUtil's default
 * component and, without a parent, a null parent and no attachment.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrilor.pelmetra.core.ResourceIds;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ScreenTextBinding extends ViewDataBinding {


    @NonNull
    public final TextView textView;

    public ScreenTextBinding(Object bindingComponent, View root, int localFieldCount,
                                TextView textView) {
        super(bindingComponent, root, localFieldCount);
        this.textView = textView;
    }

    @NonNull
    public static ScreenTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ScreenTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ScreenTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The result is cast to ScreenTextBinding, which throws ClassCastException if the inflated
        // layout is bound to another type.
        return (ScreenTextBinding)ViewDataBinding.inflateInternal(inflater, ResourceIds.Layout.screen_text, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static ScreenTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ScreenTextBinding)ViewDataBinding.inflateInternal(inflater, ResourceIds.Layout.screen_text, null, false, component);
    }

    public static ScreenTextBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ScreenTextBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds an existing view tree rather than inflating one, with the same cast condition.
        return (ScreenTextBinding)bind(component, view, ResourceIds.Layout.screen_text);
    }
}
