/*
 * Holds typed references to the floating actions layout: a compose button, a toast bar and four
 * text views under a LinearLayout root. inflate creates the layout and hands it to bind. bind
 * looks up each child by id, stops at the first one that is absent and throws with that id's
 * resource name. The root is stored twice, as root and as floatingActions, because bind takes
 * floatingActions from the root view itself.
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

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.unified.ui.ActionableToastBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ws1.wha.R;

public final class FloatingActionsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AWTextView actionText;

  @NonNull
  public final FloatingActionButton composeButton;

  @NonNull
  public final AWTextView descriptionText;

  /**
   * Same object as root.
   */
  @NonNull
  public final LinearLayout floatingActions;

  @NonNull
  public final AWTextView multilineActionText;

  @NonNull
  public final AWTextView multilineDescriptionText;

  @NonNull
  public final ActionableToastBar toastBar;

  public FloatingActionsBinding(@NonNull LinearLayout root, @NonNull AWTextView actionText,
      @NonNull FloatingActionButton composeButton, @NonNull AWTextView descriptionText,
      @NonNull LinearLayout floatingActions, @NonNull AWTextView multilineActionText,
      @NonNull AWTextView multilineDescriptionText, @NonNull ActionableToastBar toastBar) {
    this.root = root;
    this.actionText = actionText;
    this.composeButton = composeButton;
    this.descriptionText = descriptionText;
    this.floatingActions = floatingActions;
    this.multilineActionText = multilineActionText;
    this.multilineDescriptionText = multilineDescriptionText;
    this.toastBar = toastBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FloatingActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatingActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only layout parameters here; attaching happens below, and only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(com.jalvidor.email.R.layout.floating_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatingActionsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. id always holds the id being checked, so after a break the
    // exception names the view that was missing.
    missingId: {
      // This id comes from the imported R, while the other ids are qualified with
      // com.jalvidor.email.R.
      id = R.id.action_text;
      AWTextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = com.jalvidor.email.R.id.compose_button;
      FloatingActionButton composeButton = ViewBindings.findChildViewById(rootView, id);
      if (composeButton == null) {
        break missingId;
      }

      id = com.jalvidor.email.R.id.description_text;
      AWTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      // No lookup is made here because the root itself is this view, so this step cannot fail.
      LinearLayout floatingActions = (LinearLayout) rootView;

      id = com.jalvidor.email.R.id.multiline_action_text;
      AWTextView multilineActionText = ViewBindings.findChildViewById(rootView, id);
      if (multilineActionText == null) {
        break missingId;
      }

      id = com.jalvidor.email.R.id.multiline_description_text;
      AWTextView multilineDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (multilineDescriptionText == null) {
        break missingId;
      }

      id = com.jalvidor.email.R.id.toast_bar;
      ActionableToastBar toastBar = ViewBindings.findChildViewById(rootView, id);
      if (toastBar == null) {
        break missingId;
      }

      // Casting rootView requires the layout root to be a LinearLayout.
      return new FloatingActionsBinding((LinearLayout) rootView, actionText, composeButton,
          descriptionText, floatingActions, multilineActionText, multilineDescriptionText, toastBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
