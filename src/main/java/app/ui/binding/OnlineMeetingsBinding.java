/*
 * Data-binding base for the redesigned_online_meetings_layout layout. It exposes sixteen views in
 * two parallel groups of eight, one whose names contain Teams or start with teams, the other with
 * Zoom or zoom. Each group has a row ConstraintLayout, an icon, a SwitchMaterial, a loading bar, a
 * description text, an info row, a show-more AWButton and a title text. There are no bindable
 * variables. Every inflate and bind overload passes this layout id to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind and casts the result to this type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import v.n0_2;
import v.p0_2;

import com.lanrilor.ui.widget.AWButton;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

public abstract class OnlineMeetingsBinding extends ViewDataBinding {
  @n0_2
  public final ImageView eventTeamsOnlineMeetingIcon;

  @n0_2
  public final ConstraintLayout eventTeamsRow;

  @n0_2
  public final SwitchMaterial eventTeamsSwitch;

  @n0_2
  public final ImageView eventZoomOnlineMeetingIcon;

  @n0_2
  public final ConstraintLayout eventZoomRow;

  @n0_2
  public final SwitchMaterial eventZoomSwitch;

  /**
   * This is the teams group's counterpart of zoomTitle.
   */
  @n0_2
  public final AWTextView teams;

  @n0_2
  public final ProgressBar teamsLoadingBar;

  @n0_2
  public final AWTextView teamsMeetingDesc;

  @n0_2
  public final ConstraintLayout teamsMeetingInfoRow;

  @n0_2
  public final AWButton teamsShowMore;

  @n0_2
  public final ProgressBar zoomLoadingBar;

  @n0_2
  public final AWTextView zoomMeetingDesc;

  @n0_2
  public final ConstraintLayout zoomMeetingInfoRow;

  @n0_2
  public final AWButton zoomShowMore;

  @n0_2
  public final AWTextView zoomTitle;

  /**
   * Several parameters share a type: four are ConstraintLayout and four are AWTextView. Swapping
   * two of them in a call still compiles and quietly assigns the wrong views to those fields.
   */
  public OnlineMeetingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView eventTeamsOnlineMeetingIcon, ConstraintLayout eventTeamsRow,
      SwitchMaterial eventTeamsSwitch, ImageView eventZoomOnlineMeetingIcon,
      ConstraintLayout eventZoomRow, SwitchMaterial eventZoomSwitch, AWTextView teams,
      ProgressBar teamsLoadingBar, AWTextView teamsMeetingDesc,
      ConstraintLayout teamsMeetingInfoRow, AWButton teamsShowMore, ProgressBar zoomLoadingBar,
      AWTextView zoomMeetingDesc, ConstraintLayout zoomMeetingInfoRow, AWButton zoomShowMore,
      AWTextView zoomTitle) {
    // _localFieldCount is forwarded to ViewDataBinding, which sizes its tracking of observed
    // fields from it.
    super(_bindingComponent, _root, _localFieldCount);
    this.eventTeamsOnlineMeetingIcon = eventTeamsOnlineMeetingIcon;
    this.eventTeamsRow = eventTeamsRow;
    this.eventTeamsSwitch = eventTeamsSwitch;
    this.eventZoomOnlineMeetingIcon = eventZoomOnlineMeetingIcon;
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

  @n0_2
  public static OnlineMeetingsBinding inflate(@n0_2 LayoutInflater inflater) {
    // Uses the default component from DataBindingUtil; the inflated view is not attached to any
    // parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @n0_2
  public static OnlineMeetingsBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @n0_2
  public static OnlineMeetingsBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup root, boolean attachToRoot, @p0_2 Object component) {
    // attachToRoot is passed through to the inflater, so the view is added to root only when root
    // is non-null and attachToRoot is true. Otherwise root, if given, only supplies layout params.
    return ViewDataBinding.inflateInternal(inflater, R.layout.redesigned_online_meetings_layout,
            root, attachToRoot, component);
  }

  @Deprecated
  @n0_2
  public static OnlineMeetingsBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.redesigned_online_meetings_layout,
          null, false, component);
  }

  public static OnlineMeetingsBinding bind(@n0_2 View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OnlineMeetingsBinding bind(@n0_2 View view, @p0_2 Object component) {
    // The binding class is chosen by layout id, so the cast holds only for views inflated from
    // redesigned_online_meetings_layout.
    return (OnlineMeetingsBinding) ViewDataBinding.bind(component, view, R.layout.redesigned_online_meetings_layout);
  }
}
