/*
 * Declares typed view references and two bindable variables for the fragment_suggestions layout,
 * plus static helpers that inflate or bind that layout through the data-binding runtime. Each
 * helper without a component argument forwards to its overload that takes one, passing
 * DataBindingUtil's default component. Those overloads cast whatever the runtime returns to this
 * type. Concrete subclasses supply setViewModel and setItemHandler, and the getters return the
 * fields those setters fill.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import annotation2.NonNull;
import annotation2.Nullable;

import app.suggestions.SuggestionsDialogUiModel;
import app.suggestions.SuggestionsListener;

import com.lanrilor.ui.widget.AWButton;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import com.google.android.material.appbar.AppBarLayout;

public abstract class FragmentSuggestionsBinding extends ViewDataBinding {
  @Nullable
  public final AppBarLayout appBar;

  @Nullable
  public final AWButton cancelButton;

  @Nullable
  public final AWButton okButton;

  @Nullable
  public final View divider;

  @Nullable
  public final NestedScrollView containerScrollView;

  /**
   * Holds the binding of an included layout, not a plain view, so its own fields reach the
   * toolbar's children.
   */
  @Nullable
  public final RedesignedEventToolbarBinding toolbar;

  @Nullable
  public final AWTextView suggestionsTitle;

  /**
   * This is the only view reference here declared non-null.
   */
  @NonNull
  public final VsSuggestionsContentBinding suggestionsContent;

  @Nullable
  public final NestedScrollView suggestionsScroll;

  @Bindable
  public SuggestionsListener viewModel;

  @Bindable
  public SuggestionsDialogUiModel itemHandler;

  public FragmentSuggestionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, AWButton cancelButton, AWButton okButton, View divider,
      NestedScrollView containerScrollView, RedesignedEventToolbarBinding toolbar,
      AWTextView suggestionsTitle, VsSuggestionsContentBinding suggestionsContent,
      NestedScrollView suggestionsScroll) {
    // _localFieldCount tells the runtime how many observable fields a subclass will register.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.cancelButton = cancelButton;
    this.okButton = okButton;
    this.divider = divider;
    this.containerScrollView = containerScrollView;
    this.toolbar = toolbar;
    this.suggestionsTitle = suggestionsTitle;
    this.suggestionsContent = suggestionsContent;
    this.suggestionsScroll = suggestionsScroll;
  }

  /**
   * Subclasses store the value and schedule a rebind so the views pick it up.
   */
  public abstract void setViewModel(@Nullable SuggestionsListener viewModel);

  @Nullable
  public SuggestionsListener getViewModel() {
    return viewModel;
  }

  public abstract void setItemHandler(@Nullable SuggestionsDialogUiModel itemHandler);

  @Nullable
  public SuggestionsDialogUiModel getItemHandler() {
    return itemHandler;
  }

  @NonNull
  public static FragmentSuggestionsBinding inflateView(@NonNull LayoutInflater inflater) {
    // Uses the default component; see the component-taking overload below.
    return inflateView(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSuggestionsBinding inflateViewWithRoot(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateViewWithRoot(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSuggestionsBinding inflateViewWithRoot(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_suggestions and returns the binding the runtime
    // created for it; the cast holds only if that layout is bound to this type or a subclass.
    return (FragmentSuggestionsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_suggestions, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentSuggestionsBinding inflateView(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the inflated root is not attached and gets no layout params from a parent.
    return (FragmentSuggestionsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_suggestions, null, false, component);
  }

  public static FragmentSuggestionsBinding bindView(@NonNull View view) {
    return bindView(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSuggestionsBinding bindView(@NonNull View view, @Nullable Object component) {
    // bind attaches a binding to a view of this layout that is already inflated, instead of
    // inflating a new one.
    return (FragmentSuggestionsBinding)bind(component, view, R.layout.fragment_suggestions);
  }
}
