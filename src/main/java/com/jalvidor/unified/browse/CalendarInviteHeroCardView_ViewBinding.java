/*
 * Wires a CalendarInviteHeroCardView to its child views: the constructor fills the card's text and
 * layout fields and attaches debounced click listeners that call removeEvent, openInCalendar or
 * respondEvent on the card. The five clickable views are also kept in this object's own fields,
 * because unbind needs them to detach the listeners after it has cleared the card's fields. Each
 * binding can be unbound only once.
 */
package com.jalvidor.unified.browse;

import android.view.View;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvidor.unified.ui.AutoFitButton;

import e.b.i_2;
import e.b.x0;

public class CalendarInviteHeroCardView_ViewBinding implements Unbinder {
  private CalendarInviteHeroCardView target;

  /**
   * These five references exist so that unbind can detach the click listeners; accept, decline and
   * maybe have no field on the card itself.
   */
  private View removeButtonView;

  private View viewLinkView;

  private View acceptView;

  private View declineView;

  private View maybeView;

  @x0
  public CalendarInviteHeroCardView_ViewBinding(CalendarInviteHeroCardView target) {
    this(target, target);
  }

  @x0
  public CalendarInviteHeroCardView_ViewBinding(final CalendarInviteHeroCardView target, View source) {
    this.target = target;

    View view;
    // Fails if the view is missing or is not a TextView; every lookup in this constructor fails
    // the same way when its id is absent.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.dateTime = Utils.findRequiredViewAsType(source, com.jalvidor.email.R.id.date_time, "field 'dateTime'", TextView.class);
    target.location = Utils.findRequiredViewAsType(source, com.jalvidor.email.R.id.location, "field 'location'", TextView.class);
    target.attendees = Utils.findRequiredViewAsType(source, com.jalvidor.email.R.id.attendees, "field 'attendees'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, com.jalvidor.email.R.id.status, "field 'status'", TextView.class);
    target.availabilityState = Utils.findRequiredViewAsType(source, com.jalvidor.email.R.id.availability_state, "field 'availabilityState'", TextView.class);
    target.conflictTitle = Utils.findRequiredViewAsType(source, com.jalvidor.email.R.id.conflict_title, "field 'conflictTitle'", TextView.class);
    target.conflictTime = Utils.findRequiredViewAsType(source, com.jalvidor.email.R.id.conflict_time, "field 'conflictTime'", TextView.class);
    // These are looked up as plain Views with no cast, so a view of any type with the id is
    // accepted.
    target.responseSeparator = Utils.findRequiredView(source, com.jalvidor.email.R.id.divider2, "field 'responseSeparator'");
    target.divider = Utils.findRequiredView(source, com.jalvidor.email.R.id.divider3, "field 'divider'");
    target.responseLayout = Utils.findRequiredView(source, com.jalvidor.email.R.id.response_layout, "field 'responseLayout'");
    target.removeLayout = Utils.findRequiredView(source, com.jalvidor.email.R.id.remove_from_cal_layout, "field 'removeLayout'");
    target.availabilityConflict = Utils.findRequiredView(source, com.jalvidor.email.R.id.availability_conflict, "field 'availabilityConflict'");
    // The view is found once as a View for the listener and cast separately for the typed field;
    // the cast fails if the view is not an AutoFitButton.
    view = Utils.findRequiredView(source, com.jalvidor.email.R.id.remove, "field 'removeButton' and method 'removeEvent'");
    target.removeButton = Utils.castView(view, com.jalvidor.email.R.id.remove, "field 'removeButton'", AutoFitButton.class);
    removeButtonView = view;
    // Repeated taps in quick succession are dropped, and the anonymous listener captures target,
    // so it keeps a reference to the card until it is removed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeEvent();
      }
    });
    view = Utils.findRequiredView(source, com.jalvidor.email.R.id.view_link, "field 'viewOnCalendar' and method 'openInCalendar'");
    target.viewOnCalendar = Utils.castView(view, com.jalvidor.email.R.id.view_link, "field 'viewOnCalendar'", TextView.class);
    viewLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openInCalendar();
      }
    });
    // Accept, decline and maybe all call respondEvent and pass it the tapped view, so one method
    // receives all three responses.
    view = Utils.findRequiredView(source, com.jalvidor.email.R.id.accept, "method 'respondEvent'");
    acceptView = view;;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.respondEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, com.jalvidor.email.R.id.decline, "method 'respondEvent'");
    declineView = view;;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.respondEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, com.jalvidor.email.R.id.maybe, "method 'respondEvent'");
    maybeView = view;;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.respondEvent(p0);
      }
    });
  }

  @Override
  @i_2
  public void unbind() {
    CalendarInviteHeroCardView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw.
    this.target = null;

    target.title = null;
    target.dateTime = null;
    target.location = null;
    target.attendees = null;
    target.status = null;
    target.availabilityState = null;
    target.conflictTitle = null;
    target.conflictTime = null;
    target.responseSeparator = null;
    target.divider = null;
    target.responseLayout = null;
    target.removeLayout = null;
    target.availabilityConflict = null;
    target.removeButton = null;
    target.viewOnCalendar = null;

    // Each listener holds the card through its captured target, so removing the listeners drops
    // the views' references back to the card.
    removeButtonView.setOnClickListener(null);
    removeButtonView = null;
    viewLinkView.setOnClickListener(null);
    viewLinkView = null;
    acceptView.setOnClickListener(null);
    acceptView = null;
    declineView.setOnClickListener(null);
    declineView = null;
    maybeView.setOnClickListener(null);
    maybeView = null;
  }
}
