/*
 * Binds a scanner layout that is inflated directly into a caller-supplied parent, exposing a
 * SurfaceView preview, a status TextView and a ViewfinderView. Unlike the inflate-then-attach
 * bindings, inflate here requires a parent and attaches to it. It then binds the parent itself, so
 * root is the parent and the three views are found among its descendants.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrilor.qrcode.ViewfinderView;

import app.network.ResourceIds;
import app.util2.Preconditions2;
import v.n0_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ScannerBinding implements ViewBinding {
  @n0_2
  public final View root;

  @n0_2
  public final SurfaceView previewView;

  @n0_2
  public final TextView statusView;

  @n0_2
  public final ViewfinderView viewfinderView;

  public ScannerBinding(@n0_2 View rootView, @n0_2 SurfaceView awsdkPreviewView,
      @n0_2 TextView awsdkStatusView, @n0_2 ViewfinderView awsdkViewfinderView) {
    this.root = rootView;
    this.previewView = awsdkPreviewView;
    this.statusView = awsdkStatusView;
    this.viewfinderView = awsdkViewfinderView;
  }

  @Override
  @n0_2
  public View getRoot() {
    return root;
  }

  @n0_2
  public static ScannerBinding inflate(@n0_2 LayoutInflater inflater,
      @n0_2 ViewGroup parent) {
    // A null parent goes to Preconditions2.fail. If that call returns, null is returned and
    // nothing is inflated.
    if (parent == null) {
      Preconditions2.fail("parent");
      return null;
    }
    final int resourceId = ResourceIds.Layout2.R;
    // The two-argument inflate attaches the layout to parent, so the children exist under parent
    // before bind searches it.
    inflater.inflate(resourceId, parent);
    return bind(parent);
  }

  @n0_2
  public static ScannerBinding bind(@n0_2 View rootView) {
    // A missing child view leaves the block with its id set.
    int id;
    missingId: {
      // Lookups run in the order T1, n2, A2. The root is not cast, so any View works as long as
      // those three are found beneath it.
      id = ResourceIds.Id.T1;
      SurfaceView awsdkPreviewView = (SurfaceView) ViewBindings.findChildViewById(rootView, id);
      if (awsdkPreviewView == null) {
        break missingId;
      }

      id = ResourceIds.Id.n2;
      TextView awsdkStatusView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (awsdkStatusView == null) {
        break missingId;
      }

      id = ResourceIds.Id.A2;
      ViewfinderView awsdkViewfinderView = (ViewfinderView) ViewBindings.findChildViewById(rootView, id);
      if (awsdkViewfinderView == null) {
        break missingId;
      }

      return new ScannerBinding(rootView, awsdkPreviewView, awsdkStatusView, awsdkViewfinderView);
    }
    String missingId2 = rootView.getResources().getResourceName(id);
    Preconditions2.fail("Missing required view with ID: ".concat(missingId2));
    return null;
  }
}
