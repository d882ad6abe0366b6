/*
 * Wraps the online meetings layout: a LinearLayout root with fourteen children split into a Teams
 * group and a Zoom group. Each group has a row and a switch, a loading bar, a meeting description,
 * a meeting info row and a show-more button, plus a title text view named teams and zoomTitle.
 * inflate without a parent delegates to the three-argument inflate. That method inflates the
 * layout, attaches it to the parent only on request, and hands the view to bind. bind resolves all
 * fourteen ids in a fixed order and throws a NullPointerException naming the first id not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lanrilor.ui.widget.AWButton;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class OnlineMeetingsBinding2 implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ConstraintLayout eventTeamsRow;

  @NonNull
  public final SwitchMaterial eventTeamsSwitch;

  @NonNull
  public final ConstraintLayout eventZoomRow;

  @NonNull
  public final SwitchMaterial eventZoomSwitch;

  @NonNull
  public final AWTextView teams;

  @NonNull
  public final ProgressBar teamsLoadingBar;

  @NonNull
  public final AWTextView teamsMeetingDesc;

  @NonNull
  public final ConstraintLayout teamsMeetingInfoRow;

  @NonNull
  public final AWButton teamsShowMore;

  @NonNull
  public final ProgressBar zoomLoadingBar;

  @NonNull
  public final AWTextView zoomMeetingDesc;

  @NonNull
  public final ConstraintLayout zoomMeetingInfoRow;

  @NonNull
  public final AWButton zoomShowMore;

  @NonNull
  public final AWTextView zoomTitle;

  /**
   * Many parameters share a type: four ConstraintLayouts, two SwitchMaterials, two ProgressBars,
   * two AWButtons and four AWTextViews. Reordering arguments of the same type compiles but
   * silently swaps the Teams and Zoom views, so the parameter order must keep matching the field
   * order.
   */
  public OnlineMeetingsBinding2(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout eventTeamsRow, @NonNull SwitchMaterial eventTeamsSwitch,
      @NonNull ConstraintLayout eventZoomRow, @NonNull SwitchMaterial eventZoomSwitch,
      @NonNull AWTextView teams, @NonNull ProgressBar teamsLoadingBar,
      @NonNull AWTextView teamsMeetingDesc, @NonNull ConstraintLayout teamsMeetingInfoRow,
      @NonNull AWButton teamsShowMore, @NonNull ProgressBar zoomLoadingBar,
      @NonNull AWTextView zoomMeetingDesc, @NonNull ConstraintLayout zoomMeetingInfoRow,
      @NonNull AWButton zoomShowMore, @NonNull AWTextView zoomTitle) {
    this.root = rootView;
    this.eventTeamsRow = eventTeamsRow;
    this.eventTeamsSwitch = eventTeamsSwitch;
    this.eventZoomRow = eventZoomRow;
    this.eventZoomSwitch = eventZoomSwitch;
    this.teams = teams;
    this.teamsLoadingBar = teamsLoadingBar;
    this.teamsMeetingDesc = teamsMeetingDesc;
    this.teamsMeetingInfoRow = teamsMeetingInfoRow;
    this.teamsShowMore = teamsShowMore;
    this.zoomLoadingBar = zoomLoadingBar;
    this.zoomMeetingDesc = zoomMeetingDesc;
    this.zoomMeetingInfoRow = zoomMeetingInfoRow;
    this.zoomShowMore = zoomShowMore;
    this.zoomTitle = zoomTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static OnlineMeetingsBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnlineMeetingsBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent supply only layout parameters. Attaching
    // is done by addView below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.online_meetings_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnlineMeetingsBinding2 bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Checks run Teams row and switch, Zoom row and switch, then the Teams group, then the Zoom
    // group. A layout missing both teams_loading_bar and zoom_loading_bar is reported as missing
    // teams_loading_bar, because the block is left at the first null.
    missingId: {
      ConstraintLayout eventTeamsRow = ViewBindings.findChildViewById(rootView,
          id = R.id.event_teams_row);
      if (eventTeamsRow == null) {
        break missingId;
      }
      SwitchMaterial eventTeamsSwitch = ViewBindings.findChildViewById(rootView,
          id = R.id.event_teams_switch);
      if (eventTeamsSwitch == null) {
        break missingId;
      }
      ConstraintLayout eventZoomRow = ViewBindings.findChildViewById(rootView,
          id = R.id.event_zoom_row);
      if (eventZoomRow == null) {
        break missingId;
      }
      SwitchMaterial eventZoomSwitch = ViewBindings.findChildViewById(rootView,
          id = R.id.event_zoom_switch);
      if (eventZoomSwitch == null) {
        break missingId;
      }
      // The Teams title view is named teams, while its Zoom counterpart is zoomTitle, checked last
      // of all fourteen.
      AWTextView teams = ViewBindings.findChildViewById(rootView, id = R.id.teams);
      if (teams == null) {
        break missingId;
      }
      ProgressBar teamsLoadingBar = ViewBindings.findChildViewById(rootView,
          id = R.id.teams_loading_bar);
      if (teamsLoadingBar == null) {
        break missingId;
      }
      AWTextView teamsMeetingDesc = ViewBindings.findChildViewById(rootView,
          id = R.id.teams_meeting_desc);
      if (teamsMeetingDesc == null) {
        break missingId;
      }
      ConstraintLayout teamsMeetingInfoRow = ViewBindings.findChildViewById(rootView,
          id = R.id.teams_meeting_info_row);
      if (teamsMeetingInfoRow == null) {
        break missingId;
      }
      AWButton teamsShowMore = ViewBindings.findChildViewById(rootView, id = R.id.teams_show_more);
      if (teamsShowMore == null) {
        break missingId;
      }
      ProgressBar zoomLoadingBar = ViewBindings.findChildViewById(rootView,
          id = R.id.zoom_loading_bar);
      if (zoomLoadingBar == null) {
        break missingId;
      }
      AWTextView zoomMeetingDesc = ViewBindings.findChildViewById(rootView,
          id = R.id.zoom_meeting_desc);
      if (zoomMeetingDesc == null) {
        break missingId;
      }
      ConstraintLayout zoomMeetingInfoRow = ViewBindings.findChildViewById(rootView,
          id = R.id.zoom_meeting_info_row);
      if (zoomMeetingInfoRow == null) {
        break missingId;
      }
      AWButton zoomShowMore = ViewBindings.findChildViewById(rootView, id = R.id.zoom_show_more);
      if (zoomShowMore == null) {
        break missingId;
      }
      AWTextView zoomTitle = ViewBindings.findChildViewById(rootView, id = R.id.zoom_title);
      if (zoomTitle == null) {
        break missingId;
      }
      // The root must be a LinearLayout, or this cast throws ClassCastException. The arguments
      // follow the constructor's parameter order exactly.
      return new OnlineMeetingsBinding2((LinearLayout) rootView, eventTeamsRow, eventTeamsSwitch,
          eventZoomRow, eventZoomSwitch, teams, teamsLoadingBar, teamsMeetingDesc,
          teamsMeetingInfoRow, teamsShowMore, zoomLoadingBar, zoomMeetingDesc, zoomMeetingInfoRow,
          zoomShowMore, zoomTitle);
    }
    // getResourceName yields the full package:type/entry form, so a missing zoom_title is reported
    // with the app's package prefix followed by id/zoom_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
