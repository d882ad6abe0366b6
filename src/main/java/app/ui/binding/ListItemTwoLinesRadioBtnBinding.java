/*
 * Declares the typed views and one bindable variable of the list_item_two_lines_radio_btn layout,
 * plus static helpers that inflate it or bind it through the data-binding runtime. Helpers without
 * a component argument forward to their overload that takes one, passing DataBindingUtil's default
 * component. Those overloads cast the runtime's result to this type. A concrete subclass
 * implements setViewModel, and getViewModel returns whatever that setter stored.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import annotation2.NonNull;
import annotation2.Nullable;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import ui.listitem.ListItemTwoLinesAndCheckboxUiModel;

public abstract class ListItemTwoLinesRadioBtnBinding extends ViewDataBinding {
  @NonNull
  public final AWTextView descriptionText;

  @NonNull
  public final AWTextView titleText;

  /**
   * The layout's toggle is a Switch, and it is referenced as one here.
   */
  @NonNull
  public final Switch toggleSwitch;

  @NonNull
  public final View topDivider;

  @Bindable
  public ListItemTwoLinesAndCheckboxUiModel viewModel;

  public ListItemTwoLinesRadioBtnBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AWTextView descriptionText, AWTextView titleText, Switch toggleSwitch,
      View topDivider) {
    // _localFieldCount tells the runtime how many observable fields a subclass will register.
    super(_bindingComponent, _root, _localFieldCount);
    this.descriptionText = descriptionText;
    this.titleText = titleText;
    this.toggleSwitch = toggleSwitch;
    this.topDivider = topDivider;
  }

  /**
   * Subclasses store the model and schedule a rebind so the four views reflect it.
   */
  public abstract void setViewModel(@Nullable ListItemTwoLinesAndCheckboxUiModel viewModel);

  @Nullable
  public ListItemTwoLinesAndCheckboxUiModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static ListItemTwoLinesRadioBtnBinding inflateView(@NonNull LayoutInflater inflater) {
    // Uses the default component and no parent.
    return inflateView(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemTwoLinesRadioBtnBinding inflateViewWithRoot(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateViewWithRoot(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListItemTwoLinesRadioBtnBinding inflateViewWithRoot(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout and returns the binding the runtime made for it; the
    // cast holds only if that binding is this type or a subclass.
    return (ListItemTwoLinesRadioBtnBinding)ViewDataBinding.inflateInternal(inflater, R.layout.list_item_two_lines_radio_btn, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ListItemTwoLinesRadioBtnBinding inflateView(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the root is returned detached and without parent
    // layout params.
    return (ListItemTwoLinesRadioBtnBinding)ViewDataBinding.inflateInternal(inflater, R.layout.list_item_two_lines_radio_btn, null, false, component);
  }

  public static ListItemTwoLinesRadioBtnBinding bindView(@NonNull View view) {
    return bindView(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemTwoLinesRadioBtnBinding bindView(@NonNull View view,
      @Nullable Object component) {
    // bind attaches a binding to a view of this layout that is already inflated, instead of
    // inflating a new one.
    return (ListItemTwoLinesRadioBtnBinding)bind(component, view, R.layout.list_item_two_lines_radio_btn);
  }
}
