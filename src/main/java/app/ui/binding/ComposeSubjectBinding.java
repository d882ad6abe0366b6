/*
 * View binding for the compose_subject layout: a LinearLayout root holding a classification icon,
 * a high priority icon, an EnterSubject field and a divider. bind looks up the four child views
 * one by one in declaration order, stops at the first that is absent and reports its id, and
 * otherwise builds the binding. inflate creates the views and delegates to bind, so both routes
 * apply the same checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvidor.email.R;
import com.jalvidor.unified.compose.EnterSubject;

public final class ComposeSubjectBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView aipClassificationIcon;

  @NonNull
  public final ImageView highPriorityIcon;

  @NonNull
  public final EnterSubject subject;

  /**
   * Holds the root view again, not a separate child.
   */
  @NonNull
  public final LinearLayout subjectContainer;

  @NonNull
  public final View subjectDivider;

  public ComposeSubjectBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView aipClassificationIcon, @NonNull ImageView highPriorityIcon,
      @NonNull EnterSubject subject, @NonNull LinearLayout subjectContainer,
      @NonNull View subjectDivider) {
    this.rootView = rootView;
    this.aipClassificationIcon = aipClassificationIcon;
    this.highPriorityIcon = highPriorityIcon;
    this.subject = subject;
    this.subjectContainer = subjectContainer;
    this.subjectDivider = subjectDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComposeSubjectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComposeSubjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so parent only supplies layout params, then adds the view
    // itself when asked.
    View root = inflater.inflate(R.layout.compose_subject, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComposeSubjectBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the first missing view;
    // for example, if both icons are found but subject is not, the message names subject and the
    // divider is never searched.
    missingId: {
      id = R.id.aip_classification_icon;
      ImageView aipClassificationIcon = ViewBindings.findChildViewById(rootView, id);
      if (aipClassificationIcon == null) {
        break missingId;
      }

      id = R.id.high_priority_icon;
      ImageView highPriorityIcon = ViewBindings.findChildViewById(rootView, id);
      if (highPriorityIcon == null) {
        break missingId;
      }

      id = R.id.subject;
      EnterSubject subject = ViewBindings.findChildViewById(rootView, id);
      if (subject == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so it can never be missing; the cast fails with
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout subjectContainer = (LinearLayout) rootView;

      id = R.id.subject_divider;
      View subjectDivider = ViewBindings.findChildViewById(rootView, id);
      if (subjectDivider == null) {
        break missingId;
      }

      return new ComposeSubjectBinding((LinearLayout) rootView, aipClassificationIcon,
          highPriorityIcon, subject, subjectContainer, subjectDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
