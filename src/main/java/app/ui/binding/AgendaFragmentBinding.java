/*
 * Holds typed references to the views of the agenda_fragment layout: a LinearLayout root with left
 * and right panes, an event list, a sticky header list and an event info frame. inflate builds the
 * tree and passes it to bind. bind looks each child up by id in a fixed order and constructs the
 * binding only when all five are found. Every field is final and set once in the constructor, so
 * the binding carries no other state.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jalvidor.calendar.agenda.AgendaListView;
import com.jalvidor.calendar.view.StickyHeaderListView;
import com.jalvidor.email.R;

import annotation.NonNull;
import annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AgendaFragmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final FrameLayout agendaEventInfo;

  @NonNull
  public final AgendaListView agendaEventsList;

  @NonNull
  public final StickyHeaderListView agendaStickyHeaderList;

  @NonNull
  public final FrameLayout leftPane;

  @NonNull
  public final LinearLayout rightPane;

  public AgendaFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout agendaEventInfo, @NonNull AgendaListView agendaEventsList,
      @NonNull StickyHeaderListView agendaStickyHeaderList, @NonNull FrameLayout leftPane,
      @NonNull LinearLayout rightPane) {
    this.root = rootView;
    this.agendaEventInfo = agendaEventInfo;
    this.agendaEventsList = agendaEventsList;
    this.agendaStickyHeaderList = agendaStickyHeaderList;
    this.leftPane = leftPane;
    this.rightPane = rightPane;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AgendaFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AgendaFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can create layout parameters for the root, but the view
    // is attached only by the explicit addView below.
    View root = inflater.inflate(R.layout.agenda_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgendaFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // The labeled block gives every failed lookup one shared error path. After a break, id still
    // holds the id that was not found. Success returns from inside the block, so the code after it
    // runs only on failure.
    missingId: {
      id = R.id.agenda_event_info;
      FrameLayout agendaEventInfo = ViewBindings.findChildViewById(rootView, id);
      if (agendaEventInfo == null) {
        break missingId;
      }

      id = R.id.agenda_events_list;
      AgendaListView agendaEventsList = ViewBindings.findChildViewById(rootView, id);
      if (agendaEventsList == null) {
        break missingId;
      }

      id = R.id.agenda_sticky_header_list;
      StickyHeaderListView agendaStickyHeaderList = ViewBindings.findChildViewById(rootView, id);
      if (agendaStickyHeaderList == null) {
        break missingId;
      }

      id = R.id.left_pane;
      FrameLayout leftPane = ViewBindings.findChildViewById(rootView, id);
      if (leftPane == null) {
        break missingId;
      }

      id = R.id.right_pane;
      LinearLayout rightPane = ViewBindings.findChildViewById(rootView, id);
      if (rightPane == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so rootView must be a LinearLayout or this throws
      // ClassCastException.
      return new AgendaFragmentBinding((LinearLayout) rootView, agendaEventInfo, agendaEventsList,
          agendaStickyHeaderList, leftPane, rightPane);
    }
    // getResourceName turns the numeric id into its resource name for the message. For example, if
    // only the last lookup fails, the message names the right_pane id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
