/*
 * View binding for the banner layout, a LinearLayout root holding three Banner children found by
 * id. Both inflate paths inflate without attaching, attach to the parent themselves when asked,
 * and end in bind. bind looks up the banners in order and throws a NullPointerException naming the
 * first missing id, so a binding is built only when every required view exists.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanrilor.pelmetra.core.ResourceIds;
import com.lanrilor.pelmetra.ui.components.Banner;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BannerLayoutBinding implements ViewBinding {
  @NonNull2
  public final LinearLayout rootLayout;

  @NonNull2
  public final Banner firstBanner;

  @NonNull2
  public final Banner secondBanner;

  /**
   * Holds the same object as rootLayout, because bind fills both from the root view.
   */
  @NonNull2
  public final LinearLayout contentLayout;

  @NonNull2
  public final Banner thirdBanner;

  public BannerLayoutBinding(@NonNull2 LinearLayout rootLayout, @NonNull2 Banner firstBanner,
      @NonNull2 Banner secondBanner, @NonNull2 LinearLayout contentLayout,
      @NonNull2 Banner thirdBanner) {
    this.rootLayout = rootLayout;
    this.firstBanner = firstBanner;
    this.secondBanner = secondBanner;
    this.contentLayout = contentLayout;
    this.thirdBanner = thirdBanner;
  }

  @Override
  @NonNull2
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull2
  public static BannerLayoutBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static BannerLayoutBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only lends layout parameters;
    // attaching is done by hand below.
    View root = inflater.inflate(ResourceIds.Layout2.bannerLayout, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static BannerLayoutBinding bind(@NonNull2 View rootView) {
    String missingId;
    int id = ResourceIds.Id.firstBannerId;
    Banner firstBanner = (Banner) ViewBindings.findChildViewById(rootView, id);
    if (firstBanner == null) {
      // The resource name of the id, not its number, goes into the message so the missing view is
      // identifiable.
      missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    id = ResourceIds.Id.secondBannerId;
    Banner secondBanner = (Banner) ViewBindings.findChildViewById(rootView, id);
    if (secondBanner == null) {
      missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Not looked up by id: the root itself serves as the content layout, so rootView must be a
    // LinearLayout or this cast throws ClassCastException.
    LinearLayout contentLayout = (LinearLayout) rootView;
    id = ResourceIds.Id.thirdBannerId;
    Banner thirdBanner = (Banner) ViewBindings.findChildViewById(rootView, id);
    if (thirdBanner == null) {
      missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new BannerLayoutBinding((LinearLayout) rootView, firstBanner, secondBanner,
        contentLayout, thirdBanner);
  }
}
