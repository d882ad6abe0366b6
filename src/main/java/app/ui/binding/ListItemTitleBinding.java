/*
 * Data-binding base for the list item title layout: one title text view and a bindable
 * BaseListItemUiModel. The inflate methods fill in DataBindingUtil's default component and funnel
 * into ViewDataBinding.inflateInternal with list_item_title. The bind methods go through
 * ViewDataBinding.bind with the same layout id. The concrete subclass implements setTitleItem.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import ui.listitem.BaseListItemUiModel;

public abstract class ListItemTitleBinding extends ViewDataBinding {
  @NonNull
  public final AWTextView title;

  /**
   * Holds the model bound into the layout; it is null until assigned, and getTitleItem returns it
   * unchanged.
   */
  @Bindable
  public BaseListItemUiModel mTitleItem;

  public ListItemTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AWTextView calendarManagementTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    // The single text view arrives as calendarManagementTitle and is exposed as title.
    this.title = calendarManagementTitle;
  }

  /**
   * Abstract, so the concrete subclass decides how the item's data reaches title.
   */
  public abstract void setTitleItem(@Nullable BaseListItemUiModel titleItem);

  @Nullable
  public BaseListItemUiModel getTitleItem() {
    return mTitleItem;
  }

  @NonNull
  public static ListItemTitleBinding inflateView(@NonNull LayoutInflater inflater) {
    return inflateViewWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemTitleBinding inflateViewAttached(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateViewAttachedWithComponent(inflater, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListItemTitleBinding inflateViewAttachedWithComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object _bindingComponent) {
    return inflateInternal(inflater, R.layout.list_item_title, root, attachToRoot,
        _bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ListItemTitleBinding inflateViewWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object _bindingComponent) {
    // Null parent and attachToRoot false, so the result is not attached to any view group.
    return inflateInternal(inflater, R.layout.list_item_title, null, false, _bindingComponent);
  }

  public static ListItemTitleBinding bindView(@NonNull View view) {
    return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemTitleBinding bindViewWithComponent(@NonNull View view,
      @Nullable Object _bindingComponent) {
    // The cast assumes the binding ViewDataBinding.bind returns for this layout is an instance of
    // this class.
    return (ListItemTitleBinding)bind(_bindingComponent, view, R.layout.list_item_title);
  }
}
