/*
 * Declares the data-binding base for a two-line list item: title, description and meta texts, a
 * meta icon and a bindable ListItemTwoLinesUiModel. Inflation and binding go through
 * ViewDataBinding with the list_item_two_lines layout id, which yields the concrete subclass that
 * implements setViewModel; the short overloads fill in DataBindingUtil's default component.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import annotation2.NonNull2;
import annotation2.Nullable;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import ui.listitem.ListItemTwoLinesUiModel;

public abstract class ListItemTwoLinesBinding extends ViewDataBinding {
  @NonNull2
  public final AWTextView calendarManagementDescription;

  @NonNull2
  public final AWTextView calendarManagementMeta;

  @NonNull2
  public final AppCompatImageView calendarManagementMetaIcon;

  @NonNull2
  public final AWTextView calendarManagementTitle;

  @Bindable
  public ListItemTwoLinesUiModel viewModel;

  public ListItemTwoLinesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AWTextView calendarManagementDescription, AWTextView calendarManagementMeta,
      AppCompatImageView calendarManagementMetaIcon, AWTextView calendarManagementTitle) {
    // The binding component, root and local field count go to ViewDataBinding; this class only
    // stores the four view references.
    super(_bindingComponent, _root, _localFieldCount);
    this.calendarManagementDescription = calendarManagementDescription;
    this.calendarManagementMeta = calendarManagementMeta;
    this.calendarManagementMetaIcon = calendarManagementMetaIcon;
    this.calendarManagementTitle = calendarManagementTitle;
  }

  public abstract void setViewModel(@Nullable ListItemTwoLinesUiModel viewModel);

  @Nullable
  public ListItemTwoLinesUiModel getViewModel() {
    return viewModel;
  }

  @NonNull2
  public static ListItemTwoLinesBinding inflate(@NonNull2 LayoutInflater inflater) {
    // Uses no parent, so the item is neither attached nor given parent layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull2
  public static ListItemTwoLinesBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull2
  @Deprecated
  public static ListItemTwoLinesBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates through data binding, so the result is the binding created for
    // list_item_two_lines rather than a plain view holder.
    return ViewDataBinding.<ListItemTwoLinesBinding>inflateInternal(inflater, R.layout.list_item_two_lines, root, attachToRoot, component);
  }

  @NonNull2
  @Deprecated
  public static ListItemTwoLinesBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemTwoLinesBinding>inflateInternal(inflater, R.layout.list_item_two_lines, null, false, component);
  }

  public static ListItemTwoLinesBinding bind(@NonNull2 View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemTwoLinesBinding bind(@NonNull2 View view, @Nullable Object component) {
    // ViewDataBinding.bind returns the binding mapped to list_item_two_lines for this view; the
    // cast requires it to extend this class.
    return (ListItemTwoLinesBinding) ViewDataBinding.bind(component, view, R.layout.list_item_two_lines);
  }
}
