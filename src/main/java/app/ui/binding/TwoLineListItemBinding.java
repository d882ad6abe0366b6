/*
 * Abstract data binding base for a two-line list item, holding a title text, a description text, a
 * top divider and the bindable field mVm. Every inflate and bind overload uses the layout
 * list_item_two_lines_disabled. Those without a component argument pass DataBindingUtil's default
 * component. The object returned is a subclass, which supplies setVm.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import ui.listitem.ListItemTwoLinesUiModel;

public abstract class TwoLineListItemBinding extends ViewDataBinding {
  @NonNull
  public final AWTextView descriptionText;

  @NonNull
  public final AWTextView titleText;

  @NonNull
  public final View topDivider;

  @Bindable
  public ListItemTwoLinesUiModel mVm;

  public TwoLineListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AWTextView descriptionText, AWTextView titleText, View topDivider) {
    // _localFieldCount is passed straight to ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
    this.descriptionText = descriptionText;
    this.titleText = titleText;
    this.topDivider = topDivider;
  }

  public abstract void setVm(@Nullable ListItemTwoLinesUiModel vm);

  @Nullable
  public ListItemTwoLinesUiModel getVm() {
    return mVm;
  }

  @NonNull
  public static TwoLineListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
          boolean attachToRoot) {
    // Same as the four-argument form, using the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TwoLineListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // attachToRoot is passed through, so root is joined only when it is true.
    return ViewDataBinding.<TwoLineListItemBinding>inflateInternal(inflater, R.layout.list_item_two_lines_disabled, root, attachToRoot, component);
  }

  @NonNull
  public static TwoLineListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TwoLineListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated view is never attached.
    return ViewDataBinding.<TwoLineListItemBinding>inflateInternal(inflater, R.layout.list_item_two_lines_disabled, null, false, component);
  }

  public static TwoLineListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TwoLineListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view belongs to the two-line layout named here.
    return (TwoLineListItemBinding)bind(component, view, R.layout.list_item_two_lines_disabled);
  }
}
