/*
 * Binds the customize-swipe tutorial screen: a ScrollView root with two buttons, customizeLater
 * and customizeSwipe, plus a header, a message, a bottom message and an image. bind runs six ID
 * lookups in order and returns the binding only once all have succeeded. Otherwise the ID from the
 * failing lookup is turned into its resource name and thrown in a NullPointerException. Both
 * inflate overloads end in bind, so inflating a layout that lacks one of these children fails at
 * once rather than on first use.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanrilor.ui.widget.AWButton;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CustomizeSwipeTutorialBinding implements ViewBinding {
  /**
   * The root is a ScrollView, so bind's final cast needs the layout's top element to be a
   * ScrollView.
   */
  @NonNull2
  public final ScrollView root;

  @NonNull2
  public final AWButton customizeLater;

  @NonNull2
  public final AWButton customizeSwipe;

  /**
   * Unlike the header and message, this is typed as a plain TextView, so the layout may use any
   * TextView class for it.
   */
  @NonNull2
  public final TextView customizeSwipeBottomMessage;

  @NonNull2
  public final AWTextView customizeSwipeHeader;

  @NonNull2
  public final ImageView customizeSwipeImage;

  @NonNull2
  public final AWTextView customizeSwipeMessage;

  public CustomizeSwipeTutorialBinding(@NonNull2 ScrollView root,
      @NonNull2 AWButton customizeLater, @NonNull2 AWButton customizeSwipe,
      @NonNull2 TextView customizeSwipeBottomMessage, @NonNull2 AWTextView customizeSwipeHeader,
      @NonNull2 ImageView customizeSwipeImage, @NonNull2 AWTextView customizeSwipeMessage) {
    this.root = root;
    this.customizeLater = customizeLater;
    this.customizeSwipe = customizeSwipe;
    this.customizeSwipeBottomMessage = customizeSwipeBottomMessage;
    this.customizeSwipeHeader = customizeSwipeHeader;
    this.customizeSwipeImage = customizeSwipeImage;
    this.customizeSwipeMessage = customizeSwipeMessage;
  }

  @Override
  @NonNull2
  public ScrollView getRoot() {
    return root;
  }

  @NonNull2
  public static CustomizeSwipeTutorialBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static CustomizeSwipeTutorialBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.customize_swipe_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static CustomizeSwipeTutorialBinding bind(@NonNull2 View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the throw below.
    int id;
    missingId: {
      id = R.id.customize_later;
      AWButton customizeLater = ViewBindings.findChildViewById(rootView, id);
      if (customizeLater == null) {
        break missingId;
      }

      id = R.id.customize_swipe;
      AWButton customizeSwipe = ViewBindings.findChildViewById(rootView, id);
      if (customizeSwipe == null) {
        break missingId;
      }

      id = R.id.customize_swipe_bottom_message;
      TextView customizeSwipeBottomMessage = ViewBindings.findChildViewById(rootView, id);
      if (customizeSwipeBottomMessage == null) {
        break missingId;
      }

      // The lookup uses the ID customize_swipe_hearder, so the layout must declare that exact name
      // for the header; if it is absent, that name is what the error message shows.
      id = R.id.customize_swipe_hearder;
      AWTextView customizeSwipeHeader = ViewBindings.findChildViewById(rootView, id);
      if (customizeSwipeHeader == null) {
        break missingId;
      }

      id = R.id.customize_swipe_image;
      ImageView customizeSwipeImage = ViewBindings.findChildViewById(rootView, id);
      if (customizeSwipeImage == null) {
        break missingId;
      }

      id = R.id.customize_swipe_message;
      AWTextView customizeSwipeMessage = ViewBindings.findChildViewById(rootView, id);
      if (customizeSwipeMessage == null) {
        break missingId;
      }

      return new CustomizeSwipeTutorialBinding((ScrollView) rootView, customizeLater, customizeSwipe, customizeSwipeBottomMessage, customizeSwipeHeader, customizeSwipeImage, customizeSwipeMessage);
    }
    // For example, if customize_later and customize_swipe are found but
    // customize_swipe_bottom_message is not, id was last set to that third ID and the message
    // names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
