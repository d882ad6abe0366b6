/*
 * Binds the banner layout: a LinearLayout root holding six priority banner views. bind looks up
 * the banners one by one inside a labeled block and breaks at the first missing one. The shared id
 * variable then names that banner in the NullPointerException. The root itself is also stored as
 * bannerLayout, so rootView and bannerLayout refer to the same view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvidor.email.R;
import com.jalvidor.unified.ui.priority.PriorityBoxerBannerView;

/**
 * A View Binding for {@link R.layout#banner_layout} holding the
 * {@link PriorityBoxerBannerView}s.
 */
public final class PriorityBannersBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final PriorityBoxerBannerView aipPermissionBanner;

  /**
   * The same object as rootView, not a child of it.
   */
  @NonNull
  public final LinearLayout bannerLayout;

  @NonNull
  public final PriorityBoxerBannerView certAccessBanner;

  @NonNull
  public final PriorityBoxerBannerView easUpgradeBanner;

  @NonNull
  public final PriorityBoxerBannerView networkFeedbackBanner;

  @NonNull
  public final PriorityBoxerBannerView signInFeedbackBanner;

  @NonNull
  public final PriorityBoxerBannerView upgradeBanner;

  public PriorityBannersBinding(@NonNull LinearLayout rootView,
      @NonNull PriorityBoxerBannerView aipPermissionBanner, @NonNull LinearLayout bannerLayout,
      @NonNull PriorityBoxerBannerView certAccessBanner,
      @NonNull PriorityBoxerBannerView easUpgradeBanner,
      @NonNull PriorityBoxerBannerView networkFeedbackBanner,
      @NonNull PriorityBoxerBannerView signInFeedbackBanner,
      @NonNull PriorityBoxerBannerView upgradeBanner) {
    this.rootView = rootView;
    this.aipPermissionBanner = aipPermissionBanner;
    this.bannerLayout = bannerLayout;
    this.certAccessBanner = certAccessBanner;
    this.easUpgradeBanner = easUpgradeBanner;
    this.networkFeedbackBanner = networkFeedbackBanner;
    this.signInFeedbackBanner = signInFeedbackBanner;
    this.upgradeBanner = upgradeBanner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PriorityBannersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PriorityBannersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and attaching happens by hand below. attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.banner_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PriorityBannersBinding bind(@NonNull View rootView) {
    // Set before each lookup, so that after a break it holds the id of the banner that was not
    // found.
    int id;
    missingId: {
      id = R.id.aip_permission_banner;
      PriorityBoxerBannerView aipPermissionBanner = ViewBindings.findChildViewById(rootView, id);
      if (aipPermissionBanner == null) {
        break missingId;
      }

      // Taken straight from the root, since the child lookup never returns the root itself. No
      // check is needed here, and id keeps the previous banner's value until the next assignment.
      LinearLayout bannerLayout = (LinearLayout) rootView;

      // Checks run in this order. If both the cert access banner and the upgrade banner are
      // missing, the message names only cert_access_banner.
      id = R.id.cert_access_banner;
      PriorityBoxerBannerView certAccessBanner = ViewBindings.findChildViewById(rootView, id);
      if (certAccessBanner == null) {
        break missingId;
      }

      id = R.id.eas_upgrade_banner;
      PriorityBoxerBannerView easUpgradeBanner = ViewBindings.findChildViewById(rootView, id);
      if (easUpgradeBanner == null) {
        break missingId;
      }

      id = R.id.network_feedback_banner;
      PriorityBoxerBannerView networkFeedbackBanner = ViewBindings.findChildViewById(rootView, id);
      if (networkFeedbackBanner == null) {
        break missingId;
      }

      id = R.id.sign_in_feedback_banner;
      PriorityBoxerBannerView signInFeedbackBanner = ViewBindings.findChildViewById(rootView, id);
      if (signInFeedbackBanner == null) {
        break missingId;
      }

      id = R.id.upgrade_banner;
      PriorityBoxerBannerView upgradeBanner = ViewBindings.findChildViewById(rootView, id);
      if (upgradeBanner == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as bannerLayout. The cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new PriorityBannersBinding((LinearLayout) rootView, aipPermissionBanner, bannerLayout,
          certAccessBanner, easUpgradeBanner, networkFeedbackBanner, signInFeedbackBanner,
          upgradeBanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
