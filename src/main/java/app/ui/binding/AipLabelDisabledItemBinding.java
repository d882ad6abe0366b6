/*
 * Declares the data-binding holder for a disabled label row: a radio button, name and description
 * text views, a lock icon and a bindable UiLabel variable. Every inflate and bind overload ends in
 * ViewDataBinding with this row's layout id. The shorter overloads fill in DataBindingUtil's
 * default component. setLabel is abstract, so the object actually returned is a concrete subclass
 * that supplies it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import annotation2.NonNull2;
import annotation2.Nullable;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import com.jalvidor.email.classification.ui.LabelListAdapter.UiLabel;

public abstract class AipLabelDisabledItemBinding extends ViewDataBinding {
  @NonNull2
  public final RadioButton labelCheckbox;

  @NonNull2
  public final AWTextView labelDesc;

  @NonNull2
  public final AWTextView labelName;

  @NonNull2
  public final ImageView lock;

  /**
   * Read back by getLabel; nothing in this class writes it, so it stays null unless a subclass
   * sets it.
   */
  @Bindable
  public UiLabel mLabel;

  /**
   * The views arrive already resolved from the caller, and _localFieldCount goes unchanged to the
   * superclass.
   */
  public AipLabelDisabledItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioButton labelCheckbox, AWTextView labelDesc, AWTextView labelName, ImageView lock) {
    super(_bindingComponent, _root, _localFieldCount);
    this.labelCheckbox = labelCheckbox;
    this.labelDesc = labelDesc;
    this.labelName = labelName;
    this.lock = lock;
  }

  public abstract void setLabel(@Nullable UiLabel label);

  @Nullable
  public UiLabel getLabel() {
    return mLabel;
  }

  @NonNull2
  public static AipLabelDisabledItemBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull2
  public static AipLabelDisabledItemBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull2
  public static AipLabelDisabledItemBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds only when this layout resource yields a binding of this type; otherwise a
    // ClassCastException results.
    return (AipLabelDisabledItemBinding) ViewDataBinding.inflateInternal(
        inflater, R.layout.aip_label_disabled_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull2
  public static AipLabelDisabledItemBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable Object component) {
    return (AipLabelDisabledItemBinding) ViewDataBinding.inflateInternal(
        inflater, R.layout.aip_label_disabled_item, null, false, component);
  }

  /**
   * Attaches a binding to an already inflated row view without inflating again, using the default
   * component.
   */
  public static AipLabelDisabledItemBinding bind(@NonNull2 View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AipLabelDisabledItemBinding bind(@NonNull2 View view, @Nullable Object component) {
    return (AipLabelDisabledItemBinding) ViewDataBinding.bind(component, view, R.layout.aip_label_disabled_item);
  }
}
