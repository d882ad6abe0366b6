/*
 * Binds an EventInfoFragment's event-detail views and routes three rows' clicks to its handler
 * methods. The constructor looks up each required child, assigns the fields and attaches
 * debouncing click listeners that call replyEventClick, forwardEventClick and launchMaps on the
 * fragment. The three clickable views are also held here, so unbind can detach their listeners
 * after nulling the fragment's fields. There is no single-argument constructor, so the caller must
 * supply the inflated root view as the source.
 */
package com.jalvidor.calendar.event;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvidor.conference.MeetingButtonsView;
import com.jalvidor.email.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class EventInfoFragment_ViewBinding implements Unbinder {
  private EventInfoFragment target;

  /**
   * Kept only so unbind can remove the listener set on it.
   */
  private View replyEventView;

  private View forwardEventView;

  /**
   * Holds the where_row view, which has no field on the fragment and is bound only for its click.
   */
  private View whereRowView;

  @UiThread
  public EventInfoFragment_ViewBinding(final EventInfoFragment target, View source) {
    this.target = target;

    // Reused for each of the three clickable lookups.
    View view;
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.event_info_scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mEventInfoHeadline = Utils.findRequiredViewAsType(source, R.id.event_info_headline, "field 'mEventInfoHeadline'", ViewGroup.class);
    // Kept as plain Views, so no type check is applied to these two ids.
    target.mLoadingMsgView = Utils.findRequiredView(source, R.id.event_info_loading_msg, "field 'mLoadingMsgView'");
    target.mErrorMsgView = Utils.findRequiredView(source, R.id.event_info_error_msg, "field 'mErrorMsgView'");
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mWhenDateTime = Utils.findRequiredViewAsType(source, R.id.when_datetime, "field 'mWhenDateTime'", TextView.class);
    target.mWhere = Utils.findRequiredViewAsType(source, R.id.where, "field 'mWhere'", TextView.class);
    target.mLongAttendees = Utils.findRequiredViewAsType(source, R.id.long_attendee_list, "field 'mLongAttendees'", AttendeesView.class);
    target.mResponseGroup = Utils.findRequiredViewAsType(source, R.id.response_row, "field 'mResponseGroup'", RadioGroup.class);
    target.mFab = Utils.findRequiredViewAsType(source, R.id.edit_fab, "field 'mFab'", FloatingActionButton.class);
    // The lookup is done once and the same view gets both the field and the listener; the
    // description names both so a missing id reports each use.
    view = Utils.findRequiredView(source, R.id.reply_event, "field 'mReplyEventView' and method 'replyEventClick'");
    target.mReplyEventView = Utils.castView(view, R.id.reply_event, "field 'mReplyEventView'", TextView.class);
    replyEventView = view;
    // DebouncingOnClickListener drops clicks that follow another click too closely, so a quick
    // double tap starts only one reply.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.replyEventClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.forward_event, "field 'mForwardEventView' and method 'forwardEventClick'");
    target.mForwardEventView = Utils.castView(view, R.id.forward_event, "field 'mForwardEventView'", TextView.class);
    forwardEventView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forwardEventClick();
      }
    });
    target.mAttachmentsList = Utils.findRequiredViewAsType(source, R.id.attachments_list, "field 'mAttachmentsList'", AttachmentInfoView.class);
    target.mAttachmentsGroup = Utils.findRequiredViewAsType(source, R.id.attachments_group, "field 'mAttachmentsGroup'", LinearLayout.class);
    target.mMeetingLinkRow = Utils.findRequiredViewAsType(source, R.id.meeting_link_row, "field 'mMeetingLinkRow'", LinearLayout.class);
    target.mMeetingButtonsView = Utils.findRequiredViewAsType(source, R.id.meeting_links, "field 'mMeetingButtonsView'", MeetingButtonsView.class);
    // Bound only for its click, so a missing where_row id fails construction even though no field
    // depends on it.
    view = Utils.findRequiredView(source, R.id.where_row, "method 'launchMaps'");
    whereRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.launchMaps();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EventInfoFragment target = this.target;
    // Guards against a second unbind; the reference is cleared right after.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollView = null;
    target.mEventInfoHeadline = null;
    target.mLoadingMsgView = null;
    target.mErrorMsgView = null;
    target.mTitle = null;
    target.mWhenDateTime = null;
    target.mWhere = null;
    target.mLongAttendees = null;
    target.mResponseGroup = null;
    target.mFab = null;
    target.mReplyEventView = null;
    target.mForwardEventView = null;
    target.mAttachmentsList = null;
    target.mAttachmentsGroup = null;
    target.mMeetingLinkRow = null;
    target.mMeetingButtonsView = null;

    // Detaching the listeners releases the anonymous classes that keep the fragment reachable from
    // these views.
    replyEventView.setOnClickListener(null);
    replyEventView = null;
    forwardEventView.setOnClickListener(null);
    forwardEventView = null;
    whereRowView.setOnClickListener(null);
    whereRowView = null;
  }
}
