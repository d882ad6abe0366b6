/*
 * Wraps the debug_watermark layout, whose content is a single AWTextView root with no children to
 * look up. bind rejects a null view and casts it, so the binding's one field is the root itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;

public final class DebugWatermarkBinding implements ViewBinding {
  @n0_2
  public final AWTextView root;

  public DebugWatermarkBinding(@n0_2 AWTextView rootView) {
    this.root = rootView;
  }

  @Override
  @n0_2
  public AWTextView getRoot() {
    return this.root;
  }

  @n0_2
  public static DebugWatermarkBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static DebugWatermarkBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the AWTextView root and not the parent.
    View root = inflater.inflate(R.layout.debug_watermark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static DebugWatermarkBinding bind(@n0_2 View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with ClassCastException.
    return new DebugWatermarkBinding((AWTextView) rootView);
  }
}
