/*
 * Gives typed access to four views of the activity_profile_accounts_change layout and holds three
 * bindable values, enabled, mode and accountsCount, that the layout's expressions can read. Every
 * static inflate and bind method ends in ViewDataBinding's inflateInternal or bind with this
 * layout's id. The overloads without a component fill in DataBindingUtil's default component, and
 * the ones that take a component are deprecated. The setters are abstract, so a concrete subclass
 * decides how a new value reaches the views; the getters here only return the fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.ui.widget.AWTextView;
import com.lanrilor.pelmetra.ui.components.Button;
import com.jalvidor.email.R;
import com.jalvidor.sdk.profileAccountsChange.Mode;

import annotation.NonNull2;

public abstract class ActivityProfileAccountsChangeBinding extends ViewDataBinding {
  @NonNull2
  public final AccountsChangedList accountsChangedList;

  @NonNull2
  public final AWTextView footnote;

  @NonNull2
  public final Button negativeButton;

  @NonNull2
  public final Button positiveButton;

  /**
   * Boxed types let each value stay null until a setter runs, and the getters return null in that
   * case.
   */
  @Bindable
  public Boolean enabled;

  @Bindable
  public Mode mode;

  @Bindable
  public Integer accountsCount;

  /**
   * The view references arrive already resolved; the constructor only stores them and passes the
   * component, root and local field count through to ViewDataBinding unchanged.
   */
  public ActivityProfileAccountsChangeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AccountsChangedList accountsChangedList, AWTextView footnote,
      Button negativeButton, Button positiveButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountsChangedList = accountsChangedList;
    this.footnote = footnote;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
  }

  public abstract void setEnabled(@v.p0_2 Boolean enabled);

  @v.p0_2
  public Boolean getEnabled() {
    return enabled;
  }

  public abstract void setMode(@v.p0_2 Mode mode);

  @v.p0_2
  public Mode getMode() {
    return mode;
  }

  public abstract void setAccountsCount(@v.p0_2 Integer accountsCount);

  @v.p0_2
  public Integer getAccountsCount() {
    return accountsCount;
  }

  @NonNull2
  public static ActivityProfileAccountsChangeBinding inflate(@NonNull2 LayoutInflater inflater) {
    // Goes through the component overload, which passes a null parent and false, so the new root
    // is not attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull2
  public static ActivityProfileAccountsChangeBinding inflate(@NonNull2 LayoutInflater inflater,
      @v.p0_2 ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull2
  @Deprecated
  public static ActivityProfileAccountsChangeBinding inflate(@NonNull2 LayoutInflater inflater,
      @v.p0_2 ViewGroup root, boolean attachToRoot, @v.p0_2 Object component) {
    return (ActivityProfileAccountsChangeBinding)inflateInternal(inflater, R.layout.activity_profile_accounts_change, root, attachToRoot, component);
  }

  @NonNull2
  @Deprecated
  public static ActivityProfileAccountsChangeBinding inflate(@NonNull2 LayoutInflater inflater,
      @v.p0_2 Object component) {
    return (ActivityProfileAccountsChangeBinding)inflateInternal(inflater, R.layout.activity_profile_accounts_change, null, false, component);
  }

  /**
   * Reuses a view already inflated from this layout instead of inflating one; the cast assumes the
   * binding made for this layout id is of this class.
   */
  public static ActivityProfileAccountsChangeBinding bind(@NonNull2 View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityProfileAccountsChangeBinding bind(@NonNull2 View view,
      @v.p0_2 Object component) {
    return (ActivityProfileAccountsChangeBinding)bind(component, view, R.layout.activity_profile_accounts_change);
  }
}
