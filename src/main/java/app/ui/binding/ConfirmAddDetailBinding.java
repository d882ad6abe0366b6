/*
 * Holds typed references to the contact-detail confirmation screen inflated from
 * confirm_add_detail_activity. These are cancel and done buttons, an editor container, name,
 * extra-info and read-only warning texts, a photo with its text bar, and the open-details button
 * with its push layer. The static inflate overloads inflate the layout and pass the root to bind,
 * which resolves eleven children by ID before constructing the binding. The root LinearLayout is
 * stored twice, in rootView_ as the value getRoot returns and again in rootView, and bind passes
 * the same object for both.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

public final class ConfirmAddDetailBinding implements ViewBinding {
  /**
   * Always the same object as rootView when built by bind, which passes one cast reference into
   * both constructor slots.
   */
  @NonNull
  public final LinearLayout rootView_;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final View divider;

  @NonNull
  public final FrameLayout editorContainer;

  @NonNull
  public final AWTextView extraInfo;

  @NonNull
  public final AWTextView name;

  @NonNull
  public final ImageButton openDetailsButton;

  @NonNull
  public final View openDetailsPushLayer;

  @NonNull
  public final ImageView photo;

  @NonNull
  public final View photoTextBar;

  @NonNull
  public final AWTextView readOnlyWarning;

  @NonNull
  public final LinearLayout rootView;

  /**
   * Accepts the root twice; the constructor does not check that rootView_ and rootView are the
   * same view, so only bind guarantees that.
   */
  public ConfirmAddDetailBinding(@NonNull LinearLayout rootView_, @NonNull Button cancelButton,
      @NonNull Button doneButton, @NonNull View divider, @NonNull FrameLayout editorContainer,
      @NonNull AWTextView extraInfo, @NonNull AWTextView name,
      @NonNull ImageButton openDetailsButton, @NonNull View openDetailsPushLayer,
      @NonNull ImageView photo, @NonNull View photoTextBar, @NonNull AWTextView readOnlyWarning,
      @NonNull LinearLayout rootView) {
    this.rootView_ = rootView_;
    this.cancelButton = cancelButton;
    this.doneButton = doneButton;
    this.divider = divider;
    this.editorContainer = editorContainer;
    this.extraInfo = extraInfo;
    this.name = name;
    this.openDetailsButton = openDetailsButton;
    this.openDetailsPushLayer = openDetailsPushLayer;
    this.photo = photo;
    this.photoTextBar = photoTextBar;
    this.readOnlyWarning = readOnlyWarning;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns rootView_, which bind makes identical to rootView, so either field reaches the root.
    return rootView_;
  }

  @NonNull
  public static ConfirmAddDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating detached with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmAddDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the layout root that bind expects.
    // attachToParent true requires a non-null parent, otherwise addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.confirm_add_detail_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmAddDetailBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.btn_done;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      // The divider ID comes from com.ws1.wha.R rather than the app's R, so the layout must use
      // that resource's ID for the divider or this lookup fails.
      id = com.ws1.wha.R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.editor_container;
      FrameLayout editorContainer = ViewBindings.findChildViewById(rootView, id);
      if (editorContainer == null) {
        break missingId;
      }

      id = R.id.extra_info;
      AWTextView extraInfo = ViewBindings.findChildViewById(rootView, id);
      if (extraInfo == null) {
        break missingId;
      }

      id = R.id.name;
      AWTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.open_details_button;
      ImageButton openDetailsButton = ViewBindings.findChildViewById(rootView, id);
      if (openDetailsButton == null) {
        break missingId;
      }

      id = R.id.open_details_push_layer;
      View openDetailsPushLayer = ViewBindings.findChildViewById(rootView, id);
      if (openDetailsPushLayer == null) {
        break missingId;
      }

      id = R.id.photo;
      ImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.photo_text_bar;
      View photoTextBar = ViewBindings.findChildViewById(rootView, id);
      if (photoTextBar == null) {
        break missingId;
      }

      id = R.id.read_only_warning;
      AWTextView readOnlyWarning = ViewBindings.findChildViewById(rootView, id);
      if (readOnlyWarning == null) {
        break missingId;
      }

      // The root layout is exposed both as the binding root and as its own view field.
      LinearLayout rootLayout = (LinearLayout) rootView;
      return new ConfirmAddDetailBinding(rootLayout, cancelButton, doneButton, divider,
          editorContainer, extraInfo, name, openDetailsButton, openDetailsPushLayer, photo,
          photoTextBar, readOnlyWarning, rootLayout);
    }
    // id names the first absent view in lookup order. For example, a layout with both buttons but
    // no divider reports the divider ID even if later views are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
