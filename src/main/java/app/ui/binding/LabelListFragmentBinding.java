/*
 * Abstract data-binding base for the aip_label_list_fragment layout, exposing its EmptyStateView
 * and RecyclerView. Every inflate and bind overload ends in inflateInternal or
 * ViewDataBinding.bind with that layout id and casts the result to this type. The overloads
 * without a component argument supply DataBindingUtil.getDefaultComponent().
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import androidx.recyclerview.widget.RecyclerView;

import annotation.NonNull;
import annotation.Nullable;
import com.jalvidor.common.ui.EmptyStateView;
import com.jalvidor.email.R;

public abstract class LabelListFragmentBinding extends ViewDataBinding {
  @NonNull
  public final EmptyStateView emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Takes views already located by the caller; _localFieldCount goes to ViewDataBinding unchanged.
   */
  public LabelListFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EmptyStateView emptyView, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static LabelListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot follows the usual LayoutInflater rule: when true, the inflated view is added to
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LabelListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (LabelListFragmentBinding)inflateInternal(inflater, R.layout.aip_label_list_fragment, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static LabelListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LabelListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and no attachment, so the caller must add the view.
    return (LabelListFragmentBinding)inflateInternal(inflater, R.layout.aip_label_list_fragment, null, false, bindingComponent);
  }

  public static LabelListFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LabelListFragmentBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Binds a view already inflated from this layout; the cast assumes the returned binding is of
    // this type.
    return (LabelListFragmentBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.aip_label_list_fragment);
  }
}
