/*
 * Abstract data-binding base for the redesigned_edit_event layout. It holds the account picker
 * views, the app bar, the scroll view and four bindings for included layouts: toolbar, accounts
 * list, bottom bar and table. The static factories pass the layout id to
 * ViewDataBinding.inflateInternal or bind, the framework supplies the concrete subclass, and each
 * factory casts the result to this type. Overloads without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.jalvidor.email.R;
import com.google.android.material.appbar.AppBarLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import annotation.NonNull;
import annotation.Nullable;

public abstract class RedesignedEditEventBinding extends ViewDataBinding {
  @NonNull
  public final View accountPickerLayout;

  @NonNull
  public final View accountPickerShadow;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final EditEventToolbarBinding customToolbar;

  @NonNull
  public final ScrollView editEventScrollView;

  @NonNull
  public final AccountsListBinding layoutAccountsList;

  @NonNull
  public final RedesignedEditEventBottomBarBinding redesignedEditEventBottomBar;

  @NonNull
  public final RedesignedEditEventTableBinding redesignedEditEventTable;

  public RedesignedEditEventBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View accountPickerLayout, View accountPickerShadow, AppBarLayout appBarLayout,
      EditEventToolbarBinding customToolbar, ScrollView editEventScrollView,
      AccountsListBinding layoutAccountsList,
      RedesignedEditEventBottomBarBinding redesignedEditEventBottomBar,
      RedesignedEditEventTableBinding redesignedEditEventTable) {
    // The superclass receives the component, root and observable field count. The views and nested
    // bindings are then stored once in final fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.accountPickerLayout = accountPickerLayout;
    this.accountPickerShadow = accountPickerShadow;
    this.appBarLayout = appBarLayout;
    this.customToolbar = customToolbar;
    this.editEventScrollView = editEventScrollView;
    this.layoutAccountsList = layoutAccountsList;
    this.redesignedEditEventBottomBar = redesignedEditEventBottomBar;
    this.redesignedEditEventTable = redesignedEditEventTable;
  }

  @NonNull
  public static RedesignedEditEventBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default data-binding component, then inflates without a parent and without
    // attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RedesignedEditEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component, so every inflate path
    // reaches inflateInternal.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RedesignedEditEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates redesigned_edit_event and creates the binding registered for that
    // layout id. The cast holds only if that binding extends this class.
    return (RedesignedEditEventBinding)ViewDataBinding.<ViewDataBinding>inflateInternal(inflater, R.layout.redesigned_edit_event, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static RedesignedEditEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the overload above with no parent and attach set to false.
    return (RedesignedEditEventBinding)ViewDataBinding.<ViewDataBinding>inflateInternal(inflater, R.layout.redesigned_edit_event, null, false, component);
  }

  public static RedesignedEditEventBinding bind(@NonNull View view) {
    // Wraps an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RedesignedEditEventBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from redesigned_edit_event, because the layout id selects which binding
    // is created before the cast.
    return (RedesignedEditEventBinding)bind(component, view, R.layout.redesigned_edit_event);
  }
}
