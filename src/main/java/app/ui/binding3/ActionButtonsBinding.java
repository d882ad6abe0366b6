/*
 * Declares the binding for a layout with three progress buttons and one bindable
 * CardActionsViewModel, and provides static factories that inflate or bind that layout. Each short
 * inflate or bind overload fills in DataBindingUtil's default component and calls the longer form.
 * The longer form hands ResourceIds.Layout2.actionButtons to ViewDataBinding, which returns the
 * concrete binding. ActionButtonsBindingImpl supplies setItem, storing the model in mItem so
 * getItem can return it.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cardactions.CardActionsViewModel;

import com.lanrilor.pelmetra.core.ResourceIds;
import com.lanrilor.pelmetra.ui.components.progressButton.ProgressButton;

public abstract class ActionButtonsBinding extends ViewDataBinding {
  @v.n0_2
  public final ProgressButton firstButton;

  @v.n0_2
  public final ProgressButton secondButton;

  @v.n0_2
  public final ProgressButton thirdButton;

  /**
   * Holds the model last passed to setItem; it stays null until then, and getItem reads it
   * directly.
   */
  @Bindable
  public CardActionsViewModel mItem;

  /**
   * The three buttons arrive already located in the inflated view tree; _localFieldCount tells
   * ViewDataBinding how many observable objects this binding tracks.
   */
  public ActionButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressButton firstButton, ProgressButton secondButton, ProgressButton thirdButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
  }

  public abstract void setItem(@v.p0_2 CardActionsViewModel item);

  @v.p0_2
  public CardActionsViewModel getItem() {
    return mItem;
  }

  @v.n0_2
  public static ActionButtonsBinding inflate(@v.n0_2 LayoutInflater inflater) {
    // Inflates with no parent and without attaching, through the component-taking overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @v.n0_2
  public static ActionButtonsBinding inflate(@v.n0_2 LayoutInflater inflater,
      @v.p0_2 ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @v.n0_2
  @Deprecated
  public static ActionButtonsBinding inflate(@v.n0_2 LayoutInflater inflater,
      @v.p0_2 ViewGroup root, boolean attachToRoot, @v.p0_2 Object component) {
    // ViewDataBinding.inflateInternal inflates the layout and returns the binding built for it;
    // with attachToRoot true the layout is added to root, with false root only supplies layout
    // parameters.
    return ViewDataBinding.inflateInternal(inflater, ResourceIds.Layout2.actionButtons, root, attachToRoot, component);
  }

  @v.n0_2
  @Deprecated
  public static ActionButtonsBinding inflate(@v.n0_2 LayoutInflater inflater,
      @v.p0_2 Object component) {
    // Same as the form above, with no parent and attachToRoot false.
    return ViewDataBinding.inflateInternal(inflater, ResourceIds.Layout2.actionButtons, null, false, component);
  }

  public static ActionButtonsBinding bind(@v.n0_2 View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActionButtonsBinding bind(@v.n0_2 View view, @v.p0_2 Object component) {
    // The cast holds only when view is the root of an actionButtons layout, since the binding is
    // chosen by the layout id passed here.
    return (ActionButtonsBinding)bind(component, view, ResourceIds.Layout2.actionButtons);
  }
}
