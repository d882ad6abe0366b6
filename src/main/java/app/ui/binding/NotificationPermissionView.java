/*
 * Data-binding class for notification_permission_view that exposes five views: a header, an image,
 * a message and two buttons. It declares no bindable variables, so it only hands out view
 * references. Every inflate and bind overload ends in ViewDataBinding's inflateInternal or bind
 * with this layout's id. Overloads without a component supply DataBindingUtil's default component,
 * and the ones taking a component are deprecated. The object those calls return is cast to this
 * type, so it must be a subclass made for this layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.ui.widget.AWButton;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import annotation.NonNull2;

public abstract class NotificationPermissionView extends ViewDataBinding {
  @NonNull2
  public final AWTextView notificationPermissionPromptHeader;

  @NonNull2
  public final ImageView notificationPermissionPromptImage;

  @NonNull2
  public final AWTextView notificationPermissionPromptMessage;

  @NonNull2
  public final AWButton skip;

  @NonNull2
  public final AWButton turnOnNotifications;

  /**
   * The views arrive already resolved from the layout; the constructor stores them and forwards
   * the component, root and local field count to ViewDataBinding.
   */
  public NotificationPermissionView(Object _bindingComponent, View _root, int _localFieldCount,
      AWTextView notificationPermissionPromptHeader, ImageView notificationPermissionPromptImage,
      AWTextView notificationPermissionPromptMessage, AWButton skip,
      AWButton turnOnNotifications) {
    super(_bindingComponent, _root, _localFieldCount);
    this.notificationPermissionPromptHeader = notificationPermissionPromptHeader;
    this.notificationPermissionPromptImage = notificationPermissionPromptImage;
    this.notificationPermissionPromptMessage = notificationPermissionPromptMessage;
    this.skip = skip;
    this.turnOnNotifications = turnOnNotifications;
  }

  @NonNull2
  public static NotificationPermissionView inflate(@NonNull2 LayoutInflater inflater) {
    // Delegates to the two-argument component overload, which inflates with no parent and no
    // attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull2
  public static NotificationPermissionView inflate(@NonNull2 LayoutInflater inflater,
      @v.p0_2 ViewGroup root, boolean attachToRoot) {
    // Unlike the view-binding classes here, the parent and attach flag go straight to
    // inflateInternal, so attaching is left to the inflater instead of a separate addView.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull2
  @Deprecated
  public static NotificationPermissionView inflate(@NonNull2 LayoutInflater inflater,
      @v.p0_2 ViewGroup root, boolean attachToRoot,
      @v.p0_2 Object component) {
    return (NotificationPermissionView)inflateInternal(inflater, R.layout.notification_permission_view, root, attachToRoot, component);
  }

  @NonNull2
  @Deprecated
  public static NotificationPermissionView inflate(@NonNull2 LayoutInflater inflater,
      @v.p0_2 Object component) {
    return (NotificationPermissionView)inflateInternal(inflater, R.layout.notification_permission_view, null, false, component);
  }

  public static NotificationPermissionView bind(@NonNull2 View view) {
    // Binds a view already inflated from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NotificationPermissionView bind(@NonNull2 View view,
      @v.p0_2 Object component) {
    return (NotificationPermissionView)bind(component, view, R.layout.notification_permission_view);
  }
}
