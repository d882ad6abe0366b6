/*
 * Abstract data binding for a list header layout: it exposes an action ImageButton, a RecyclerView
 * and a title TextView, plus a bindable BannerListViewManager item that a concrete subclass
 * applies through setItem. Every inflate and bind overload resolves to the list header layout id.
 * The overloads without a component argument pass DataBindingUtil's default component, and the
 * deprecated ones take it explicitly. getItem returns whatever was last stored in mItem.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import annotation2.NonNull2;
import annotation2.Nullable;

import banner.BannerListViewManager;
import com.lanrilor.pelmetra.core.ResourceIds;

public abstract class ListHeaderBinding extends ViewDataBinding {
  @NonNull2
  public final ImageButton actionButton;

  @NonNull2
  public final RecyclerView recyclerView;

  @NonNull2
  public final TextView titleText;

  /**
   * Last manager given to setItem, or null before any call; the layout's expressions and getItem
   * share this value.
   */
  @Bindable
  public BannerListViewManager mItem;

  public ListHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton actionButton, RecyclerView recyclerView, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
  }

  /**
   * The concrete header binding provides this and applies the manager to the header views.
   */
  public abstract void setItem(@Nullable BannerListViewManager item);

  @Nullable
  public BannerListViewManager getItem() {
    return mItem;
  }

  @NonNull2
  public static ListHeaderBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the binding component as an Object.
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull2
  @Deprecated
  public static ListHeaderBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the header to root; false keeps it detached, with root only supplying
    // layout parameters.
    return ViewDataBinding.inflateInternal(inflater, ResourceIds.Layout2.listHeaderLayout, root, attachToRoot, component);
  }

  @NonNull2
  public static ListHeaderBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the binding component as an Object.
   * @deprecated use {@link ListHeaderBinding#inflate(LayoutInflater)}
   */
  @NonNull2
  @Deprecated
  public static ListHeaderBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, returning a detached header view.
    return ViewDataBinding.inflateInternal(inflater, ResourceIds.Layout2.listHeaderLayout, null, false, component);
  }

  public static ListHeaderBinding bind(@NonNull2 View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the binding component as an Object.
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static ListHeaderBinding bind(@NonNull2 View view, @Nullable Object component) {
    // The lookup uses the list header layout id, so the view must come from that layout for the
    // cast to succeed.
    return (ListHeaderBinding)bind(component, view, ResourceIds.Layout2.listHeaderLayout);
  }
}
