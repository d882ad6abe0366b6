/*
 * Holds references to an action button, an icon image and two text views for the button-image
 * layout, and gives static factories that inflate that layout or wrap a view that is already
 * inflated. Each factory overload passes the same layout id to ViewDataBinding's inflateInternal
 * or bind. The overloads without a component argument fill in DataBindingUtil's default component.
 * The binding returned is whatever that machinery builds, cast to this abstract type.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.pelmetra.core.ResourceIds;
import com.lanrilor.pelmetra.ui.components.Button;

import annotation2.NonNull2;
import annotation2.Nullable;

public abstract class ButtonImageBinding extends ViewDataBinding {
  @NonNull2
  public final Button actionButton;

  @NonNull2
  public final AppCompatImageView Icon;

  @NonNull2
  public final TextView subtitleText;

  @NonNull2
  public final TextView titleText;

  /**
   * Parameters arrive as button, subtitle, icon, title, which is not the field order, so callers
   * passing views by position must follow this order.
   */
  public ButtonImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button actionButton, TextView subtitleText, AppCompatImageView Icon, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.Icon = Icon;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @NonNull2
  public static ButtonImageBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull2
  public static ButtonImageBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull2
  @Deprecated
  public static ButtonImageBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both inflate overloads that take root and attachToRoot end here, so the layout id is fixed
    // in this one place.
    return inflateInternal(inflater, ResourceIds.Layout2.buttonImage, root, attachToRoot, component);
  }

  @NonNull2
  @Deprecated
  public static ButtonImageBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false for attaching, so the caller must add the returned root view
    // to a hierarchy itself.
    return inflateInternal(inflater, ResourceIds.Layout2.buttonImage, null, false, component);
  }

  public static ButtonImageBinding bind(@NonNull2 View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ButtonImageBinding bind(@NonNull2 View view, @Nullable Object component) {
    // The cast throws ClassCastException if the binding produced for this view is not a
    // ButtonImageBinding.
    return (ButtonImageBinding)bind(component, view, ResourceIds.Layout2.buttonImage);
  }
}
