/*
 * Base data binding for the item_view layout, holding an ImageView, a title AWTextView and a
 * container LinearLayout plus two bindable variables, an ItemModel and a ClickHandler. Each static
 * entry point settles on a component, DataBindingUtil's default unless one is given, and ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.item_view. Subclasses
 * record the variables in the abstract setters; the getters only read mItem and mPresenter back.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.contentuiframework.R;
import com.lanrilor.ui.widget.AWTextView;

import item.ClickHandler;
import item.ItemModel;
import v.n0_2;
import v.p0_2;

public abstract class ItemViewBinding extends ViewDataBinding {
  @n0_2
  public final ImageView iconView;

  @n0_2
  public final LinearLayout containerView;

  @n0_2
  public final AWTextView titleView;

  /**
   * Read directly by getItem, so it stays null until something assigns it.
   */
  @Bindable
  public ItemModel mItem;

  /**
   * Read directly by getPresenter, so it stays null until something assigns it.
   */
  @Bindable
  public ClickHandler mPresenter;

  /**
   * Parameters come in icon, title, container order, which differs from the field declaration
   * order; each is stored in the field of the same name.
   */
  public ItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @n0_2 ImageView iconView, @n0_2 AWTextView titleView,
      @n0_2 LinearLayout containerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.titleView = titleView;
    this.containerView = containerView;
  }

  public abstract void setItem(@p0_2 ItemModel item);

  @p0_2
  public ItemModel getItem() {
    return mItem;
  }

  public abstract void setPresenter(@p0_2 ClickHandler presenter);

  @p0_2
  public ClickHandler getPresenter() {
    return mPresenter;
  }

  @n0_2
  public static ItemViewBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @n0_2
  public static ItemViewBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The deprecated overloads take the component as a plain Object and do the actual inflating; the
   * non-deprecated ones only supply the default component.
   */
  @Deprecated
  @n0_2
  public static ItemViewBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent, @p0_2 Object component) {
    return ViewDataBinding.<ItemViewBinding>inflateInternal(inflater, R.layout.item_view, parent, attachToParent, component);
  }

  @Deprecated
  @n0_2
  public static ItemViewBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 Object component) {
    return ViewDataBinding.<ItemViewBinding>inflateInternal(inflater, R.layout.item_view, null, false, component);
  }

  public static ItemViewBinding bind(@n0_2 View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemViewBinding bind(@n0_2 View view,
      @p0_2 Object component) {
    // The layout id tells ViewDataBinding.bind which binding to build for this view; the result is
    // cast to this type.
    return (ItemViewBinding)bind(component, view, R.layout.item_view);
  }
}
