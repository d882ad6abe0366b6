/*
 * Binds a tutorial page whose root is a CsdkTutorialView, exposing skip and view buttons, an
 * image, and description and title texts. The inflate overloads inflate the page and call bind.
 * bind resolves children by id in a fixed order, and the swipeable content is the root itself
 * rather than a child.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvidor.email.R;
import com.jalvidor.unified.ui.tutorial.csdk.CsdkTutorialView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CsdkTutorialBinding implements ViewBinding {
  @NonNull
  public final CsdkTutorialView root;

  @NonNull
  public final Button skipButton;

  @NonNull
  public final Button viewButton;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final CsdkTutorialView swipeableContent;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView titleText;

  /**
   * Constructor parameter names follow the layout ids, while the fields use descriptive names. For
   * example, btSkip is stored as skipButton and tvTitle as titleText.
   */
  public CsdkTutorialBinding(@NonNull CsdkTutorialView rootView, @NonNull Button btSkip,
      @NonNull Button btView, @NonNull ImageView imageView,
      @NonNull CsdkTutorialView swipeableContent, @NonNull TextView tvDescription,
      @NonNull TextView tvTitle) {
    this.root = rootView;
    this.skipButton = btSkip;
    this.viewButton = btView;
    this.imageView = imageView;
    this.swipeableContent = swipeableContent;
    this.descriptionText = tvDescription;
    this.titleText = tvTitle;
  }

  @Override
  @NonNull
  public CsdkTutorialView getRoot() {
    return root;
  }

  @NonNull
  public static CsdkTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CsdkTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.csdk_tutorial_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CsdkTutorialBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btSkip;
      Button btSkip = ViewBindings.findChildViewById(rootView, id);
      if (btSkip == null) {
        break missingId;
      }

      id = R.id.btView;
      Button btView = ViewBindings.findChildViewById(rootView, id);
      if (btView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // No lookup happens here, so swipeableContent and root always refer to the same object, and
      // this entry can never be reported as missing. Because the cast runs after the first three
      // lookups, a missing button or image produces the missing-view exception first. With all
      // three present, a root of the wrong type throws ClassCastException before tvDescription is
      // searched.
      CsdkTutorialView swipeableContent = (CsdkTutorialView) rootView;

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast again for the root field, giving the same object as swipeableContent.
      return new CsdkTutorialBinding((CsdkTutorialView) rootView, btSkip, btView, imageView,
          swipeableContent, tvDescription, tvTitle);
    }
    // Only the button, image and text ids can reach this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
