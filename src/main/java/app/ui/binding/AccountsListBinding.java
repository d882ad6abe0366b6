/*
 * Data-binding holder for the accounts list layout, exposing its RecyclerView. Every static
 * factory funnels into ViewDataBinding.bind or inflateInternal with the layout_accounts_list id;
 * the non-deprecated ones just supply DataBindingUtil's default component. The class is abstract,
 * so the instance returned is whatever concrete binding the data-binding runtime maps to that
 * layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable;

public abstract class AccountsListBinding extends ViewDataBinding {

  @NonNull2
  public final RecyclerView accountPicker;

  /**
   * The binding component, root and local field count go straight to ViewDataBinding; only the
   * picker is kept here.
   */
  public AccountsListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView accountPicker) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountPicker = accountPicker;
  }

  public static AccountsListBinding bind(@NonNull2 View view) {
    return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccountsListBinding bindViewWithComponent(@NonNull2 View view,
      @Nullable Object bindingComponent) {
    // The runtime picks the concrete class from the layout id, and the cast assumes that class
    // extends this one.
    return (AccountsListBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.layout_accounts_list);
  }

  @NonNull2
  public static AccountsListBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflateViewWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Unlike inflate, this passes the container, so the root's layout params are resolved for it and
   * the view is attached when attachToParent is true.
   */
  @NonNull2
  public static AccountsListBinding inflateWithParent(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup root,  boolean attachToParent) {
    return inflateViewWithParentAndComponent(inflater, root, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull2
  public static AccountsListBinding inflateViewWithParentAndComponent(
      @NonNull2 LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToParent,
      @Nullable Object bindingComponent) {
    return (AccountsListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_accounts_list, root,
        attachToParent, bindingComponent);
  }

  @Deprecated
  @NonNull2
  public static AccountsListBinding inflateViewWithComponent(@NonNull2 LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With a null parent and false, the view is inflated detached and without parent-derived
    // layout params.
    return (AccountsListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_accounts_list, null, false,
        bindingComponent);
  }
}
