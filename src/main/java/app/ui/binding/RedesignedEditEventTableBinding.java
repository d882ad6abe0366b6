/*
 * Declares the typed holder for the redesigned_edit_event_table layout in the data binding style.
 * It exposes each view with an ID as a final field and holds a bindable view-model variable named
 * event. The class is abstract: a concrete subclass must implement setEvent, while instances come
 * from the static inflate and bind methods. Those methods delegate to ViewDataBinding with this
 * layout's resource ID and a binding component, using DataBindingUtil's default component unless a
 * caller passes one to the deprecated overloads. The constructor only stores references and
 * forwards its first three arguments to ViewDataBinding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import annotation2.NonNull2;
import annotation2.Nullable;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.calendar.event.AttachmentsView;
import com.jalvidor.calendar.event.redesignedevent.RedesignedEditEventViewModel;
import com.jalvidor.email.R;
import com.jalvidor.unified.ui.NonDropReceivableAutoCompleteTextView;
import com.jalvidor.unified.ui.NonDropReceivableSecureEditTextView;
import com.google.android.material.switchmaterial.SwitchMaterial;

public abstract class RedesignedEditEventTableBinding extends ViewDataBinding {
  /**
   * Filled from the constructor parameter attachmentBarList. The field and parameter names differ,
   * so match them by position when editing the constructor.
   */
  @NonNull2
  public final LinearLayout eventAttachmentBarList;

  /**
   * Typed to its own view class, so its specific methods are callable without a cast.
   */
  @NonNull2
  public final AttachmentsView attachments;

  @NonNull2
  public final AWTextView availability;

  @NonNull2
  public final ConstraintLayout availabilityContainer;

  @NonNull2
  public final ImageView availabilityIcon;

  @NonNull2
  public final ConstraintLayout eventAdditionalInfoInvitees;

  /**
   * Declared as plain View, so only generic View methods apply without a cast. The same holds for
   * eventInviteesInviteesDivider, noOnlineMeetingsDivider and focusAnchor.
   */
  @NonNull2
  public final View eventAdditionalInfoInviteesDivider;

  @NonNull2
  public final AWTextView eventAdditionalInfoInviteesLabel;

  @NonNull2
  public final ImageView eventAllDayIcon;

  @NonNull2
  public final AWTextView eventAllDayLabel;

  @NonNull2
  public final ConstraintLayout eventAllDayRow;

  /**
   * A Material Components toggle. This and the other SwitchMaterial fields are read with isChecked
   * and observed with setOnCheckedChangeListener.
   */
  @NonNull2
  public final SwitchMaterial eventAllDaySwitch;

  @NonNull2
  public final AWTextView eventAttachmentAdd;

  @NonNull2
  public final ImageView eventAttachmentIcon;

  @NonNull2
  public final ConstraintLayout eventAttachmentListRow;

  @NonNull2
  public final ConstraintLayout eventAttachmentRow;

  @NonNull2
  public final ImageView eventCalendarIcon;

  @NonNull2
  public final AWTextView eventCalendarLabel;

  @NonNull2
  public final AWTextView eventCalendarName;

  @NonNull2
  public final ConstraintLayout eventCalendarRow;

  @NonNull2
  public final AWTextView eventDateTitle;

  @NonNull2
  public final AWTextView eventDefaultColor;

  @NonNull2
  public final ImageView eventDefaultColorIcon;

  @NonNull2
  public final ConstraintLayout eventDefaultColorRow;

  @NonNull2
  public final AWTextView eventDescription;

  @NonNull2
  public final ImageView eventDescriptionIcon;

  @NonNull2
  public final AWTextView eventDescriptionNone;

  @NonNull2
  public final ConstraintLayout eventDescriptionRow;

  @NonNull2
  public final AWTextView eventEndDate;

  @NonNull2
  public final ImageView eventEndEarlyIcon;

  /**
   * One of only two view fields marked nullable; the other is eventPrivateLabel. Callers must
   * check it for null before use.
   */
  @Nullable
  public final AWTextView eventEndEarlyLabel;

  @NonNull2
  public final ConstraintLayout eventEndEarlyRow;

  @NonNull2
  public final SwitchMaterial eventEndEarlySwitch;

  /**
   * A FrameLayout container. Its contents and visibility are managed by whoever holds the binding,
   * since this class sets no view state itself.
   */
  @NonNull2
  public final FrameLayout eventEndError;

  @NonNull2
  public final AWTextView eventEndTime;

  @NonNull2
  public final ImageView eventHighPriorityIcon;

  @NonNull2
  public final ConstraintLayout eventHighPriorityRow;

  @NonNull2
  public final SwitchMaterial eventHighPrioritySwitch;

  @NonNull2
  public final AWTextView eventInvitees;

  @NonNull2
  public final ImageView eventInviteesIcon;

  @NonNull2
  public final View eventInviteesInviteesDivider;

  @NonNull2
  public final AWTextView eventInviteesList;

  @NonNull2
  public final ConstraintLayout eventInviteesRow;

  @NonNull2
  public final ConstraintLayout eventInviteesRowMain;

  /**
   * Typed to a text view subclass rather than a platform widget, so that subclass's methods are
   * reachable directly from this field.
   */
  @NonNull2
  public final NonDropReceivableAutoCompleteTextView eventLocation;

  @NonNull2
  public final ImageView eventLocationIcon;

  @NonNull2
  public final ConstraintLayout eventLocationRow;

  @NonNull2
  public final AWTextView eventNoInviteesLabel;

  @NonNull2
  public final ImageView eventNotificationIcon;

  @NonNull2
  public final ConstraintLayout eventNotificationRow;

  @NonNull2
  public final ImageView eventPrivateIcon;

  /**
   * Nullable like eventEndEarlyLabel, so calling a method on it without a null check can throw a
   * NullPointerException.
   */
  @Nullable
  public final AWTextView eventPrivateLabel;

  @NonNull2
  public final ConstraintLayout eventPrivateRow;

  @NonNull2
  public final SwitchMaterial eventPrivateSwitch;

  @NonNull2
  public final AWTextView eventRepeat;

  @NonNull2
  public final ImageView eventRepeatIcon;

  @NonNull2
  public final ConstraintLayout eventRepeatRow;

  @NonNull2
  public final AWTextView eventShowMeAs;

  @NonNull2
  public final ImageView eventShowMeAsIcon;

  @NonNull2
  public final ConstraintLayout eventShowMeAsRow;

  @NonNull2
  public final AWTextView eventStartDate;

  @NonNull2
  public final ConstraintLayout eventStartDateRow;

  @NonNull2
  public final ConstraintLayout eventStartEndTime;

  @NonNull2
  public final AWTextView eventStartTime;

  @NonNull2
  public final AWTextView eventTimeTitle;

  @NonNull2
  public final AWTextView eventTimezone;

  @NonNull2
  public final ImageView eventTimezoneIcon;

  @NonNull2
  public final ConstraintLayout eventTimezoneRow;

  /**
   * Typed to a specific edit-text subclass. Code that reads or writes the title goes through that
   * subclass's API.
   */
  @NonNull2
  public final NonDropReceivableSecureEditTextView eventTitle;

  @NonNull2
  public final ImageButton expandVisualSchedulerPreview;

  /**
   * Holds a binding object for a nested layout rather than a view. Its views are reached through
   * that object's own members, not through lookups on this class. onlineMeetingsSection,
   * remindersLayout and eventToggles work the same way.
   */
  @NonNull2
  public final ConversationMessageAttachmentExpandBarBinding extraAttachmentsViewer;

  @NonNull2
  public final View noOnlineMeetingsDivider;

  @NonNull2
  public final ConstraintLayout onlineMeetingsRow;

  @NonNull2
  public final OnlineMeetingsBinding onlineMeetingsSection;

  @NonNull2
  public final EditEventRemindersBinding remindersLayout;

  @NonNull2
  public final FrameLayout visualSchedulerPreview;

  /**
   * A ViewSwitcher shows one of its two children at a time, switched with showNext, showPrevious
   * or setDisplayedChild.
   */
  @NonNull2
  public final ViewSwitcher visualSchedulerPreviewSwitcher;

  @NonNull2
  public final AWTextView vsPreviewErrorTitle;

  @NonNull2
  public final View focusAnchor;

  @NonNull2
  public final AWTextView eventDateTimeHeader;

  /**
   * A ViewFlipper is a ViewAnimator that shows one child at a time, chosen with setDisplayedChild
   * or by flipping.
   */
  @NonNull2
  public final ViewFlipper eventEndErrorFlipper;

  @NonNull2
  public final EventTogglesBinding eventToggles;

  @NonNull2
  public final ConstraintLayout attendeeVisibilityRow;

  @NonNull2
  public final SwitchMaterial attendeeVisibilitySwitch;

  @NonNull2
  public final ConstraintLayout responseRequestRow;

  @NonNull2
  public final SwitchMaterial responseRequestSwitch;

  @Bindable
  public RedesignedEditEventViewModel event;

  /**
   * Arguments are positional and map one to one onto the fields. The first three go to
   * ViewDataBinding: the binding component, the root view, and the count of observable fields the
   * binding tracks. Every other argument is stored without any check, so a null passed for a field
   * annotated NonNull2 ends up in that field as null.
   */
  public RedesignedEditEventTableBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout attachmentBarList, AttachmentsView attachments,
      AWTextView availability, ConstraintLayout availabilityContainer,
      ImageView availabilityIcon, ConstraintLayout eventAdditionalInfoInvitees,
      View eventAdditionalInfoInviteesDivider,
      AWTextView eventAdditionalInfoInviteesLabel, ImageView eventAllDayIcon,
      AWTextView eventAllDayLabel, ConstraintLayout eventAllDayRow,
      SwitchMaterial eventAllDaySwitch, AWTextView eventAttachmentAdd,
      ImageView eventAttachmentIcon, ConstraintLayout eventAttachmentListRow,
      ConstraintLayout eventAttachmentRow, ImageView eventCalendarIcon,
      AWTextView eventCalendarLabel, AWTextView eventCalendarName,
      ConstraintLayout eventCalendarRow, AWTextView eventDateTitle,
      AWTextView eventDefaultColor, ImageView eventDefaultColorIcon,
      ConstraintLayout eventDefaultColorRow, AWTextView eventDescription,
      ImageView eventDescriptionIcon, AWTextView eventDescriptionNone,
      ConstraintLayout eventDescriptionRow, AWTextView eventEndDate,
      ImageView eventEndEarlyIcon, AWTextView eventEndEarlyLabel,
      ConstraintLayout eventEndEarlyRow, SwitchMaterial eventEndEarlySwitch,
      FrameLayout eventEndError, AWTextView eventEndTime, ImageView eventHighPriorityIcon,
      ConstraintLayout eventHighPriorityRow, SwitchMaterial eventHighPrioritySwitch,
      AWTextView eventInvitees, ImageView eventInviteesIcon, View eventInviteesInviteesDivider,
      AWTextView eventInviteesList, ConstraintLayout eventInviteesRow,
      ConstraintLayout eventInviteesRowMain, NonDropReceivableAutoCompleteTextView eventLocation,
      ImageView eventLocationIcon, ConstraintLayout eventLocationRow,
      AWTextView eventNoInviteesLabel, ImageView eventNotificationIcon,
      ConstraintLayout eventNotificationRow, ImageView eventPrivateIcon,
      AWTextView eventPrivateLabel, ConstraintLayout eventPrivateRow,
      SwitchMaterial eventPrivateSwitch, AWTextView eventRepeat, ImageView eventRepeatIcon,
      ConstraintLayout eventRepeatRow, AWTextView eventShowMeAs,
      ImageView eventShowMeAsIcon, ConstraintLayout eventShowMeAsRow,
      AWTextView eventStartDate, ConstraintLayout eventStartDateRow,
      ConstraintLayout eventStartEndTime, AWTextView eventStartTime,
      AWTextView eventTimeTitle, AWTextView eventTimezone, ImageView eventTimezoneIcon,
      ConstraintLayout eventTimezoneRow, NonDropReceivableSecureEditTextView eventTitle,
      ImageButton expandVisualSchedulerPreview,
      ConversationMessageAttachmentExpandBarBinding extraAttachmentsViewer,
      View noOnlineMeetingsDivider, ConstraintLayout onlineMeetingsRow,
      OnlineMeetingsBinding onlineMeetingsSection, EditEventRemindersBinding remindersLayout,
      FrameLayout visualSchedulerPreview, ViewSwitcher visualSchedulerPreviewSwitcher,
      AWTextView vsPreviewErrorTitle, View focusAnchor, AWTextView eventDateTimeHeader,
      ViewFlipper eventEndErrorFlipper, EventTogglesBinding eventToggles,
      ConstraintLayout attendeeVisibilityRow, SwitchMaterial attendeeVisibilitySwitch,
      ConstraintLayout responseRequestRow, SwitchMaterial responseRequestSwitch) {
    // Must run before any field assignment, as Java requires, so ViewDataBinding has its root and
    // component before the view references are set.
    super(_bindingComponent, _root, _localFieldCount);
    this.eventAttachmentBarList = attachmentBarList;
    this.attachments = attachments;
    this.availability = availability;
    this.availabilityContainer = availabilityContainer;
    this.availabilityIcon = availabilityIcon;
    this.eventAdditionalInfoInvitees = eventAdditionalInfoInvitees;
    this.eventAdditionalInfoInviteesDivider = eventAdditionalInfoInviteesDivider;
    this.eventAdditionalInfoInviteesLabel = eventAdditionalInfoInviteesLabel;
    this.eventAllDayIcon = eventAllDayIcon;
    this.eventAllDayLabel = eventAllDayLabel;
    this.eventAllDayRow = eventAllDayRow;
    this.eventAllDaySwitch = eventAllDaySwitch;
    this.eventAttachmentAdd = eventAttachmentAdd;
    this.eventAttachmentIcon = eventAttachmentIcon;
    this.eventAttachmentListRow = eventAttachmentListRow;
    this.eventAttachmentRow = eventAttachmentRow;
    this.eventCalendarIcon = eventCalendarIcon;
    this.eventCalendarLabel = eventCalendarLabel;
    this.eventCalendarName = eventCalendarName;
    this.eventCalendarRow = eventCalendarRow;
    this.eventDateTitle = eventDateTitle;
    this.eventDefaultColor = eventDefaultColor;
    this.eventDefaultColorIcon = eventDefaultColorIcon;
    this.eventDefaultColorRow = eventDefaultColorRow;
    this.eventDescription = eventDescription;
    this.eventDescriptionIcon = eventDescriptionIcon;
    this.eventDescriptionNone = eventDescriptionNone;
    this.eventDescriptionRow = eventDescriptionRow;
    this.eventEndDate = eventEndDate;
    this.eventEndEarlyIcon = eventEndEarlyIcon;
    this.eventEndEarlyLabel = eventEndEarlyLabel;
    this.eventEndEarlyRow = eventEndEarlyRow;
    this.eventEndEarlySwitch = eventEndEarlySwitch;
    this.eventEndError = eventEndError;
    this.eventEndTime = eventEndTime;
    this.eventHighPriorityIcon = eventHighPriorityIcon;
    this.eventHighPriorityRow = eventHighPriorityRow;
    this.eventHighPrioritySwitch = eventHighPrioritySwitch;
    this.eventInvitees = eventInvitees;
    this.eventInviteesIcon = eventInviteesIcon;
    this.eventInviteesInviteesDivider = eventInviteesInviteesDivider;
    this.eventInviteesList = eventInviteesList;
    this.eventInviteesRow = eventInviteesRow;
    this.eventInviteesRowMain = eventInviteesRowMain;
    this.eventLocation = eventLocation;
    this.eventLocationIcon = eventLocationIcon;
    this.eventLocationRow = eventLocationRow;
    this.eventNoInviteesLabel = eventNoInviteesLabel;
    this.eventNotificationIcon = eventNotificationIcon;
    this.eventNotificationRow = eventNotificationRow;
    this.eventPrivateIcon = eventPrivateIcon;
    this.eventPrivateLabel = eventPrivateLabel;
    this.eventPrivateRow = eventPrivateRow;
    this.eventPrivateSwitch = eventPrivateSwitch;
    this.eventRepeat = eventRepeat;
    this.eventRepeatIcon = eventRepeatIcon;
    this.eventRepeatRow = eventRepeatRow;
    this.eventShowMeAs = eventShowMeAs;
    this.eventShowMeAsIcon = eventShowMeAsIcon;
    this.eventShowMeAsRow = eventShowMeAsRow;
    this.eventStartDate = eventStartDate;
    this.eventStartDateRow = eventStartDateRow;
    this.eventStartEndTime = eventStartEndTime;
    this.eventStartTime = eventStartTime;
    this.eventTimeTitle = eventTimeTitle;
    this.eventTimezone = eventTimezone;
    this.eventTimezoneIcon = eventTimezoneIcon;
    this.eventTimezoneRow = eventTimezoneRow;
    this.eventTitle = eventTitle;
    this.expandVisualSchedulerPreview = expandVisualSchedulerPreview;
    this.extraAttachmentsViewer = extraAttachmentsViewer;
    this.noOnlineMeetingsDivider = noOnlineMeetingsDivider;
    this.onlineMeetingsRow = onlineMeetingsRow;
    this.onlineMeetingsSection = onlineMeetingsSection;
    this.remindersLayout = remindersLayout;
    this.visualSchedulerPreview = visualSchedulerPreview;
    this.visualSchedulerPreviewSwitcher = visualSchedulerPreviewSwitcher;
    this.vsPreviewErrorTitle = vsPreviewErrorTitle;
    this.focusAnchor = focusAnchor;
    this.eventDateTimeHeader = eventDateTimeHeader;
    this.eventEndErrorFlipper = eventEndErrorFlipper;
    this.eventToggles = eventToggles;
    this.attendeeVisibilityRow = attendeeVisibilityRow;
    this.attendeeVisibilitySwitch = attendeeVisibilitySwitch;
    this.responseRequestRow = responseRequestRow;
    this.responseRequestSwitch = responseRequestSwitch;
  }

  /**
   * Abstract, so each concrete subclass decides how the model is stored and whether a rebind
   * follows. The annotation allows null.
   */
  public abstract void setEvent(@Nullable RedesignedEditEventViewModel event);

  @Nullable
  public RedesignedEditEventViewModel getEvent() {
    // Returns the stored reference itself, with no rebind and no pending-binding check.
    return event;
  }

  @NonNull2
  public static RedesignedEditEventTableBinding inflate(@NonNull2 LayoutInflater inflater) {
    // Chains through the deprecated two-argument form with the default component, which ends up
    // inflating with no parent and no attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull2
  public static RedesignedEditEventTableBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component and forwards parent and attach flag unchanged
    // to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull2
  public static RedesignedEditEventTableBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned root is not attached and has no layout
    // params from a container.
    return ViewDataBinding.inflateInternal(inflater, R.layout.redesigned_edit_event_table, null, false, component);
  }

  @Deprecated
  @NonNull2
  public static RedesignedEditEventTableBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates this layout through ViewDataBinding.inflateInternal. With attachToRoot true, the
    // new tree is added to root, which then must not be null.
    return ViewDataBinding.inflateInternal(inflater, R.layout.redesigned_edit_event_table, root, attachToRoot, component);
  }

  /**
   * Unlike the inflate methods, it carries no NonNull2 annotation on its return value.
   */
  public static RedesignedEditEventTableBinding bind(@NonNull2 View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RedesignedEditEventTableBinding bind(@NonNull2 View view,
      @Nullable Object component) {
    // The cast throws ClassCastException if the lookup for this layout yields a binding of some
    // other type.
    return (RedesignedEditEventTableBinding) ViewDataBinding.bind(component, view, R.layout.redesigned_edit_event_table);
  }
}
