/*
 * Gives typed access to the six child views of the promo_code_activity layout, whose root is a
 * RelativeLayout. inflate builds the view tree from the layout resource and passes the root to
 * bind. bind looks up every child by ID in a fixed order and constructs the holder only once all
 * six are found; otherwise it throws, naming the first missing ID. Callers therefore get either a
 * fully populated instance or an exception, never an instance with null view fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import annotation2.NonNull2;
import annotation2.Nullable;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.common.ui.SecureEditText;
import com.jalvidor.email.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PromoCodeActivityBinding implements ViewBinding {
  /**
   * The same object getRoot returns; bind obtains it by casting the inflated root, so the layout's
   * root element must be a RelativeLayout.
   */
  @NonNull2
  public final RelativeLayout rootView;

  @NonNull2
  public final Button back;

  /**
   * Found by ID beneath the root like the other children, so it is a separate container and not
   * the same object as rootView.
   */
  @NonNull2
  public final RelativeLayout buttonBar;

  @NonNull2
  public final AWTextView heading;

  @NonNull2
  public final ImageView logo;

  @NonNull2
  public final SecureEditText promoCode;

  @NonNull2
  public final Button submit;

  public PromoCodeActivityBinding(@NonNull2 RelativeLayout rootView, @NonNull2 Button back,
      @NonNull2 RelativeLayout buttonBar, @NonNull2 AWTextView heading, @NonNull2 ImageView logo,
      @NonNull2 SecureEditText promoCode, @NonNull2 Button submit) {
    this.rootView = rootView;
    this.back = back;
    this.buttonBar = buttonBar;
    this.heading = heading;
    this.logo = logo;
    this.promoCode = promoCode;
    this.submit = submit;
  }

  @Override
  @NonNull2
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static PromoCodeActivityBinding inflate(@NonNull2 LayoutInflater inflater) {
    // Inflates with no parent, so the root view receives no layout params from a container and is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static PromoCodeActivityBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed here even when attaching, so the parent only provides layout params and the
    // add is done by hand below. With attachToParent true and a null parent, addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.promo_code_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static PromoCodeActivityBinding bind(@NonNull2 View rootView) {
    // When the block is left early, id holds the ID of the view that was not found.
    int id;
    // The six lookups run in this order (back, button_bar, heading, logo, promo_code, submit), and
    // the first missing one ends the block. Adding a view means adding a lookup here, a field, and
    // a constructor argument.
    missingId: {
      id = R.id.back;
      Button back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.button_bar;
      RelativeLayout buttonBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonBar == null) {
        break missingId;
      }

      id = R.id.heading;
      AWTextView heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.promo_code;
      SecureEditText promoCode = ViewBindings.findChildViewById(rootView, id);
      if (promoCode == null) {
        break missingId;
      }

      id = R.id.submit;
      Button submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast throws ClassCastException if the layout
      // root is not a RelativeLayout.
      return new PromoCodeActivityBinding((RelativeLayout) rootView, back, buttonBar, heading, logo,
          promoCode, submit);
    }
    // Converts the numeric ID of the missing view into its package:type/entry resource name, so
    // the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
