/*
 * Wraps a layout whose root is the watermark view type, stored as both root and watermark. inflate
 * attaches to a parent only when asked and then calls bind, which rejects null and casts.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrilor.login.ui.AWWatermarkView;

import app.network.ResourceIds;
import app.util2.Preconditions2;
import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;

public final class WatermarkBinding implements ViewBinding {
  @n0_2
  public final AWWatermarkView root;

  @n0_2
  public final AWWatermarkView watermark;

  public WatermarkBinding(@n0_2 AWWatermarkView rootView,
      @n0_2 AWWatermarkView ws1sdkWatermarkView) {
    this.root = rootView;
    this.watermark = ws1sdkWatermarkView;
  }

  @Override
  @n0_2
  public AWWatermarkView getRoot() {
    return root;
  }

  @n0_2
  public static WatermarkBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static WatermarkBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIds.Layout2.g4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static WatermarkBinding bind(@n0_2 View rootView) {
    // A null view is reported under the name "rootView"; if the failure call returns, the method
    // returns null.
    if (rootView == null) {
      Preconditions2.fail("rootView");
      return null;
    }
    // No child lookup is done here. The root itself must be the watermark type, or the cast throws
    // ClassCastException.
    AWWatermarkView watermark = (AWWatermarkView) rootView;
    return new WatermarkBinding((AWWatermarkView) rootView, watermark);
  }
}
