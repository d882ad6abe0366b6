/*
 * Declares the data-binding class for the add-account bottom sheet layout. It keeps final
 * references to a container, two option rows with their primary and secondary texts, and a
 * divider, plus a bindable listener. A concrete subclass fills the view fields through the
 * constructor and implements setListener. Every static inflate and bind overload ends in a
 * ViewDataBinding call with R.layout.add_account_bottom_sheet and casts the result to this type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import com.jalvidor.unified.ui.AddAccountBottomSheet;

public abstract class AddAccountBottomSheetBinding extends ViewDataBinding {
  @v.n0_2
  public final LinearLayout addAccountBottomSheetContainer;

  @v.n0_2
  public final LinearLayout addEmailAccount;

  @v.n0_2
  public final AWTextView addEmailAccountPrimaryText;

  @v.n0_2
  public final AWTextView addEmailAccountSecondaryText;

  @v.n0_2
  public final LinearLayout addSharedAccount;

  @v.n0_2
  public final AWTextView addSharedAccountPrimaryText;

  @v.n0_2
  public final AWTextView addSharedAccountSecondaryText;

  @v.n0_2
  public final View divider;

  @Bindable
  public AddAccountBottomSheet.Listener mListener;

  public AddAccountBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout addAccountBottomSheetContainer, LinearLayout addEmailAccount,
      AWTextView addEmailAccountPrimaryText, AWTextView addEmailAccountSecondaryText,
      LinearLayout addSharedAccount, AWTextView addSharedAccountPrimaryText,
      AWTextView addSharedAccountSecondaryText, View divider) {
    // The binding component, root view and local field count go unchanged to ViewDataBinding
    // before the view references are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.addAccountBottomSheetContainer = addAccountBottomSheetContainer;
    this.addEmailAccount = addEmailAccount;
    this.addEmailAccountPrimaryText = addEmailAccountPrimaryText;
    this.addEmailAccountSecondaryText = addEmailAccountSecondaryText;
    this.addSharedAccount = addSharedAccount;
    this.addSharedAccountPrimaryText = addSharedAccountPrimaryText;
    this.addSharedAccountSecondaryText = addSharedAccountSecondaryText;
    this.divider = divider;
  }

  public abstract void setListener(@v.p0_2 AddAccountBottomSheet.Listener listener);

  @v.p0_2
  public AddAccountBottomSheet.Listener getListener() {
    return mListener;
  }

  @v.n0_2
  public static AddAccountBottomSheetBinding inflate(@v.n0_2 LayoutInflater inflater) {
    // The one-argument and three-argument forms supply DataBindingUtil's default component, so
    // every inflate path ends in inflateInternal with the same layout id.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @v.n0_2
  public static AddAccountBottomSheetBinding inflate(@v.n0_2 LayoutInflater inflater,
      @v.p0_2 Object component) {
    // With a null parent and attach false, the new tree gets no layout params from a parent and is
    // not added to one.
    return ((AddAccountBottomSheetBinding)(ViewDataBinding.inflateInternal(inflater, R.layout.add_account_bottom_sheet, null, false, component)));
  }

  @v.n0_2
  public static AddAccountBottomSheetBinding inflate(@v.n0_2 LayoutInflater inflater,
      @v.p0_2 ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @v.n0_2
  public static AddAccountBottomSheetBinding inflate(@v.n0_2 LayoutInflater inflater,
      @v.p0_2 ViewGroup root, boolean attachToRoot, @v.p0_2 Object component) {
    return ((AddAccountBottomSheetBinding)(ViewDataBinding.inflateInternal(inflater, R.layout.add_account_bottom_sheet, root, attachToRoot, component)));
  }

  @Deprecated
  public static AddAccountBottomSheetBinding bind(@v.n0_2 View view, @v.p0_2 Object component) {
    // The cast assumes the view was inflated from add_account_bottom_sheet; ViewDataBinding.bind
    // is given that layout id to choose the binding.
    return (AddAccountBottomSheetBinding)ViewDataBinding.bind(component, view, R.layout.add_account_bottom_sheet);
  }

  public static AddAccountBottomSheetBinding bind(@v.n0_2 View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
}
