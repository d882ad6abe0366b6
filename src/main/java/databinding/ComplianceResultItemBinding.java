/*
 * Wraps an inflated item_compliance_result row in typed fields. inflate builds the row and passes
 * its root to bind, which finds each of the eight required views by id in a fixed order. bind
 * succeeds only when all eight are found; the first missing one ends the lookup and becomes an
 * exception naming it. The fields are final, so one binding keeps pointing at the same views for
 * its whole life.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvidor.email.R;

/**
 * The views of layout item_compliance_result that ComplianceResultAdapter binds: the task name,
 * its status, and the UI string, failure action and payload, each in a layout that is shown or
 * hidden with it.
 */
public final class ComplianceResultItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView failureAction;

  @NonNull
  public final LinearLayout failureActionLayout;

  @NonNull
  public final TextView payload;

  @NonNull
  public final LinearLayout payloadLayout;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView taskName;

  @NonNull
  public final TextView uiString;

  @NonNull
  public final LinearLayout uiStringLayout;

  /**
   * Takes the views in the same order as the fields, which is alphabetical by id.
   */
  private ComplianceResultItemBinding(@NonNull LinearLayout rootView, @NonNull TextView failureAction, @NonNull LinearLayout failureActionLayout, @NonNull TextView payload, @NonNull LinearLayout payloadLayout, @NonNull TextView status, @NonNull TextView taskName, @NonNull TextView uiString, @NonNull LinearLayout uiStringLayout) {
    this.rootView = rootView;
    this.failureAction = failureAction;
    this.failureActionLayout = failureActionLayout;
    this.payload = payload;
    this.payloadLayout = payloadLayout;
    this.status = status;
    this.taskName = taskName;
    this.uiString = uiString;
    this.uiStringLayout = uiStringLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComplianceResultItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComplianceResultItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the row's own root; a given parent is still used for
    // layout params, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_compliance_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComplianceResultItemBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so that after a break out of missingId it still names the view
    // that was not found; for example, if status is missing, id is R.id.status when the message is
    // built.
    int id;
    missingId: {
      id = R.id.failureAction;
      TextView failureAction = ViewBindings.findChildViewById(rootView, id);
      if (failureAction == null) {
        break missingId;
      }
      id = R.id.failureActionLayout;
      LinearLayout failureActionLayout = ViewBindings.findChildViewById(rootView, id);
      if (failureActionLayout == null) {
        break missingId;
      }
      id = R.id.payload;
      TextView payload = ViewBindings.findChildViewById(rootView, id);
      if (payload == null) {
        break missingId;
      }
      id = R.id.payloadLayout;
      LinearLayout payloadLayout = ViewBindings.findChildViewById(rootView, id);
      if (payloadLayout == null) {
        break missingId;
      }
      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }
      id = R.id.taskName;
      TextView taskName = ViewBindings.findChildViewById(rootView, id);
      if (taskName == null) {
        break missingId;
      }
      id = R.id.uiString;
      TextView uiString = ViewBindings.findChildViewById(rootView, id);
      if (uiString == null) {
        break missingId;
      }
      id = R.id.uiStringLayout;
      LinearLayout uiStringLayout = ViewBindings.findChildViewById(rootView, id);
      if (uiStringLayout == null) {
        break missingId;
      }
      // The cast to LinearLayout throws ClassCastException if rootView is some other view type.
      return new ComplianceResultItemBinding((LinearLayout) rootView, failureAction, failureActionLayout, payload, payloadLayout, status, taskName, uiString, uiStringLayout);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message, and
    // every missing view is reported as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
