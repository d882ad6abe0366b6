/*
 * Binds the event categories layout: a ConstraintLayout root that holds a Flow helper. inflate
 * inflates the layout, attaches it only on request and calls bind. bind requires a child with the
 * categoriesFlow id, throws NullPointerException naming that id if it is absent, and stores the
 * root under two fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EventCategoriesBinding implements ViewBinding {
  @NonNull2
  public final ConstraintLayout root;

  @NonNull2
  public final Flow categoriesFlow;

  /**
   * This is the same object as root, because bind passes the root cast for this argument too.
   */
  @NonNull2
  public final ConstraintLayout eventCategoriesContainer;

  public EventCategoriesBinding(@NonNull2 ConstraintLayout rootView,
      @NonNull2 Flow categoriesFlow, @NonNull2 ConstraintLayout eventCategoriesContainer) {
    this.root = rootView;
    this.categoriesFlow = categoriesFlow;
    this.eventCategoriesContainer = eventCategoriesContainer;
  }

  @Override
  @NonNull2
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull2
  public static EventCategoriesBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static EventCategoriesBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching gives the root its parent's layout params, and attaching
    // happens separately below.
    View root = inflater.inflate(R.layout.event_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static EventCategoriesBinding bind(@NonNull2 View rootView) {
    // Each lookup records its id so that a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.categoriesFlow;
      Flow categoriesFlow = ViewBindings.findChildViewById(rootView, id);
      // A view with this id that is not a Flow throws ClassCastException on assignment instead of
      // taking this null branch.
      if (categoriesFlow == null) {
        break missingId;
      }

      // The container is the root itself, so only one child lookup can fail in this method.
      ConstraintLayout eventCategoriesContainer = (ConstraintLayout) rootView;

      return new EventCategoriesBinding((ConstraintLayout) rootView, categoriesFlow,
          eventCategoriesContainer);
    }
    // categoriesFlow is the only lookup, so any failure reports that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
