/*
 * Binds the edit_event_type_bottom_sheet layout, a LinearLayout with a title and two option text
 * views, to typed fields. inflate loads the layout and passes its root to bind. bind looks up
 * edit_all_or_this_and_fut, edit_this_event and title in that order and builds the binding only if
 * all three exist. Otherwise it throws, naming the first id missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import annotation2.NonNull;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EditEventTypeBottomSheetBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AWTextView editAllOrThisAndFut;

  @NonNull
  public final AWTextView editThisEvent;

  @NonNull
  public final AWTextView title;

  public EditEventTypeBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull AWTextView editAllOrThisAndFut, @NonNull AWTextView editThisEvent,
      @NonNull AWTextView title) {
    this.rootView = rootView;
    this.editAllOrThisAndFut = editAllOrThisAndFut;
    this.editThisEvent = editThisEvent;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditEventTypeBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditEventTypeBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root; it is added to parent below
    // only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.edit_event_type_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditEventTypeBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is reassigned before each lookup, so after a break it still holds the id that failed.
      id = R.id.edit_all_or_this_and_fut;
      AWTextView editAllOrThisAndFut = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (editAllOrThisAndFut == null) {
        break missingId;
      }

      id = R.id.edit_this_event;
      AWTextView editThisEvent = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (editThisEvent == null) {
        break missingId;
      }

      // title resolves through com.ws1.wha.R, while the others use com.jalvidor.email.R. It must
      // match the id the layout declares.
      id = com.ws1.wha.R.id.title;
      AWTextView title = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast rather than looked up; it must be a LinearLayout or the cast throws.
      return new EditEventTypeBottomSheetBinding((LinearLayout) rootView, editAllOrThisAndFut,
          editThisEvent, title);
    }
    // For example, if only title is missing, id holds the com.ws1.wha title id and the message
    // carries that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
