/*
 * Wraps a layout whose root is itself the icon ImageView, so no child lookup is needed. bind
 * checks the root for null, casts it to ImageView, and passes that one object as both constructor
 * arguments. rootView and awsdkUserInputIconView therefore always refer to the same view.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import annotation2.NonNull2;
import annotation2.Nullable;
import app.R;
import app.util2.Preconditions2;
import androidx.viewbinding.ViewBinding;

/**
 * Binding class for the user input icon layout.
 */
public final class UserInputIconBinding implements ViewBinding {
  @NonNull2
  public final ImageView rootView;

  /**
   * Same object as rootView when built through bind.
   */
  @NonNull2
  public final ImageView awsdkUserInputIconView;

  public UserInputIconBinding(@NonNull2 ImageView rootView,
                              @NonNull2 ImageView awsdkUserInputIconView) {
    this.rootView = rootView;
    this.awsdkUserInputIconView = awsdkUserInputIconView;
  }

  @NonNull2
  @Override
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull2
  public static UserInputIconBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static UserInputIconBinding inflate(@NonNull2 LayoutInflater inflater,
                                             @Nullable ViewGroup parent,
                                             boolean attachToParent) {
    // The parent serves only for layout params. Attaching is done below and needs a non-null
    // parent when requested.
    View root = inflater.inflate(R.layout.user_input_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static UserInputIconBinding bind(@NonNull2 View rootView) {
      // The only check is for null, because no id has to be found; this class has no missing-id
      // message.
      if (rootView == null) {
        Preconditions2.fail("rootView");
        return null;
      }

      // A root of any other view type throws ClassCastException.
      ImageView rootViewImageView = (ImageView) rootView;

      return new UserInputIconBinding(rootViewImageView, rootViewImageView);
  }
}
