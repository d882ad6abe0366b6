/*
 * Wraps the meeting_button_row layout, whose root is a single AWTextView and which has no child
 * lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

public final class MeetingButtonRowBinding implements ViewBinding {
  @NonNull
  public final AWTextView rootView;

  public MeetingButtonRowBinding(@NonNull AWTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AWTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MeetingButtonRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeetingButtonRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent serves only for layout params unless attachToParent is true; in that case parent must
    // not be null for addView.
    View root = inflater.inflate(R.layout.meeting_button_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeetingButtonRowBinding bind(@NonNull View rootView) {
    // The only checks are this null test and the cast; a root that is not an AWTextView throws
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MeetingButtonRowBinding((AWTextView) rootView);
  }
}
