/*
 * Binds the meeting button layout into a caller-supplied parent. inflate attaches the layout to
 * parent and then binds parent itself, so the binding's root is the caller's view rather than a
 * new one. bind finds the button container, scroller and show-more text view by id in that order,
 * and throws naming the first one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

public final class MeetingButtonViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final LinearLayout meetingButtonContainer;

  @NonNull
  public final ScrollView meetingScroller;

  @NonNull
  public final AWTextView showMoreButton;

  public MeetingButtonViewBinding(@NonNull View rootView,
      @NonNull LinearLayout meetingButtonContainer, @NonNull ScrollView meetingScroller,
      @NonNull AWTextView showMoreButton) {
    this.rootView = rootView;
    this.meetingButtonContainer = meetingButtonContainer;
    this.meetingScroller = meetingScroller;
    this.showMoreButton = showMoreButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MeetingButtonViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Needed despite the annotation because parent becomes the root; there is no separately
    // inflated root to bind instead.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, the two-argument inflate attaches the content. Its return value is
    // dropped and parent is bound, so every child of parent is searched.
    inflater.inflate(R.layout.meeting_button_view, parent);
    return bind(parent);
  }

  @NonNull
  public static MeetingButtonViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // The container field is named meetingButtonContainer but its id is meeting_btn_container;
      // the lookup goes by the id.
      id = R.id.meeting_btn_container;
      LinearLayout meetingButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (meetingButtonContainer == null) {
        break missingId;
      }

      id = R.id.meeting_scroller;
      ScrollView meetingScroller = ViewBindings.findChildViewById(rootView, id);
      if (meetingScroller == null) {
        break missingId;
      }

      id = R.id.show_more_button;
      AWTextView showMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (showMoreButton == null) {
        break missingId;
      }

      return new MeetingButtonViewBinding(rootView, meetingButtonContainer, meetingScroller,
          showMoreButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
