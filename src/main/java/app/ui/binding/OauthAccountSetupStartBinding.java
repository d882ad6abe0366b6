/*
 * Inflates the OAuth account-setup start layout and binds a progress bar, an email text view, two
 * logos, a sign-in button and a watermark stub under a RelativeLayout root. bind checks each
 * required child in a fixed order. At the first missing one it breaks out of the labeled block, so
 * the shared id names that child in the exception. The root is exposed twice, as rootView and
 * rootLayout, so the second needs no lookup.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class OauthAccountSetupStartBinding implements ViewBinding {
  @n0_2
  public final RelativeLayout rootView;

  @n0_2
  public final ProgressBar autodiscoveringOathEndpointProgressBar;

  @n0_2
  public final AWTextView emailTextView;

  @n0_2
  public final AppCompatImageView logo;

  @n0_2
  public final ImageView omnissaLogo;

  @n0_2
  public final RelativeLayout rootLayout;

  @n0_2
  public final Button signInButton;

  @n0_2
  public final ViewStub watermark;

  /**
   * Stores views without checks; bind is what guarantees the arguments are non-null.
   */
  public OauthAccountSetupStartBinding(@n0_2 RelativeLayout rootView,
      @n0_2 ProgressBar autodiscoveringOathEndpointProgressBar,
      @n0_2 AWTextView emailTextView, @n0_2 AppCompatImageView logo,
      @n0_2 ImageView omnissaLogo, @n0_2 RelativeLayout rootLayout,
      @n0_2 Button signInButton, @n0_2 ViewStub watermark) {
    this.rootView = rootView;
    this.autodiscoveringOathEndpointProgressBar = autodiscoveringOathEndpointProgressBar;
    this.emailTextView = emailTextView;
    this.logo = logo;
    this.omnissaLogo = omnissaLogo;
    this.rootLayout = rootLayout;
    this.signInButton = signInButton;
    this.watermark = watermark;
  }

  @Override
  @n0_2
  public RelativeLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static OauthAccountSetupStartBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static OauthAccountSetupStartBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the fragment root rather than the parent, and bind later casts
    // that root to RelativeLayout.
    View root = inflater.inflate(R.layout.oauth_account_setup_start_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static OauthAccountSetupStartBinding bind(@n0_2 View rootView) {
    // A missing required view leaves the block with its id set.
    int id;
    missingId: {
      id = R.id.autodiscovering_oath_endpoint_progress_bar;
      ProgressBar autodiscoveringOathEndpointProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (autodiscoveringOathEndpointProgressBar == null) {
        break missingId;
      }

      id = R.id.emailTextView;
      AWTextView emailTextView = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (emailTextView == null) {
        break missingId;
      }

      id = R.id.logo;
      AppCompatImageView logo = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.omnissaLogo;
      ImageView omnissaLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (omnissaLogo == null) {
        break missingId;
      }

      // rootLayout needs no null check because it is the root itself. This cast runs before the
      // sign-in button lookup, so a root that is not a RelativeLayout throws ClassCastException
      // even if later views are also missing.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.signInButton;
      Button signInButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      // The watermark is held as a ViewStub. Once a ViewStub is inflated it removes itself from
      // the hierarchy, so this reference no longer points at a view in the tree.
      id = R.id.watermark;
      ViewStub watermark = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (watermark == null) {
        break missingId;
      }

      return new OauthAccountSetupStartBinding((RelativeLayout) rootView,
          autodiscoveringOathEndpointProgressBar, emailTextView, logo, omnissaLogo, rootLayout,
          signInButton, watermark);
    }
    // Example: if logo is absent, the block breaks after two successful lookups with id equal to
    // R.id.logo. The message then names logo, even if the sign-in button is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
