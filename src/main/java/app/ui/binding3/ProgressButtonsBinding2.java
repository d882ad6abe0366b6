/*
 * Declares the binding type for the progress_buttons layout, exposing the root view, icon, title,
 * subtitle and two ProgressButton instances as final fields set in the constructor. It defines no
 * variables and no change handling of its own. The overloads without a component fall back to
 * DataBindingUtil's default component and delegate to the ones that take one. Those inflate or
 * bind progress_buttons through ViewDataBinding.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import annotation2.NonNull2;
import annotation2.Nullable;

import com.lanrilor.pelmetra.core.ResourceIds;
import com.lanrilor.pelmetra.ui.components.progressButton.ProgressButton;

public abstract class ProgressButtonsBinding2 extends ViewDataBinding {
  @NonNull2
  public final View rootView;

  @NonNull2
  public final AppCompatImageView icon;

  @NonNull2
  public final TextView title;

  @NonNull2
  public final ProgressButton primaryButton;

  @NonNull2
  public final ProgressButton secondaryButton;

  @NonNull2
  public final TextView subtitle;

  /**
   * _localFieldCount tells the base class how many observed fields a subclass tracks. The view
   * arguments come from the slots mapped when the layout was inflated.
   */
  public ProgressButtonsBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      View rootView, AppCompatImageView icon, TextView title, ProgressButton primaryButton,
      ProgressButton secondaryButton, TextView subtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.subtitle = subtitle;
  }

  @NonNull2
  public static ProgressButtonsBinding2 inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull2
  public static ProgressButtonsBinding2 inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull2
  public static ProgressButtonsBinding2 inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated view is added to root. With false, root only
    // supplies layout parameters.
    return ViewDataBinding.<ProgressButtonsBinding2>inflateInternal(inflater, ResourceIds.layout.progress_buttons, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull2
  public static ProgressButtonsBinding2 inflate(@NonNull2 LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root is not attached and gets no layout parameters from a
    // container.
    return ViewDataBinding.<ProgressButtonsBinding2>inflateInternal(inflater, ResourceIds.layout.progress_buttons, null, false, component);
  }

  public static ProgressButtonsBinding2 bind(@NonNull2 View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProgressButtonsBinding2 bind(@NonNull2 View view, @Nullable Object component) {
    // The layout id selects which binding class ViewDataBinding creates for the view before the
    // cast to this type.
    return (ProgressButtonsBinding2)ViewDataBinding.bind(component, view, ResourceIds.layout.progress_buttons);
  }
}
