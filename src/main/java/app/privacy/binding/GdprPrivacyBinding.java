/*
 * Describes the gdpr_privacy screen: a root RelativeLayout whose tree contains a divider, a scroll
 * view, a recycler view and a nested binding for the included device management card. The static
 * inflate and bind overloads substitute the default DataBindingUtil component and pass the
 * gdpr_privacy layout id to ViewDataBinding. The subclass resolves every view and the nested
 * binding before calling the constructor.
 */
package app.privacy.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrilor.privacy.R;

import annotation2.NonNull;
import annotation2.Nullable;

public abstract class GdprPrivacyBinding extends ViewDataBinding {

  @NonNull
  public final View divider;

  /**
   * This is a binding object, not a view; the included card's title and subtitle are reached
   * through it.
   */
  @NonNull
  public final DeviceManagementCommonBinding deviceManagementInclude;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ScrollView scrollView;

  /**
   * The argument order differs from the field declaration order, so callers must pass the views in
   * this parameter order.
   */
  public GdprPrivacyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rootLayout, DeviceManagementCommonBinding deviceManagementInclude,
      RecyclerView recyclerView, ScrollView scrollView, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.deviceManagementInclude = deviceManagementInclude;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.divider = divider;
  }

  @NonNull
  public static GdprPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GdprPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GdprPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<GdprPrivacyBinding>inflateInternal(inflater, R.layout.gdpr_privacy, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static GdprPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached with a null parent, for callers that attach the root themselves.
    return ViewDataBinding.<GdprPrivacyBinding>inflateInternal(inflater, R.layout.gdpr_privacy, null, false, component);
  }

  public static GdprPrivacyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GdprPrivacyBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from gdpr_privacy, so that the cast to this type holds.
    return (GdprPrivacyBinding) ViewDataBinding.bind(component, view, R.layout.gdpr_privacy);
  }
}
