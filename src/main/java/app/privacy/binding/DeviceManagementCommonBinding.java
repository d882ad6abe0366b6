/*
 * Holds typed references to the two text views of the gdpr_privacy_device_management_common
 * layout, and offers static factories that produce them. Each inflate overload fills in defaults
 * and ends in ViewDataBinding.inflateInternal with that layout id. bind casts the result of
 * ViewDataBinding.bind for a view already inflated from the layout. A concrete subclass locates
 * the views and passes them to the constructor.
 */
package app.privacy.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.privacy.R;

import annotation2.NonNull;
import annotation2.Nullable;

public abstract class DeviceManagementCommonBinding extends ViewDataBinding {

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  /**
   * Stores the views the subclass located. The fields are final, so they stay fixed for the life
   * of the binding.
   */
  public DeviceManagementCommonBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView subtitleText, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @NonNull
  public static DeviceManagementCommonBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the process-wide default component from DataBindingUtil, which is null unless
    // one was installed.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DeviceManagementCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeviceManagementCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DeviceManagementCommonBinding>inflateInternal(inflater, R.layout.gdpr_privacy_device_management_common, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DeviceManagementCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns the tree detached, with no layout params taken
    // from a parent.
    return ViewDataBinding.<DeviceManagementCommonBinding>inflateInternal(inflater, R.layout.gdpr_privacy_device_management_common, null, false, component);
  }

  public static DeviceManagementCommonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DeviceManagementCommonBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes the layout id so the binding mapper can choose the implementation that matches this
    // view.
    return (DeviceManagementCommonBinding) ViewDataBinding.bind(component, view, R.layout.gdpr_privacy_device_management_common);
  }
}
