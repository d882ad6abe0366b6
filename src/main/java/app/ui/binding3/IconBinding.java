/*
 * Abstract data binding for the icon layout: it exposes one AppCompatImageView and a bindable
 * BaseCardViewModel item that a concrete subclass applies through setItem. Every inflate and bind
 * overload resolves to the icon layout id. The overloads without a component argument pass
 * DataBindingUtil's default component, and the deprecated ones take it explicitly. getItem returns
 * whatever was last stored in mItem.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import annotation2.NonNull2;
import annotation2.Nullable;

import card.BaseCardViewModel;
import com.lanrilor.pelmetra.core.ResourceIds;

public abstract class IconBinding extends ViewDataBinding {
  @NonNull2
  public final AppCompatImageView iconView;

  /**
   * Last model given to setItem, or null before any call; getItem returns this field as it stands.
   */
  @Bindable
  public BaseCardViewModel mItem;

  public IconBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView iconView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
  }

  /**
   * The concrete icon binding provides this and decides how the item reaches the image view.
   */
  public abstract void setItem(@Nullable BaseCardViewModel item);

  @Nullable
  public BaseCardViewModel getItem() {
    return mItem;
  }

  @NonNull2
  public static IconBinding inflate(@NonNull2 LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the binding component as an Object.
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull2
  @Deprecated
  public static IconBinding inflate(@NonNull2 LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the icon view to root; false leaves it detached, with root only
    // supplying layout parameters.
    return ViewDataBinding.inflateInternal(inflater, ResourceIds.Layout2.iconLayout, root, attachToRoot, component);
  }

  @NonNull2
  public static IconBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the binding component as an Object.
   * @deprecated use {@link IconBinding#inflate(LayoutInflater)}
   */
  @NonNull2
  @Deprecated
  public static IconBinding inflate(@NonNull2 LayoutInflater inflater, @Nullable Object component) {
    // No parent is passed, so the icon view comes back detached, without parent layout parameters.
    return ViewDataBinding.inflateInternal(inflater, ResourceIds.Layout2.iconLayout, null, false, component);
  }

  public static IconBinding bind(@NonNull2 View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the binding component as an Object.
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static IconBinding bind(@NonNull2 View view, @Nullable Object component) {
    // The binding is chosen by the icon layout id, so the cast holds only for views inflated from
    // that layout.
    return (IconBinding)bind(component, view, ResourceIds.Layout2.iconLayout);
  }
}
