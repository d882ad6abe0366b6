/*
 * Declares the binding for a layout holding a single TextView, with no bindable variables. The
 * inflate and bind overloads that omit a component use DataBindingUtil's default one. They pass
 * ResourceIds.Layout2.textView to ViewDataBinding, which builds the concrete binding.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.pelmetra.core.ResourceIds;

public abstract class TextViewBinding extends ViewDataBinding {
  @v.n0_2
  public final TextView textView;

  /**
   * textView arrives already located in the inflated layout; TextViewBindingImpl keeps the root
   * container itself.
   */
  public TextViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
  }

  @v.n0_2
  public static TextViewBinding inflate(@v.n0_2 LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @v.n0_2
  public static TextViewBinding inflate(@v.n0_2 LayoutInflater inflater,
      @v.p0_2 ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @v.n0_2
  @Deprecated
  public static TextViewBinding inflate(@v.n0_2 LayoutInflater inflater, @v.p0_2 ViewGroup root,
      boolean attachToRoot, @v.p0_2 Object component) {
    // root, when given, supplies layout parameters, and it becomes the parent only when
    // attachToRoot is true.
    return ViewDataBinding.inflateInternal(inflater, ResourceIds.Layout2.textView, root, attachToRoot, component);
  }

  @v.n0_2
  @Deprecated
  public static TextViewBinding inflate(@v.n0_2 LayoutInflater inflater, @v.p0_2 Object component) {
    // Same as the form above, with no parent and attachToRoot false.
    return ViewDataBinding.inflateInternal(inflater, ResourceIds.Layout2.textView, null, false, component);
  }

  public static TextViewBinding bind(@v.n0_2 View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TextViewBinding bind(@v.n0_2 View view, @v.p0_2 Object component) {
    // The cast assumes view is the root of a textView layout.
    return (TextViewBinding)bind(component, view, ResourceIds.Layout2.textView);
  }
}
