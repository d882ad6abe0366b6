/*
 * Builds the binding for the tip card layout. It inflates the layout, optionally attaches it to a
 * parent, then resolves the OK button, swipeable card, description and title by id under the root.
 * Lookups run in a fixed order, and the first missing one ends the search with an exception naming
 * its resource id. Only after all four are found is the root converted to the tip view type and
 * the binding constructed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import com.jalvidor.unified.ui.ConversationGarsaVoTipView;

/**
 * Binds the delegated-access tip layout, whose root must itself be a
 * ConversationGarsaVoTipView.
 */
public final class ConversationGarsaVoTipViewBinding implements ViewBinding {
  @NonNull
  public final ConversationGarsaVoTipView rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CardView cardViewSwipeableContent;

  @NonNull
  public final AWTextView description;

  @NonNull
  public final AWTextView title;

  public ConversationGarsaVoTipViewBinding(
      @NonNull ConversationGarsaVoTipView rootView, @NonNull Button buttonOk,
      @NonNull CardView cardViewSwipeableContent, @NonNull AWTextView description,
      @NonNull AWTextView title) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.cardViewSwipeableContent = cardViewSwipeableContent;
    this.description = description;
    this.title = title;
  }

  @Override
  @NonNull
  public ConversationGarsaVoTipView getRoot() {
    return rootView;
  }

  @NonNull
  public static ConversationGarsaVoTipViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConversationGarsaVoTipViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so parent only supplies layout params. When attachToParent
    // is true the view is added explicitly below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.conversation_delegated_access_tip_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConversationGarsaVoTipViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // For example, if both button_ok and tvTitle are absent, id still holds button_ok when the
      // break happens, so only that name appears in the message.
      id = R.id.button_ok;
      Button buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.card_view_swipeable_content;
      CardView cardViewSwipeableContent = ViewBindings.findChildViewById(rootView, id);
      if (cardViewSwipeableContent == null) {
        break missingId;
      }

      // The description and title fields come from the ids tvDescription and tvTitle, so renaming
      // either id in the layout must be matched here.
      id = R.id.tvDescription;
      AWTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AWTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed. The cast happens last, so a layout with the
      // wrong root type passes the id checks and then throws ClassCastException here.
      return new ConversationGarsaVoTipViewBinding((ConversationGarsaVoTipView) rootView, buttonOk, cardViewSwipeableContent, description, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
