/*
 * Binds the compose screen's availability view, calendar button and quick-response button onto a
 * ComposeActivityEmail after the parent binding has bound its own views. It routes debounced
 * clicks on the two buttons to the activity's calendar popup and quick-response dialog. unbind()
 * reverses this: it clears the target's fields and listeners, then runs the parent unbind.
 */
package com.jalvidor.email.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvidor.email.R;
import com.jalvidor.unified.compose.AvailabilityView;
import com.jalvidor.unified.compose.ComposeActivity_ViewBinding;

import e.b.x0;

public class ComposeActivityEmail_ViewBinding extends ComposeActivity_ViewBinding {
  private ComposeActivityEmail target;

  /**
   * Kept so unbind() can detach the click listener. The quick-compose button is kept the same way,
   * though the activity holds no field for it.
   */
  private View calendarIntegrationView;

  private View quickComposeView;

  @x0
  public ComposeActivityEmail_ViewBinding(ComposeActivityEmail target) {
    this(target, target.getWindow().getDecorView());
  }

  @x0
  public ComposeActivityEmail_ViewBinding(final ComposeActivityEmail target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mAvailability = Utils.findRequiredViewAsType(source, R.id.availabilty, "field 'mAvailability'", AvailabilityView.class);
    // Throws if the id is missing from the layout; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.fab_compose_availability, "field 'mCalendarIntegrationButton' and method 'showCalendarPopupWindow'");
    target.mCalendarIntegrationButton = Utils.castView(view, R.id.fab_compose_availability, "field 'mCalendarIntegrationButton'", ImageView.class);
    calendarIntegrationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCalendarPopupWindow();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_quick_compose, "method 'showInsertQuickResponseDialog'");
    quickComposeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showInsertQuickResponseDialog();
      }
    });
  }

  @Override
  public void unbind() {
    ComposeActivityEmail target = this.target;
    // A null target means unbind() already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvailability = null;
    target.mCalendarIntegrationButton = null;

    calendarIntegrationView.setOnClickListener(null);
    calendarIntegrationView = null;
    quickComposeView.setOnClickListener(null);
    quickComposeView = null;

    super.unbind();
  }
}
