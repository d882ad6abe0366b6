/*
 * Declares the binding for a checkbox tile layout with a title, a subtitle, an icon and a
 * checkbox, driven by one bindable DetailModel held in mState. setState is abstract, while
 * getState reads the stored field. The static inflate and bind overloads pass
 * ResourceIds.Layout2.checkboxTile to ViewDataBinding. They use DataBindingUtil's default
 * component when the caller gives none.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.pelmetra.core.ResourceIds;

import detail.DetailModel;

public abstract class CheckboxTileBinding extends ViewDataBinding {
  @v.n0_2
  public final TextView titleView;

  @v.n0_2
  public final AppCompatCheckBox checkBox;

  @v.n0_2
  public final AppCompatImageView iconView;

  @v.n0_2
  public final TextView subtitleView;

  /**
   * Holds the model given to setState; it stays null until a state is set.
   */
  @Bindable
  public DetailModel mState;

  /**
   * The views arrive already located in the inflated layout, in the order title, checkbox, icon,
   * subtitle.
   */
  public CheckboxTileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleView, AppCompatCheckBox checkBox, AppCompatImageView iconView,
      TextView subtitleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.checkBox = checkBox;
    this.iconView = iconView;
    this.subtitleView = subtitleView;
  }

  /**
   * Abstract: the concrete binding decides how a new state reaches the views, and getState only
   * reads mState.
   */
  public abstract void setState(@v.p0_2 DetailModel state);

  @v.p0_2
  public DetailModel getState() {
    return mState;
  }

  @v.n0_2
  public static CheckboxTileBinding inflate(@v.n0_2 LayoutInflater inflater) {
    // Inflates detached from any parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @v.n0_2
  public static CheckboxTileBinding inflate(@v.n0_2 LayoutInflater inflater,
      @v.p0_2 ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @v.n0_2
  @Deprecated
  public static CheckboxTileBinding inflate(@v.n0_2 LayoutInflater inflater,
      @v.p0_2 ViewGroup root, boolean attachToRoot, @v.p0_2 Object component) {
    // Inflates the checkboxTile layout under root, adding it there only when attachToRoot is true,
    // and returns the binding built for it.
    return ViewDataBinding.inflateInternal(inflater, ResourceIds.Layout2.checkboxTile, root, attachToRoot, component);
  }

  @v.n0_2
  @Deprecated
  public static CheckboxTileBinding inflate(@v.n0_2 LayoutInflater inflater,
      @v.p0_2 Object component) {
    // Same as the form above, with no parent and attachToRoot false.
    return ViewDataBinding.inflateInternal(inflater, ResourceIds.Layout2.checkboxTile, null, false, component);
  }

  public static CheckboxTileBinding bind(@v.n0_2 View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CheckboxTileBinding bind(@v.n0_2 View view, @v.p0_2 Object component) {
    // The cast assumes view is the root of a checkboxTile layout.
    return (CheckboxTileBinding)bind(component, view, ResourceIds.Layout2.checkboxTile);
  }
}
