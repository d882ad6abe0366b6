/*
 * Declares the binding type for the recycler layout, exposing a RecyclerView and a LinearLayout
 * container set once in the constructor, and binding no data. The overloads without a component
 * pass DataBindingUtil's default component to the overloads that take one. Those inflate or bind
 * the recycler layout through ViewDataBinding.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import annotation2.NonNull2;
import annotation2.Nullable;

import com.lanrilor.pelmetra.core.ResourceIds;

public abstract class RecyclerBinding extends ViewDataBinding {
  @NonNull2
  public final RecyclerView recyclerView;

  @NonNull2
  public final LinearLayout container;

  /**
   * Both views are final, so each binding instance stays tied to the views it was built from.
   */
  public RecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, LinearLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.container = container;
  }

  @NonNull2
  public static RecyclerBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull2
  public static RecyclerBinding inflate(@NonNull2 LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull2
  public static RecyclerBinding inflate(@NonNull2 LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated view is added to root. With false, root only
    // supplies layout parameters.
    return ViewDataBinding.<RecyclerBinding>inflateInternal(inflater, ResourceIds.layout.recycler, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull2
  public static RecyclerBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root is neither attached nor given layout parameters by a
    // container.
    return ViewDataBinding.<RecyclerBinding>inflateInternal(inflater, ResourceIds.layout.recycler, null, false, component);
  }

  public static RecyclerBinding bind(@NonNull2 View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecyclerBinding bind(@NonNull2 View view, @Nullable Object component) {
    // The layout id selects which binding class ViewDataBinding creates for this view before the
    // cast to this type.
    return (RecyclerBinding)ViewDataBinding.bind(component, view, ResourceIds.layout.recycler);
  }
}
