/*
 * Declares a binding for the info_row layout. It holds four image views and two text views as
 * final fields, plus a bindable ColorStateHelper view model. Static factories bind an existing
 * view or inflate the layout. The forms without a component argument pass DataBindingUtil's
 * default component to their deprecated twins, which call ViewDataBinding with the info_row layout
 * id. The concrete subclass supplies the views to the constructor and decides how setViewModel
 * pushes the model onto them.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.pelmetra.core.ResourceIds;

import annotation2.NonNull2;
import annotation2.Nullable;
import app.ui.color.ColorStateHelper;

public abstract class InfoRowBinding extends ViewDataBinding {

  public static InfoRowBinding bindView(@NonNull2 View view) {
    // Binds a view already inflated from info_row, using the default component.
    return bindView(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method is deprecated. Use the version without the dataBindingComponent parameter.
   */
  @Deprecated
  public static InfoRowBinding bindView(@NonNull2 View view, @Nullable Object dataBindingComponent) {
    // The binding object comes from ViewDataBinding.bind for the layout id and is cast to this
    // abstract type.
    return (InfoRowBinding) ViewDataBinding.bind(dataBindingComponent, view, ResourceIds.Layout2.info_row);
  }

  @NonNull2
  public static InfoRowBinding inflateView(@NonNull2 LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflateView(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull2
  public static InfoRowBinding inflateView(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters, and the caller must add the
    // returned root view itself.
    return inflateView(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method is deprecated. Use the version without the dataBindingComponent parameter.
   */
  @Deprecated
  @NonNull2
  public static InfoRowBinding inflateView(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object dataBindingComponent) {
    return ViewDataBinding.<InfoRowBinding>inflateInternal(inflater, ResourceIds.Layout2.info_row, root, attachToRoot, dataBindingComponent);
  }

  /**
   * This method is deprecated. Use the version without the dataBindingComponent parameter.
   */
  @Deprecated
  @NonNull2
  public static InfoRowBinding inflateView(@NonNull2 LayoutInflater inflater, @Nullable Object dataBindingComponent) {
    // Same as the four-argument form with a null root and attachToRoot false.
    return ViewDataBinding.<InfoRowBinding>inflateInternal(inflater, ResourceIds.Layout2.info_row, null, false, dataBindingComponent);
  }

  @NonNull2
  public final AppCompatImageView leadingIcon;

  @NonNull2
  public final AppCompatImageView trailingIcon;

  @NonNull2
  public final AppCompatImageView statusIcon;

  @NonNull2
  public final TextView titleText;

  @NonNull2
  public final TextView detailText;

  @NonNull2
  public final AppCompatImageView actionIcon;

  /**
   * localFieldCount goes to ViewDataBinding and sets how many observed fields the subclass can
   * register.
   */
  public InfoRowBinding(Object dataBindingComponent, View root, int localFieldCount,
      AppCompatImageView leadingIcon, AppCompatImageView trailingIcon,
      AppCompatImageView statusIcon, TextView titleText, TextView detailText,
      AppCompatImageView actionIcon) {
    super(dataBindingComponent, root, localFieldCount);
    this.leadingIcon = leadingIcon;
    this.trailingIcon = trailingIcon;
    this.statusIcon = statusIcon;
    this.titleText = titleText;
    this.detailText = detailText;
    this.actionIcon = actionIcon;
  }

  /**
   * Each subclass implements this, and it is expected to store the model in viewModel and refresh
   * the views.
   */
  public abstract void setViewModel(@Nullable ColorStateHelper viewModel);

  @Nullable
  public ColorStateHelper getViewModel() {
    return viewModel;
  }

  @Bindable
  public ColorStateHelper viewModel;
}
