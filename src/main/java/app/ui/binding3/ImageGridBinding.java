/*
 * Declares the abstract data-binding type for the image grid layout. It holds a title text view,
 * four shapeable image views and a bindable new-apps summary model, with the views stored as final
 * references from the constructor. The static inflate and bind overloads route to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with the IMAGE_GRID layout id. They use
 * DataBindingUtil's default component when none is passed and cast the result to this type. The
 * concrete subclass implements setViewModel.
 */
package app.ui.binding3;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.newapps.NewAppsSummary;

import com.google.android.material.imageview.ShapeableImageView;

import annotation2.NonNull2;
import annotation2.Nullable;

public abstract class ImageGridBinding extends ViewDataBinding {

    @NonNull2
    public final AppCompatTextView title;
    @NonNull2
    public final ShapeableImageView imageFirst;
    @NonNull2
    public final ShapeableImageView imageSecond;
    @NonNull2
    public final ShapeableImageView imageThird;
    @NonNull2
    public final ShapeableImageView imageFourth;

    /**
     * Meant to be written by the subclass's setViewModel. getViewModel returns it unchanged, which
     * is null before a model is set.
     */
    @Bindable
    public NewAppsSummary viewModel;

    public ImageGridBinding(Object _bindingComponent, View _root, int _localFieldCount
            , AppCompatTextView title
            , ShapeableImageView imageFirst
            , ShapeableImageView imageSecond
            , ShapeableImageView imageThird
        , ShapeableImageView imageFourth
    ) {
        // The local field count gives the number of observable slots the subclass may register
        // objects in.
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
        this.imageFirst = imageFirst;
        this.imageSecond = imageSecond;
        this.imageThird = imageThird;
        this.imageFourth = imageFourth;
    }

    public abstract void setViewModel(@Nullable NewAppsSummary viewModel);

    @Nullable
    public NewAppsSummary getViewModel() {
        return viewModel;
    }

    @NonNull2
    public static ImageGridBinding inflate(@NonNull2 android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull2
    public static ImageGridBinding inflate(@NonNull2 android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false the root only supplies layout parameters and the caller must add
        // the returned view. With true the view is added to root.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull2
    public static ImageGridBinding inflate(@NonNull2 android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Throws ClassCastException if the layout produces a different binding type.
        return ((ImageGridBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.lanrilor.pelmetra.core.ResourceIds.Layout2.IMAGE_GRID, root, attachToRoot, component));
    }

    @Deprecated
    @NonNull2
    public static ImageGridBinding inflate(@NonNull2 android.view.LayoutInflater inflater, @Nullable Object component) {
        return ((ImageGridBinding)ViewDataBinding.inflateInternal(inflater, com.lanrilor.pelmetra.core.ResourceIds.Layout2.IMAGE_GRID, null, false, component));
    }

    public static ImageGridBinding bind(@NonNull2 View view) {
        // Intended for a view tree already inflated from IMAGE_GRID, for example by a plain
        // LayoutInflater call.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ImageGridBinding bind(@NonNull2 View view, @Nullable Object component) {
        return ((ImageGridBinding)ViewDataBinding.bind(component, view, com.lanrilor.pelmetra.core.ResourceIds.Layout2.IMAGE_GRID));
    }
}
