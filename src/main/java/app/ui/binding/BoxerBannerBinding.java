/*
 * Binds a banner whose views are inflated straight into an existing parent, so the parent itself
 * serves as the root. inflateInto inflates into the parent and then runs bind on the parent. bind
 * searches the parent for the action text, the container and the info text.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BoxerBannerBinding implements ViewBinding {
  @NonNull
  public final View root;

  @NonNull
  public final AWTextView actionText;

  @NonNull
  public final ConstraintLayout bannerContainer;

  @NonNull
  public final AWTextView infoText;

  public BoxerBannerBinding(@NonNull View rootView, @NonNull AWTextView actionTextview,
      @NonNull ConstraintLayout bannerContainer, @NonNull AWTextView infoText) {
    this.root = rootView;
    this.actionText = actionTextview;
    this.bannerContainer = bannerContainer;
    this.infoText = infoText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static BoxerBannerBinding inflateInto(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is both the attach target and the returned root, so a null parent is rejected
    // here with the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.boxer_banner_view, parent);
    // Inflating with a root attaches the new views to it, so the lookups run on parent rather than
    // on the value inflate returns.
    return bind(parent);
  }

  @NonNull
  public static BoxerBannerBinding bind(@NonNull View rootView) {
    int id;
    // The block is left at the first missing view, with id naming it for the exception below.
    // Unlike the other holders, the root is kept as a plain View with no cast.
    missingId: {
      id = R.id.action_textview;
      AWTextView actionTextview = ViewBindings.findChildViewById(rootView, id);
      if (actionTextview == null) {
        break missingId;
      }

      id = R.id.banner_container;
      ConstraintLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.info_text;
      AWTextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      return new BoxerBannerBinding(rootView, actionTextview, bannerContainer, infoText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
