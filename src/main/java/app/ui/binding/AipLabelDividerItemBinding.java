/*
 * Declares the data-binding type for the aip_label_divider_item layout and the static factories
 * that create instances through the data-binding runtime. The non-deprecated inflate and bind
 * overloads forward to their deprecated counterparts with the default binding component from
 * DataBindingUtil. So every path ends in inflateInternal or ViewDataBinding.bind with this layout
 * id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable;

public abstract class AipLabelDividerItemBinding extends ViewDataBinding {
  public AipLabelDividerItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull2
  public static AipLabelDividerItemBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull2
  public static AipLabelDividerItemBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // container. Use the four-argument form when the view must be placed in a parent.
    return (AipLabelDividerItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.aip_label_divider_item, null, false, bindingComponent);
  }

  @NonNull2
  public static AipLabelDividerItemBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull2
  public static AipLabelDividerItemBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (AipLabelDividerItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.aip_label_divider_item, root, attachToRoot, bindingComponent);
  }

  public static AipLabelDividerItemBinding bind(@NonNull2 View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AipLabelDividerItemBinding bind(@NonNull2 View view,
      @Nullable Object bindingComponent) {
    // The runtime picks the binding instance registered for this layout id, and the result is cast
    // to this type.
    return (AipLabelDividerItemBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.aip_label_divider_item);
  }
}
