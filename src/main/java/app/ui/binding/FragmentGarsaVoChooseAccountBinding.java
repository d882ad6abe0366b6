/*
 * Data-binding class for the account-choosing fragment layout,
 * fragment_delegated_access_choose_account, exposing its list, empty-state text and label plus a
 * bindable ChooseAccountViewModel. All inflate and bind overloads route through ViewDataBinding
 * with the layout id, using DataBindingUtil's default component when none is given. Setting the
 * view model is left to a concrete subclass; the getter only reads the stored field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import v.n0_2;
import v.p0_2;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import garsavo.chooseaccount.ChooseAccountViewModel;

public abstract class FragmentGarsaVoChooseAccountBinding extends ViewDataBinding {
  @n0_2
  public final RecyclerView accountList;

  @n0_2
  public final AWTextView noElementsText;

  @n0_2
  public final AWTextView selectAnAccountLabel;

  @Bindable
  public ChooseAccountViewModel viewModel;

  /**
   * Parameters list noElementsText before accountList, unlike the field order, so callers must
   * pass the views in this parameter order.
   */
  public FragmentGarsaVoChooseAccountBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AWTextView noElementsText, RecyclerView accountList,
      AWTextView selectAnAccountLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.noElementsText = noElementsText;
    this.accountList = accountList;
    this.selectAnAccountLabel = selectAnAccountLabel;
  }

  /**
   * Left abstract so the concrete binding decides how the new model is stored and how the layout
   * is refreshed.
   */
  public abstract void setViewModel(@p0_2 ChooseAccountViewModel viewModel);

  @p0_2
  public ChooseAccountViewModel getViewModel() {
    return viewModel;
  }

  @n0_2
  public static FragmentGarsaVoChooseAccountBinding inflate(
      @n0_2 LayoutInflater inflater) {
    // Adds the default component and delegates to the overload that takes it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @n0_2
  public static FragmentGarsaVoChooseAccountBinding inflate(
      @n0_2 LayoutInflater inflater, @p0_2 ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @n0_2
  @Deprecated
  public static FragmentGarsaVoChooseAccountBinding inflate(
      @n0_2 LayoutInflater inflater, @p0_2 ViewGroup root, boolean attachToRoot,
      @p0_2 Object component) {
    // inflateInternal inflates the layout and returns the binding typed to the caller's target.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_delegated_access_choose_account, root, attachToRoot, component);
  }

  @n0_2
  @Deprecated
  public static FragmentGarsaVoChooseAccountBinding inflate(
      @n0_2 LayoutInflater inflater, @p0_2 Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_delegated_access_choose_account, null, false, component);
  }

  public static FragmentGarsaVoChooseAccountBinding bind(@n0_2 View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentGarsaVoChooseAccountBinding bind(@n0_2 View view,
      @p0_2 Object component) {
    // ViewDataBinding.bind returns a general binding, cast here to this type.
    return (FragmentGarsaVoChooseAccountBinding)ViewDataBinding.bind(component, view, R.layout.fragment_delegated_access_choose_account);
  }
}
