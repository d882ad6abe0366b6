/*
 * Declares the views of the reminders screen (app bar, editing container, included toolbar binding
 * and watermark view) as an abstract data binding. Every inflate and bind entry point funnels into
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind for the activity_reminders layout, using
 * the default binding component when none is given, and casts the returned binding to this type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalvidor.email.R;
import com.jalvidor.unified.ui.WatermarkView;
import com.google.android.material.appbar.AppBarLayout;

import v.n0_2;
import v.p0_2;

public abstract class RemindersActivityBinding extends ViewDataBinding {
  @n0_2
  public final AppBarLayout appBar;

  @n0_2
  public final FrameLayout editRemindersContainer;

  /**
   * The toolbar is a nested binding for an included layout, not a plain view.
   */
  @n0_2
  public final RedesignedEventToolbarBinding toolBar;

  @n0_2
  public final WatermarkView watermarkView;

  /**
   * _localFieldCount is passed to ViewDataBinding as the number of observed fields the concrete
   * binding will track.
   */
  public RemindersActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, FrameLayout editRemindersContainer,
      RedesignedEventToolbarBinding toolBar, WatermarkView watermarkView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.editRemindersContainer = editRemindersContainer;
    this.toolBar = toolBar;
    this.watermarkView = watermarkView;
  }

  @n0_2
  public static RemindersActivityBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @n0_2
  public static RemindersActivityBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @n0_2
  public static RemindersActivityBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup root, boolean attachToRoot, @p0_2 Object component) {
    // The cast throws ClassCastException if the binding returned for activity_reminders is not a
    // RemindersActivityBinding.
    return ((RemindersActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_reminders, root, attachToRoot, component));
  }

  @Deprecated
  @n0_2
  public static RemindersActivityBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 Object component) {
    // With a null parent and attachToRoot false, the new view tree stays detached for the caller
    // to place.
    return ((RemindersActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_reminders, null, false, component));
  }

  public static RemindersActivityBinding bind(@n0_2 View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RemindersActivityBinding bind(@n0_2 View view,
      @p0_2 Object component) {
    // The layout id tells ViewDataBinding which binding to create for the view, so the view should
    // be the root of an inflated activity_reminders layout.
    return (RemindersActivityBinding)ViewDataBinding.bind(component, view, R.layout.activity_reminders);
  }
}
