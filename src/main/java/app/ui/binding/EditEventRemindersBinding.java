/*
 * Abstract data binding for the event reminders layout. It exposes six child views and a bindable
 * RedesignedEditEventViewModel. The static inflate and bind overloads each resolve to a
 * ViewDataBinding helper that is given the edit_event_reminders_layout id. The non-deprecated
 * overloads fill in DataBindingUtil's default component, and the deprecated ones take the
 * component as an argument. Concrete behaviour for setting the event lives in setEvent, which this
 * class leaves abstract.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.calendar.event.redesignedevent.RedesignedEditEventViewModel;
import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable;

public abstract class EditEventRemindersBinding extends ViewDataBinding {
  @NonNull2
  public final AWTextView addText;

  @NonNull2
  public final ImageButton removeButton;

  @NonNull2
  public final AWTextView notificationText;

  @NonNull2
  public final LinearLayout notificationsLayout;

  @NonNull2
  public final ConstraintLayout remindersContainer;

  @NonNull2
  public final ConstraintLayout singleNotificationLayout;

  /**
   * Read back by getEvent. This class has no code that writes it, because the setter is abstract.
   */
  @Bindable
  public RedesignedEditEventViewModel mEvent;

  public EditEventRemindersBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AWTextView addText, ImageButton removeButton, AWTextView notificationText,
      LinearLayout notificationsLayout, ConstraintLayout remindersContainer,
      ConstraintLayout singleNotificationLayout) {
    // The superclass receives the binding component, the root and the count of observed local
    // fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.addText = addText;
    this.removeButton = removeButton;
    this.notificationText = notificationText;
    this.notificationsLayout = notificationsLayout;
    this.remindersContainer = remindersContainer;
    this.singleNotificationLayout = singleNotificationLayout;
  }

  public abstract void setEvent(@Nullable RedesignedEditEventViewModel event);

  @Nullable
  public RedesignedEditEventViewModel getEvent() {
    return mEvent;
  }

  @NonNull2
  public static EditEventRemindersBinding inflate(@NonNull2 LayoutInflater inflater) {
    // Uses the default component, which the deprecated overload then forwards to inflateInternal.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull2
  public static EditEventRemindersBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attach set to false, the inflated layout is returned detached.
    return ViewDataBinding.<EditEventRemindersBinding>inflateInternal(inflater, R.layout.edit_event_reminders_layout, null, false, component);
  }

  @NonNull2
  public static EditEventRemindersBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull2
  public static EditEventRemindersBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Unlike the two-argument form, this one forwards root and attachToRoot, so the caller
    // controls attaching.
    return ViewDataBinding.<EditEventRemindersBinding>inflateInternal(inflater, R.layout.edit_event_reminders_layout, root, attachToRoot, component);
  }

  public static EditEventRemindersBinding bind(@NonNull2 View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EditEventRemindersBinding bind(@NonNull2 View view, @Nullable Object component) {
    // ViewDataBinding.bind looks up the binding for view under this layout id, and its result is
    // cast to this type.
    return (EditEventRemindersBinding)bind(component, view, R.layout.edit_event_reminders_layout);
  }
}
