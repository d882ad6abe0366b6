/*
 * Data-binding base for the aip_default_item row layout. It exposes a radio button, a description
 * text, a name text and the row's RelativeLayout, plus four bindable variables: checked state,
 * adapter, label kind and position. Every inflate and bind overload passes that layout id to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind and returns the result as this type. The
 * setters are abstract; the getters only read the fields back.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import v.n0_2;
import v.p0_2;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import com.jalvidor.email.classification.ui.LabelListAdapter;

public abstract class DefaultLabelItemBinding extends ViewDataBinding {
  @n0_2
  public final RadioButton labelCheckbox;

  @n0_2
  public final AWTextView labelDesc;

  @n0_2
  public final AWTextView labelName;

  @n0_2
  public final RelativeLayout layoutLabel;

  /**
   * This is a boxed type, so it starts as null and getLabelChecked returns null until a value is
   * stored.
   */
  @Bindable
  public Boolean labelChecked;

  @Bindable
  public LabelListAdapter labelItem;

  @Bindable
  public LabelListAdapter.UiLabel labelKind;

  @Bindable
  public Integer labelPosition;

  /**
   * _localFieldCount is forwarded to ViewDataBinding, which sizes its tracking of observed fields
   * from it.
   */
  public DefaultLabelItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioButton labelCheckbox, AWTextView labelDesc, AWTextView labelName,
      RelativeLayout layoutLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.labelCheckbox = labelCheckbox;
    this.labelDesc = labelDesc;
    this.labelName = labelName;
    this.layoutLabel = layoutLabel;
  }

  @n0_2
  public static DefaultLabelItemBinding inflate(@n0_2 LayoutInflater inflater) {
    // Uses the process-wide default component from DataBindingUtil, which is null unless one was
    // set with setDefaultComponent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @n0_2
  public static DefaultLabelItemBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @n0_2
  public static DefaultLabelItemBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup root, boolean attachToRoot, @p0_2 Object component) {
    // With a null root and attachToRoot false, the row is not added to any parent; attaching only
    // happens when both a root and true are given.
    return ViewDataBinding.inflateInternal(inflater, R.layout.aip_default_item, root, attachToRoot, component);
  }

  @Deprecated
  @n0_2
  public static DefaultLabelItemBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.aip_default_item, null, false, component);
  }

  public static DefaultLabelItemBinding bind(@n0_2 View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DefaultLabelItemBinding bind(@n0_2 View view, @p0_2 Object component) {
    // ViewDataBinding.bind chooses the binding class from the layout id, so the cast holds only
    // for views inflated from aip_default_item.
    return (DefaultLabelItemBinding)ViewDataBinding.bind(component, view, R.layout.aip_default_item);
  }

  @p0_2
  public Boolean getLabelChecked() {
    return labelChecked;
  }

  public abstract void setLabelChecked(@p0_2 Boolean labelChecked);

  @p0_2
  public LabelListAdapter getLabelItem() {
    return labelItem;
  }

  public abstract void setLabelItem(@p0_2 LabelListAdapter labelItem);

  @p0_2
  public LabelListAdapter.UiLabel getLabelKind() {
    return labelKind;
  }

  public abstract void setLabelKind(@p0_2 LabelListAdapter.UiLabel labelKind);

  @p0_2
  public Integer getLabelPosition() {
    return labelPosition;
  }

  public abstract void setLabelPosition(@p0_2 Integer labelPosition);
}
