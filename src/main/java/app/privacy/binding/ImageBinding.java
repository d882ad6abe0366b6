/*
 * Supplies typed access to the image layout: static factories either inflate that layout or bind
 * an already-inflated view, and each returns this abstract type, whose single image view field is
 * filled by a concrete subclass constructor. The short overloads fill in the default binding
 * component from DataBindingUtil and delegate to the longer ones. The longer ones cast the result
 * of the library's inflate or bind call to this type.
 */
package app.privacy.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.privacy.R;

import annotation2.NonNull2;
import annotation2.Nullable;

public abstract class ImageBinding extends ViewDataBinding {

    @NonNull2
    public final ImageView imageView;

    public ImageBinding(Object bindingComponent, View root, int localFieldCount,
                        ImageView imageView) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
    }

    @NonNull2
    public static ImageBinding inflate(@NonNull2 LayoutInflater inflater) {
        // With no parent given, this delegates to the two-argument overload, which inflates with a
        // null root and attachToRoot false, so the caller must add the returned root view to a
        // hierarchy itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull2
    public static ImageBinding inflate(@NonNull2 LayoutInflater inflater,
                                       @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull2
    public static ImageBinding inflate(@NonNull2 LayoutInflater inflater,
                                       @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ImageBinding) ViewDataBinding.inflateInternal(inflater, R.layout.image, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    @NonNull2
    public static ImageBinding inflate(@NonNull2 LayoutInflater inflater,
                                       @Nullable Object bindingComponent) {
        return (ImageBinding) ViewDataBinding.inflateInternal(inflater, R.layout.image,
                null, false, bindingComponent);
    }

    public static ImageBinding bindView(@NonNull2 View view) {
        return bindView(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ImageBinding bindView(@NonNull2 View view, @Nullable Object bindingComponent) {
        return (ImageBinding) bind(bindingComponent, view, R.layout.image);
    }
}
