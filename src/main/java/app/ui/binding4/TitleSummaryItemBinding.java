/*
 * Binds the title_summary_item layout: a LinearLayout root with two TextViews identified by the
 * platform IDs android.R.id.summary and android.R.id.title. bind looks up summary first, then
 * title, and builds the binding when both exist. Otherwise it reports the first missing one by
 * resource name through Preconditions2.fail.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jalvidor.email.R;
import app.util2.Preconditions2;

public final class TitleSummaryItemBinding implements ViewBinding {
  @NonNull2
  public final LinearLayout rootView;

  @NonNull2
  public final TextView summary;

  @NonNull2
  public final TextView title;

  /**
   * summary and title are both TextView, and summary comes first, so swapping the two arguments
   * compiles but shows each text in the other view.
   */
  public TitleSummaryItemBinding(@NonNull2 LinearLayout rootView, @NonNull2 TextView summary,
      @NonNull2 TextView title) {
    this.rootView = rootView;
    this.summary = summary;
    this.title = title;
  }

  @Override
  @NonNull2
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static TitleSummaryItemBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static TitleSummaryItemBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout2.title_summary_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static TitleSummaryItemBinding bind(@NonNull2 View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // These are platform IDs, so a missing summary is reported with a name in the form
      // android:id/summary rather than one from the app's own package.
      id = android.R.id.summary;
      TextView summary = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = android.R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when both TextViews were found; the cast requires a LinearLayout root,
      // otherwise ClassCastException.
      return new TitleSummaryItemBinding((LinearLayout) rootView, summary, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    Preconditions2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
