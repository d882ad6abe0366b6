/*
 * Declares the binding type for the tile_item layout: nine views and two bindable variables, a
 * scale type and a TileViewModel. The views are two ConstraintLayouts, four icons and three
 * TextViews. A variable is set through its abstract setter, so the subclass decides how a new
 * value is stored and rebound, while the getters only read the fields. The factories resolve the
 * layout through ViewDataBinding with either the default component or one supplied by the caller.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import annotation2.NonNull;
import annotation2.Nullable;

import app.tiles.TileViewModel;

import com.lanrilor.pelmetra.core.ResourceIds;

public abstract class TileItemBinding extends ViewDataBinding {
    /**
     * Writing this public field directly skips setScaleType, so nothing in this class requests a
     * rebind for the change.
     */
    @Bindable
    public ImageView.ScaleType scaleType;
    @Bindable
    public TileViewModel imageData;
    @NonNull public final AppCompatImageView icon1;
    @NonNull public final AppCompatImageView icon2;
    @NonNull public final AppCompatImageView icon3;
    @NonNull public final AppCompatImageView icon4;
    @NonNull public final TextView label1;
    @NonNull public final TextView label2;
    @NonNull public final ConstraintLayout rootLayout;
    @NonNull public final ConstraintLayout container;
    @NonNull public final TextView titleText;

    /**
     * The parameters run in a different order than the field declarations. After rootLayout and
     * titleText come container, icon1 to icon3, label1 and label2, with icon4 last, so callers
     * must pass the views in exactly this order.
     */
    public TileItemBinding(Object _bindingComponent, View _root, int sources,
            ConstraintLayout rootLayout, TextView titleText, ConstraintLayout container,
            AppCompatImageView icon1, AppCompatImageView icon2, AppCompatImageView icon3,
            TextView label1, TextView label2, AppCompatImageView icon4) {
        super(_bindingComponent, _root, sources);
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.container = container;
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.icon3 = icon3;
        this.label1 = label1;
        this.label2 = label2;
        this.icon4 = icon4;
    }

    public abstract void setImageData(@Nullable TileViewModel imageData);

    /**
     * Returns the value last stored, which is null until a setter or the subclass assigns one.
     */
    @Nullable
    public TileViewModel getImageData() {
        return this.imageData;
    }

    public abstract void setScaleType(@Nullable ImageView.ScaleType scaleType);

    @Nullable
    public ImageView.ScaleType getScaleType() {
        return this.scaleType;
    }

    @NonNull public static TileItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull public static TileItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static TileItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TileItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast succeeds only if the binding created for tile_item extends this class.
        return (TileItemBinding) inflateInternal(inflater, ResourceIds.Layout2.tile_item, root,
                attachToRoot, component);
    }

    @Deprecated
    @NonNull public static TileItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return (TileItemBinding) inflateInternal(inflater, ResourceIds.Layout2.tile_item, null, false,
                component);
    }

    @Deprecated
    public static TileItemBinding bind(@NonNull View view, @Nullable Object component) {
        // view must be the root of an inflated tile_item layout.
        return (TileItemBinding) ViewDataBinding.bind(component, view, ResourceIds.Layout2.tile_item);
    }
}
