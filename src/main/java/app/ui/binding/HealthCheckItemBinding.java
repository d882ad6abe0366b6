/*
 * Binds the health-check item layout, a ConstraintLayout that holds an action button, a status
 * image, a title and a description. inflate always inflates the layout detached and can then add
 * the root to the parent. bind looks up each child by id and fails fast with the resource name of
 * the first one that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

public final class HealthCheckItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final AWTextView description;

  @NonNull
  public final ImageView statusImage;

  @NonNull
  public final AWTextView title;

  public HealthCheckItemBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionButton,
      @NonNull AWTextView description, @NonNull ImageView statusImage, @NonNull AWTextView title) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.description = description;
    this.statusImage = statusImage;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HealthCheckItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HealthCheckItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, parent must be non-null because addView is then called on it.
    View root = inflater.inflate(R.layout.health_checker_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HealthCheckItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The lookups run in a fixed order and id keeps the last id tried, so it names the failing
      // view when the block is left early.
      id = R.id.health_check_item_action_btn;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.health_check_item_description;
      AWTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.health_check_item_status_img;
      ImageView statusImage = ViewBindings.findChildViewById(rootView, id);
      if (statusImage == null) {
        break missingId;
      }

      id = R.id.health_check_item_title;
      AWTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a ConstraintLayout throws a
      // ClassCastException even after all of its children were found.
      return new HealthCheckItemBinding((ConstraintLayout) rootView, actionButton, description,
          statusImage, title);
    }
    // This is reached only through a break. For example, if the description is absent, id still
    // holds health_check_item_description, and the message ends with that id's full resource name
    // in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
