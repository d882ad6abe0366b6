/*
 * Binds the S/MIME status view: an action button and a status text inside a LinearLayout root.
 * bind finds the button first and then the text, and throws a NullPointerException with the
 * resource name of the first one missing. The root is also exposed as smimeStatusView, so rootView
 * and smimeStatusView reference the same layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

public final class SmimeStatusViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button smimeStatusAction;

  @NonNull
  public final AWTextView smimeStatusText;

  @NonNull
  public final LinearLayout smimeStatusView;

  public SmimeStatusViewBinding(@NonNull LinearLayout rootView, @NonNull Button smimeStatusAction,
      @NonNull AWTextView smimeStatusText, @NonNull LinearLayout smimeStatusView) {
    this.rootView = rootView;
    this.smimeStatusAction = smimeStatusAction;
    this.smimeStatusText = smimeStatusText;
    this.smimeStatusView = smimeStatusView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmimeStatusViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmimeStatusViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout root itself. When attachToParent is true the root is
    // added by hand, and a null parent fails there.
    View root = inflater.inflate(R.layout.smime_status_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmimeStatusViewBinding bind(@NonNull View rootView) {
    int id;
    // id holds the id being searched for, so the message after the block names the missing view.
    // With both views absent, smime_status_action is reported.
    missingId: {
      id = R.id.smime_status_action;
      Button smimeStatusAction = ViewBindings.findChildViewById(rootView, id);
      if (smimeStatusAction == null) {
        break missingId;
      }

      id = R.id.smime_status_text;
      AWTextView smimeStatusText = ViewBindings.findChildViewById(rootView, id);
      if (smimeStatusText == null) {
        break missingId;
      }

      // The status view is the root itself, not a child, and the cast throws ClassCastException
      // for a root of any other type.
      LinearLayout smimeStatusView = (LinearLayout) rootView;

      return new SmimeStatusViewBinding((LinearLayout) rootView, smimeStatusAction, smimeStatusText,
          smimeStatusView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
