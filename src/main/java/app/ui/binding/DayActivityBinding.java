/*
 * Exposes the day_activity layout as a LinearLayout root with typed references to two
 * FrameLayouts, a LinearLayout and a ViewSwitcher. The inflate overloads create the tree and pass
 * it to bind. bind resolves the four children by id in order and either constructs the holder or
 * throws a NullPointerException naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DayActivityBinding implements ViewBinding {
  @NonNull2
  public final LinearLayout rootView;

  @NonNull2
  public final FrameLayout eventDetailsGroup;

  @NonNull2
  public final FrameLayout leftPane;

  @NonNull2
  public final LinearLayout rightPane;

  @NonNull2
  public final ViewSwitcher switcher;

  /**
   * Assigns the views without checks; bind is the path that makes sure each one was found first.
   */
  public DayActivityBinding(@NonNull2 LinearLayout rootView,
      @NonNull2 FrameLayout eventDetailsGroup, @NonNull2 FrameLayout leftPane,
      @NonNull2 LinearLayout rightPane, @NonNull2 ViewSwitcher switcher) {
    this.rootView = rootView;
    this.eventDetailsGroup = eventDetailsGroup;
    this.leftPane = leftPane;
    this.rightPane = rightPane;
    this.switcher = switcher;
  }

  @Override
  @NonNull2
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static DayActivityBinding inflate(@NonNull2 LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the caller must add the returned root to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static DayActivityBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to the step below so the returned view is always the day_activity
    // root, which is what bind needs.
    View root = inflater.inflate(R.layout.day_activity, parent, false);
    // When true, parent must not be null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static DayActivityBinding bind(@NonNull2 View rootView) {
    // id is updated before every lookup, so the error path always reports the lookup that failed.
    int id;
    missingId: {
      id = R.id.event_details_group;
      FrameLayout eventDetailsGroup = ViewBindings.findChildViewById(rootView, id);
      if (eventDetailsGroup == null) {
        break missingId;
      }

      id = R.id.left_pane;
      FrameLayout leftPane = ViewBindings.findChildViewById(rootView, id);
      if (leftPane == null) {
        break missingId;
      }

      id = R.id.right_pane;
      LinearLayout rightPane = ViewBindings.findChildViewById(rootView, id);
      if (rightPane == null) {
        break missingId;
      }

      id = R.id.switcher;
      ViewSwitcher switcher = ViewBindings.findChildViewById(rootView, id);
      if (switcher == null) {
        break missingId;
      }

      // Runs only if all four children resolved; the cast throws ClassCastException if the top
      // view is not a LinearLayout.
      return new DayActivityBinding((LinearLayout) rootView, eventDetailsGroup, leftPane, rightPane,
          switcher);
    }
    // Example: if event_details_group and left_pane resolve but right_pane is missing, id holds
    // the right_pane id, and its resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
