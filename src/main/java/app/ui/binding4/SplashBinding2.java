/*
 * Binds a splash layout inflated into a required parent. The parent becomes root, and the single
 * AppCompatImageView is found beneath it.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import app.network.ResourceIds;
import app.util2.Preconditions2;
import v.n0_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SplashBinding2 implements ViewBinding {
  @n0_2
  public final View root;

  @n0_2
  public final AppCompatImageView splashImage;

  public SplashBinding2(@n0_2 View rootView, @n0_2 AppCompatImageView awsdkSplashImg) {
    this.root = rootView;
    this.splashImage = awsdkSplashImg;
  }

  @Override
  @n0_2
  public View getRoot() {
    return root;
  }

  @n0_2
  public static SplashBinding2 inflate(@n0_2 LayoutInflater inflater,
      @n0_2 ViewGroup parent) {
    if (parent == null) {
      Preconditions2.fail("parent");
      return null;
    }
    // Inflating with a non-null root attaches the layout, so bind(parent) can find the image among
    // the parent's descendants.
    final int resourceId = ResourceIds.Layout2.O;
    inflater.inflate(resourceId, parent);
    return bind(parent);
  }

  @n0_2
  public static SplashBinding2 bind(@n0_2 View rootView) {
    // With only one lookup there is no labelled block. A missing l2 reports its resource name at
    // once, and if fail returns the result is null.
    int id;

    id = ResourceIds.Id.l2;
    AppCompatImageView awsdkSplashImg = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
    if (awsdkSplashImg == null) {
      String missingId = rootView.getResources().getResourceName(id);
      Preconditions2.fail("Missing required view with ID: ".concat(missingId));
      return null;
    }
    return new SplashBinding2(rootView, awsdkSplashImg);
  }
}
