/*
 * Gives typed access to the one title text view inside the edit_kind_title layout, whose root is a
 * FrameLayout. Both inflate overloads create the view unattached, optionally add it to the parent,
 * and pass it to bind, which finds the required child or throws naming its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

public final class EditKindTitleBinding implements androidx.viewbinding.ViewBinding {
  @v.n0_2
  public final FrameLayout rootView;

  @v.n0_2
  public final AWTextView kindTitle;

  public EditKindTitleBinding(@v.n0_2 FrameLayout rootView, @v.n0_2 AWTextView kindTitle) {
    this.rootView = rootView;
    this.kindTitle = kindTitle;
  }

  @Override
  @v.n0_2
  public FrameLayout getRoot() {
    return rootView;
  }

  @v.n0_2
  public static EditKindTitleBinding inflate(@v.n0_2 LayoutInflater inflater) {
    // Passes no parent and no attach, so the result stands alone until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @v.n0_2
  public static EditKindTitleBinding inflate(@v.n0_2 LayoutInflater inflater,
      @v.p0_2 ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView lets bind see the new root either way;
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.edit_kind_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @v.n0_2
  public static EditKindTitleBinding bind(@v.n0_2 View rootView) {
    // Leaves the block with the id of the required view that is missing.
    int id;
    missingId: {
      // The id is stored before the lookup so a failed lookup leaves it naming the missing view.
      id = R.id.kind_title;
      AWTextView kindTitle = (AWTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (kindTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; binding any other view type fails with
      // ClassCastException.
      return new EditKindTitleBinding((FrameLayout) rootView, kindTitle);
    }
    // The failed id is turned into its resource name for the message; an id unknown to the
    // resources makes this call throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
