/*
 * Declares the data-binding holder for a delegated-access choose-account list item, exposing an
 * email text, a sign-in text and a bindable AccountListItem variable. The class is abstract, so a
 * concrete subclass supplies setAccountListItem. ViewDataBinding.inflateInternal and bind produce
 * that subclass instance from the delegated_access_choose_account_list_item layout. The overloads
 * without a binding component pass DataBindingUtil.getDefaultComponent() to the deprecated
 * overloads that take one.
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
import com.jalvidor.settings.delegatedaccounts.chooseaccount.AccountListItem;

public abstract class GarsaVoChooseAccountListItemBinding extends ViewDataBinding {
  @NonNull
  public final AWTextView email;

  /**
   * Public and non-final; getAccountListItem simply returns it, and it is null until assigned.
   */
  @Bindable
  public AccountListItem accountListItem;

  @NonNull
  public final AWTextView signInText;

  /**
   * _localFieldCount is passed through to ViewDataBinding; the constructor itself only stores the
   * two text views.
   */
  public GarsaVoChooseAccountListItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AWTextView email, AWTextView signInText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.email = email;
    this.signInText = signInText;
  }

  public abstract void setAccountListItem(@Nullable AccountListItem accountListItem);

  @Nullable
  public AccountListItem getAccountListItem() {
    return accountListItem;
  }

  @NonNull
  public static GarsaVoChooseAccountListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GarsaVoChooseAccountListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static GarsaVoChooseAccountListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GarsaVoChooseAccountListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    // inflateInternal inflates the layout through data binding and returns its binding; the cast
    // relies on that layout being bound to this class.
    return (GarsaVoChooseAccountListItemBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.delegated_access_choose_account_list_item, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static GarsaVoChooseAccountListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    return (GarsaVoChooseAccountListItemBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.delegated_access_choose_account_list_item, null, false, bindingComponent);
  }

  @Deprecated
  public static GarsaVoChooseAccountListItemBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Calls ViewDataBinding's static bind with this layout ID, which binds an already inflated
    // view rather than inflating a new one.
    return (GarsaVoChooseAccountListItemBinding)bind(bindingComponent, view, R.layout.delegated_access_choose_account_list_item);
  }
}
