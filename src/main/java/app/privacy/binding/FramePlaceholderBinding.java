/*
 * Exposes the single FrameLayout of the frame_placeholder layout and provides static factories
 * that inflate or bind it. The overloads without a component fill in DataBindingUtil's default
 * component. All of them funnel into ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * the frame_placeholder layout id. The concrete subclass performs the view lookup and hands the
 * frame to the constructor.
 */
package app.privacy.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.privacy.R;

import annotation2.NonNull;
import annotation2.Nullable;

public abstract class FramePlaceholderBinding extends ViewDataBinding {

  @NonNull
  public final FrameLayout frameLayout;

  public FramePlaceholderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    // The subclass passes slot 0 of its bindings array here, so this field and the binding's root
    // are the same view.
    this.frameLayout = frameLayout;
  }

  @NonNull
  public static FramePlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FramePlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FramePlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Forwards root and attachToRoot unchanged. With attachToRoot true, the frame is added to root
    // before the binding is returned.
    return ViewDataBinding.<FramePlaceholderBinding>inflateInternal(inflater, R.layout.frame_placeholder, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FramePlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FramePlaceholderBinding>inflateInternal(inflater, R.layout.frame_placeholder, null, false, component);
  }

  public static FramePlaceholderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FramePlaceholderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding mapper creating a FramePlaceholderBinding for this layout id.
    return (FramePlaceholderBinding) ViewDataBinding.bind(component, view, R.layout.frame_placeholder);
  }
}
