/*
 * Declares the data binding handle for the delegated_access_info_fragment_new layout: two AWButton
 * fields, a scroll view, a nested binding for the screen content, and two bindable models. The
 * class is abstract, so a concrete subclass supplies the views and implements setAccessModel and
 * setInfoModel. Each inflate and bind overload ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with that layout id. DataBindingUtil's default component fills in when none
 * is given.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.ui.widget.AWButton;
import com.jalvidor.email.R;
import garsavo.DelegatedInfoViewModel;
import settings.delegatedaccounts.vo.GarsaVoInfoUiModel;
import v.n0_2;
import v.p0_2;

public abstract class GarsaVoInfoFragmentBinding extends ViewDataBinding {
  @n0_2
  public final AWButton garsaVoInfoAddAccountButton;

  @n0_2
  public final AWButton garsaVoInfoNotNowButton;

  @n0_2
  public final GarsaVoInfoContentBinding garsaVoInfoScreenContent;

  @n0_2
  public final NestedScrollView garsaVoInfoScrollView;

  /**
   * The getters return these two fields as stored, so each reads null until assigned.
   */
  @Bindable
  public GarsaVoInfoUiModel accessModel;

  @Bindable
  public DelegatedInfoViewModel infoModel;

  /**
   * Parameter order matches the field order. The two buttons share a type, so swapping them would
   * compile and bind the wrong view.
   */
  public GarsaVoInfoFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AWButton garsaVoInfoAddAccountButton,
      AWButton garsaVoInfoNotNowButton,
      GarsaVoInfoContentBinding garsaVoInfoScreenContent,
      NestedScrollView garsaVoInfoScrollView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.garsaVoInfoAddAccountButton = garsaVoInfoAddAccountButton;
    this.garsaVoInfoNotNowButton = garsaVoInfoNotNowButton;
    this.garsaVoInfoScreenContent = garsaVoInfoScreenContent;
    this.garsaVoInfoScrollView = garsaVoInfoScrollView;
  }

  public abstract void setAccessModel(@p0_2 GarsaVoInfoUiModel accessModel);

  @p0_2
  public GarsaVoInfoUiModel getAccessModel() {
    return accessModel;
  }

  public abstract void setInfoModel(@p0_2 DelegatedInfoViewModel infoModel);

  @p0_2
  public DelegatedInfoViewModel getInfoModel() {
    return infoModel;
  }

  @n0_2
  public static GarsaVoInfoFragmentBinding inflate(@n0_2 LayoutInflater inflater) {
    // No parent and no attaching: the two-argument overload passes null and false to
    // inflateInternal.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @n0_2
  public static GarsaVoInfoFragmentBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @n0_2
  @Deprecated
  public static GarsaVoInfoFragmentBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup root, boolean attachToRoot, @p0_2 Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.delegated_access_info_fragment_new, root, attachToRoot, component);
  }

  @n0_2
  @Deprecated
  public static GarsaVoInfoFragmentBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.delegated_access_info_fragment_new, null, false, component);
  }

  public static GarsaVoInfoFragmentBinding bind(@n0_2 View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GarsaVoInfoFragmentBinding bind(@n0_2 View view,
      @p0_2 Object component) {
    // The cast fails with ClassCastException if the library returns a binding of another class for
    // this layout id.
    return (GarsaVoInfoFragmentBinding)ViewDataBinding.bind(component, view, R.layout.delegated_access_info_fragment_new);
  }
}
