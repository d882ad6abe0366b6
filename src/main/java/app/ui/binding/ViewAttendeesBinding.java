/*
 * Inflates the attendee list screen and binds its children under a CoordinatorLayout root, which
 * is also exposed as coordinatorLayout. bind checks each required id in a fixed order and leaves
 * the labeled block at the first missing one, so the exception names it. The tool_bar view is not
 * stored directly. It is wrapped by ToolbarBinding.bind, so the holder's toolBar field is a nested
 * binding rather than a view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.jalvidor.calendar.event.AttendeeAvailabilityView;
import com.jalvidor.calendar.event.AttendeesView;
import com.jalvidor.email.R;
import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewAttendeesBinding implements ViewBinding {
  @n0_2
  public final CoordinatorLayout rootView;

  @n0_2
  public final AttendeeAvailabilityView attendeeContainer;

  @n0_2
  public final ScrollView attendeesScrollview;

  @n0_2
  public final CoordinatorLayout coordinatorLayout;

  @n0_2
  public final View divider1;

  @n0_2
  public final AttendeesView longAttendeeList;

  @n0_2
  public final ToolbarBinding toolBar;

  @n0_2
  public final LinearLayout viewAttendeesContent;

  /**
   * Stores its arguments without checks; bind is the path that verifies them.
   */
  public ViewAttendeesBinding(@n0_2 CoordinatorLayout rootView,
      @n0_2 AttendeeAvailabilityView attendeeContainer,
      @n0_2 ScrollView attendeesScrollview, @n0_2 CoordinatorLayout coordinatorLayout,
      @n0_2 View divider1, @n0_2 AttendeesView longAttendeeList,
      @n0_2 ToolbarBinding toolBar, @n0_2 LinearLayout viewAttendeesContent) {
    this.rootView = rootView;
    this.attendeeContainer = attendeeContainer;
    this.attendeesScrollview = attendeesScrollview;
    this.coordinatorLayout = coordinatorLayout;
    this.divider1 = divider1;
    this.longAttendeeList = longAttendeeList;
    this.toolBar = toolBar;
    this.viewAttendeesContent = viewAttendeesContent;
  }

  @Override
  @n0_2
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static ViewAttendeesBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static ViewAttendeesBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the CoordinatorLayout root rather than the parent, so bind
    // receives the layout itself.
    View root = inflater.inflate(R.layout.view_attendees, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static ViewAttendeesBinding bind(@n0_2 View rootView) {
    // A missing required view leaves the block with its id set.
    int id;
    missingId: {
      id = R.id.attendee_container;
      AttendeeAvailabilityView attendeeContainer = (AttendeeAvailabilityView) ViewBindings.findChildViewById(rootView, id);
      if (attendeeContainer == null) {
        break missingId;
      }

      id = R.id.attendees_scrollview;
      ScrollView attendeesScrollview = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (attendeesScrollview == null) {
        break missingId;
      }

      // The root cast comes after the first two lookups, so a root that is not a CoordinatorLayout
      // throws ClassCastException only after attendee_container and attendees_scrollview are
      // found.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.long_attendee_list;
      AttendeesView longAttendeeList = (AttendeesView) ViewBindings.findChildViewById(rootView, id);
      if (longAttendeeList == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      // The raw view is null-checked before ToolbarBinding.bind receives it, so a missing toolbar
      // reports tool_bar instead of failing inside the nested binding.
      View toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }
      // If ToolbarBinding.bind throws, its exception propagates, id is not used, and
      // view_attendees_content is never looked up.
      ToolbarBinding toolBarBinding = ToolbarBinding.bind(toolBar);

      id = R.id.view_attendees_content;
      LinearLayout viewAttendeesContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (viewAttendeesContent == null) {
        break missingId;
      }

      return new ViewAttendeesBinding((CoordinatorLayout) rootView, attendeeContainer,
          attendeesScrollview, coordinatorLayout, divider1, longAttendeeList, toolBarBinding,
          viewAttendeesContent);
    }
    // Example: with divider1 absent, the first two lookups succeed and the root is cast, then id
    // holds R.id.divider1 and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
