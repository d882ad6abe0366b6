/*
 * Binds the conference number layout into the given parent rather than into a root of its own.
 * inflate attaches the layout's content to parent and then binds parent itself, so getRoot returns
 * the caller's view. bind finds the container, scroller and show button by id in that order, and
 * throws naming the first id that is missing.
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

public final class ConferenceNumberViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final LinearLayout conferenceContainer;

  @NonNull
  public final ScrollView conferenceScroller;

  @NonNull
  public final AWTextView showButton;

  public ConferenceNumberViewBinding(@NonNull View rootView,
      @NonNull LinearLayout conferenceContainer, @NonNull ScrollView conferenceScroller,
      @NonNull AWTextView showButton) {
    this.rootView = rootView;
    this.conferenceContainer = conferenceContainer;
    this.conferenceScroller = conferenceScroller;
    this.showButton = showButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ConferenceNumberViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly despite the annotation, because the parent becomes the binding's root and
    // there is no separately inflated root to fall back on.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent because parent is non-null. Its returned view is
    // ignored and parent is what gets bound, so the lookups in bind cover every child of parent.
    inflater.inflate(R.layout.conference_number_view, parent);
    return bind(parent);
  }

  @NonNull
  public static ConferenceNumberViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.conference_container;
      LinearLayout conferenceContainer = ViewBindings.findChildViewById(rootView, id);
      if (conferenceContainer == null) {
        break missingId;
      }

      id = R.id.conference_scroller;
      ScrollView conferenceScroller = ViewBindings.findChildViewById(rootView, id);
      if (conferenceScroller == null) {
        break missingId;
      }

      id = R.id.show_button;
      AWTextView showButton = ViewBindings.findChildViewById(rootView, id);
      if (showButton == null) {
        break missingId;
      }

      // No cast is applied to the root, so any View is accepted as rootView here.
      return new ConferenceNumberViewBinding(rootView, conferenceContainer,
          conferenceScroller, showButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
