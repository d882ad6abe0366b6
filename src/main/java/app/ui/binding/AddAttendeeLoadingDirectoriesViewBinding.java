/*
 * Typed holder for the loading-directories view, a LinearLayout with a progress bar and a status
 * text view. The inflate methods produce the view tree and every path ends in bind. bind resolves
 * both children by id, throws on the first one that is absent and only then casts the root. All
 * fields are final, so a holder never changes once made.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable2;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for add_attendee_loading_directories_view.xml.
 */
public final class AddAttendeeLoadingDirectoriesViewBinding implements ViewBinding {
  @NonNull2
  public final LinearLayout root;

  @NonNull2
  public final ProgressBar searchProgress;

  @NonNull2
  public final AWTextView searchStateText;

  public AddAttendeeLoadingDirectoriesViewBinding(@NonNull2 LinearLayout rootParam,
      @NonNull2 ProgressBar searchProgressParam, @NonNull2 AWTextView searchStateTextParam) {
    root = rootParam;
    searchProgress = searchProgressParam;
    searchStateText = searchStateTextParam;
  }

  @Override
  @NonNull2 public LinearLayout getRoot() {
    return root;
  }

  @NonNull2
  public static AddAttendeeLoadingDirectoriesViewBinding bind(@NonNull2 View rootView) {
    ProgressBar search_progressParam;
    AWTextView search_state_textParam;

    // Lookup order is progress bar, then status text; if both are absent, only the progress bar's
    // id appears in the message.
    int i = R.id.search_progress;
    search_progressParam = (ProgressBar) ViewBindings.findChildViewById(rootView, i);
    if (search_progressParam == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    i = R.id.search_state_text;
    search_state_textParam = (AWTextView) ViewBindings.findChildViewById(rootView, i);
    if (search_state_textParam == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    // The cast comes after the child checks, so a layout whose root is not a LinearLayout fails
    // with ClassCastException only once both children have been found.
    LinearLayout rootParam = (LinearLayout) rootView;
    return new AddAttendeeLoadingDirectoriesViewBinding(rootParam, search_progressParam, search_state_textParam);
  }

  @NonNull2
  public static AddAttendeeLoadingDirectoriesViewBinding inflate(
      @NonNull2 LayoutInflater inflaterParam) {
    // Passes a null parent and false, so the view gets no parent layout params and stays detached.
    return inflateWithParent(inflaterParam, null, false);
  }

  @NonNull2
  public static AddAttendeeLoadingDirectoriesViewBinding inflateWithParent(
      @NonNull2 LayoutInflater inflaterParam, @Nullable2 ViewGroup parentParam,
      boolean attachToParentParam) {
    View rootParam2 = inflaterParam.inflate(R.layout.add_attendee_loading_directories_view,
        parentParam, false);
    if (attachToParentParam) {
        parentParam.addView(rootParam2);
    }
    return bind(rootParam2);
  }
}
