/*
 * Binds the views of an event-editing screen to LiveData properties of a
 * RedesignedEditEventViewModel, and routes two text callbacks back into that viewmodel. Changes
 * are tracked in the mDirtyFlags bitmask. onFieldChange sets the bit of whichever LiveData or
 * included binding changed, setViewmodel sets bit 29 and invalidateAll sets bit 30, and each of
 * these leads to a rebind. executeBindings takes and clears the mask under the object lock,
 * re-reads and re-registers only the LiveData whose own bit (or bit 29 or 30) is set, and pushes
 * those values into views through the binding adapters. The two included layouts, online meetings
 * and reminders, are invalidated, given the lifecycle owner, checked for pending work and executed
 * together with this binding.
 */
package app.ui.binding;

import android.text.Editable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import bindingadapter.CheckedBindingAdapter;
import bindingadapter.TextBindingAdapter;

import app.calendar.event.EventBindingAdapterKt;

import callback.CalendarEditableCallbacks;
import callback.CalendarTextCallbacks;

import eventmodel.EventColor;
import calendar.event.model.ValueState;
import calendar.event.model.ValueStateKt;

import mvvm.BindingAdapters;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.calendar.CalendarEventModel;
import com.jalvidor.calendar.event.Attachment;
import com.jalvidor.calendar.event.AttachmentsView;
import com.jalvidor.calendar.event.redesignedevent.RedesignedEditEventViewModel;
import com.jalvidor.email.R;
import com.jalvidor.unified.ui.NonDropReceivableAutoCompleteTextView;
import com.jalvidor.unified.ui.NonDropReceivableSecureEditTextView;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.util.List;

/**
 * The view fields set through the super call and the mViewmodel field come from
 * RedesignedEditEventTableBinding. Implementing both listener interfaces lets the two callback
 * objects created in the constructor call back into this binding, which then forwards the text to
 * whichever viewmodel is current.
 */
public class RedesignedEventBinding2 extends RedesignedEditEventTableBinding implements CalendarEditableCallbacks.EditableChangedListener, CalendarTextCallbacks.TextChangedListener {

    /**
     * Says which slot hosts which included layout, so that mapBindings inflates the include's own
     * binding and stores it in the named slot instead of a plain view.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps resource ids of views that have no binding expressions to their slot numbers, so
     * mapBindings can find them by id and store them in the array.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * The CalendarEditableCallbacks object created with this binding as its listener and source id
     * 1. The full-invalidation block of executeBindings attaches it to eventTitle.
     */
    @Nullable
    public final TextBindingAdapter.OnEditableChanged mOnItemClickListener;
    /**
     * The CalendarTextCallbacks object created with this binding as its listener and source id 2.
     * The full-invalidation block of executeBindings attaches it to eventLocation.
     */
    @Nullable
    public final TextBindingAdapter.OnTextChanged mOnChangeListener;
    /**
     * Slot 0, the root of the bound layout. It is held here rather than in the superclass, and
     * only its tag is touched.
     */
    @NonNull
    public final LinearLayout mRootContainer;
    /**
     * Slot 12. Its visibility flag is always the negation of the flag given to
     * visualSchedulerPreviewSwitcher, so the two never get the same value.
     */
    @NonNull
    public final View mDividerView;
    /**
     * Bits 0–28 mark a change in local field ids 0–28, where bit n is 1L << n. Bit 29 (0x20000000)
     * marks a new viewmodel and bit 30 (0x40000000) a full invalidation. The initial -1 is
     * replaced by the constructor's call to invalidateAll.
     */
    public long mDirtyFlags = -1L;

    static {
        // The size 86 must equal the slot count given to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(86);
        // The view in slot 31 hosts the online meetings include, whose binding lands in slot 39.
        // The view in slot 32 likewise hosts the reminders include in slot 40. These numbers must
        // agree with the casts of bindings[39] and bindings[40] in the three-argument constructor.
        sIncludes.setIncludes(31
                , new String[]{"redesigned_online_meetings_layout"}
                , new int[]{39}
                , new int[]{R.layout.redesigned_online_meetings_layout});
        sIncludes.setIncludes(32
                , new String[]{"edit_event_reminders_layout"}
                , new int[]{40}
                , new int[]{R.layout.edit_event_reminders_layout});
        // Each slot given here must be unique and below 86. A repeated slot would make two views
        // share one array entry, and a larger one would index past the array that mapBindings
        // fills.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.extra_attachments_viewer, 38);
        sViewsWithIds.put(R.id.event_calendar_icon, 41);
        sViewsWithIds.put(R.id.event_calendar_label, 42);
        sViewsWithIds.put(R.id.event_calendar_name, 43);
        sViewsWithIds.put(R.id.event_invitees_icon, 44);
        sViewsWithIds.put(R.id.event_additional_info_invitees_divider, 45);
        sViewsWithIds.put(R.id.event_invitees_invitees_divider, 46);
        sViewsWithIds.put(R.id.event_all_day_icon, 47);
        sViewsWithIds.put(R.id.event_all_day_label, 48);
        sViewsWithIds.put(R.id.visual_scheduler_preview, 49);
        sViewsWithIds.put(R.id.expand_visual_scheduler_preview, 50);
        sViewsWithIds.put(R.id.vs_preview_error_title, 51);
        sViewsWithIds.put(R.id.availability_icon, 52);
        sViewsWithIds.put(R.id.availability, 53);
        sViewsWithIds.put(R.id.event_start_date_row, 54);
        sViewsWithIds.put(R.id.event_date_title, 55);
        sViewsWithIds.put(R.id.event_start_date, 56);
        sViewsWithIds.put(R.id.event_end_date, 57);
        sViewsWithIds.put(R.id.event_end_error, 58);
        sViewsWithIds.put(R.id.event_timezone_icon, 59);
        sViewsWithIds.put(R.id.event_timezone, 60);
        sViewsWithIds.put(R.id.event_repeat_icon, 61);
        sViewsWithIds.put(R.id.event_repeat, 62);
        sViewsWithIds.put(R.id.event_end_early_icon, 63);
        sViewsWithIds.put(R.id.event_description_icon, 64);
        sViewsWithIds.put(R.id.attachment_bar_list, 65);
        sViewsWithIds.put(R.id.event_attachment_icon, 66);
        sViewsWithIds.put(R.id.event_attachment_add, 67);
        sViewsWithIds.put(R.id.event_location_icon, 68);
        sViewsWithIds.put(R.id.no_online_meetings_divider, 69);
        sViewsWithIds.put(R.id.event_notification_icon, 70);
        sViewsWithIds.put(R.id.event_show_me_as_row, 71);
        sViewsWithIds.put(R.id.event_show_me_as_icon, 72);
        sViewsWithIds.put(R.id.event_show_me_as, 73);
        sViewsWithIds.put(R.id.event_private_icon, 74);
        sViewsWithIds.put(R.id.event_high_priority_row, 75);
        sViewsWithIds.put(R.id.event_high_priority_icon, 76);
        sViewsWithIds.put(R.id.event_high_priority_switch, 77);
        sViewsWithIds.put(R.id.focus_anchor, 78);
        sViewsWithIds.put(R.id.event_date_time_header, 79);
        sViewsWithIds.put(R.id.event_end_error_flipper, 80);
        sViewsWithIds.put(R.id.event_toggles, 81);
        sViewsWithIds.put(R.id.attendee_visibility_row, 82);
        sViewsWithIds.put(R.id.attendee_visibility_switch, 83);
        sViewsWithIds.put(R.id.response_request_row, 84);
        sViewsWithIds.put(R.id.response_request_switch, 85);
    }

    /**
     * Maps 86 view slots. Slots 0–37 are views with binding expressions, 38 and 41–85 are id-only
     * views, and 39–40 hold the included layouts.
     */
    public RedesignedEventBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root once and returns an 86-element array indexed
        // by slot. Slots whose view is not found stay null.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 86, sIncludes, sViewsWithIds));
    }

    /**
     * Every cast must match the type of the view in that slot of the layout, or construction fails
     * with a ClassCastException. The 29 passed first is the number of local observable fields,
     * matching ids 0–28 in onFieldChange. Slots 38 and 81 are wrapped in their own binding classes
     * only when present, so those two fields can be null.
     */
    public RedesignedEventBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 29
                , (LinearLayout) bindings[65]
                , (AttachmentsView) bindings[27]
                , (AWTextView) bindings[53]
                , (ConstraintLayout) bindings[14]
                , (ImageView) bindings[52]
                , (ConstraintLayout) bindings[8]
                , (View) bindings[45]
                , (AWTextView) bindings[9]
                , (ImageView) bindings[47]
                , (AWTextView) bindings[48]
                , (ConstraintLayout) bindings[10]
                , (SwitchMaterial) bindings[11]
                , (AWTextView) bindings[67]
                , (ImageView) bindings[66]
                , (ConstraintLayout) bindings[26]
                , (ConstraintLayout) bindings[28]
                , (ImageView) bindings[41]
                , (AWTextView) bindings[42]
                , (AWTextView) bindings[43]
                , (ConstraintLayout) bindings[2]
                , (AWTextView) bindings[55]
                , (AWTextView) bindings[35]
                , (ImageView) bindings[34]
                , (ConstraintLayout) bindings[33]
                , (AWTextView) bindings[24]
                , (ImageView) bindings[64]
                , (AWTextView) bindings[25]
                , (ConstraintLayout) bindings[23]
                , (AWTextView) bindings[57]
                , (ImageView) bindings[63]
                , null
                , (ConstraintLayout) bindings[21]
                , (SwitchMaterial) bindings[22]
                , (FrameLayout) bindings[58]
                , (AWTextView) bindings[18]
                , (ImageView) bindings[76]
                , (ConstraintLayout) bindings[75]
                , (SwitchMaterial) bindings[77]
                , (AWTextView) bindings[6]
                , (ImageView) bindings[44]
                , (View) bindings[46]
                , (AWTextView) bindings[5]
                , (ConstraintLayout) bindings[4]
                , (ConstraintLayout) bindings[3]
                , (NonDropReceivableAutoCompleteTextView) bindings[30]
                , (ImageView) bindings[68]
                , (ConstraintLayout) bindings[29]
                , (AWTextView) bindings[7]
                , (ImageView) bindings[70]
                , (ConstraintLayout) bindings[32]
                , (ImageView) bindings[74]
                , null
                , (ConstraintLayout) bindings[36]
                , (SwitchMaterial) bindings[37]
                , (AWTextView) bindings[62]
                , (ImageView) bindings[61]
                , (ConstraintLayout) bindings[20]
                , (AWTextView) bindings[73]
                , (ImageView) bindings[72]
                , (ConstraintLayout) bindings[71]
                , (AWTextView) bindings[56]
                , (ConstraintLayout) bindings[54]
                , (ConstraintLayout) bindings[15]
                , (AWTextView) bindings[17]
                , (AWTextView) bindings[16]
                , (AWTextView) bindings[60]
                , (ImageView) bindings[59]
                , (ConstraintLayout) bindings[19]
                , (NonDropReceivableSecureEditTextView) bindings[1]
                , (ImageButton) bindings[50]
                , (bindings[38] != null) ? ConversationMessageAttachmentExpandBarBinding.bind((View) bindings[38]) : null
                , (View) bindings[69]
                , (ConstraintLayout) bindings[31]
                , (RedesignedOnlineMeetingsBinding) bindings[39]
                , (EditEventRemindersBinding) bindings[40]
                , (FrameLayout) bindings[49]
                , (ViewSwitcher) bindings[13]
                , (AWTextView) bindings[51]
                , (View) bindings[78]
                , (AWTextView) bindings[79]
                , (android.widget.ViewFlipper) bindings[80]
                , bindings[81] != null ? EventTogglesBinding.bind((View) bindings[81]) : null
                , (ConstraintLayout) bindings[82]
                , (SwitchMaterial) bindings[83]
                , (ConstraintLayout) bindings[84]
                , (SwitchMaterial) bindings[85]
        );
        // Clears the tags that mapBindings used to find each bound view, leaving the tag free once
        // the view is stored in its field.
        this.attachments.setTag(null);
        this.availabilityContainer.setTag(null);
        this.eventAdditionalInfoInvitees.setTag(null);
        this.eventAdditionalInfoInviteesLabel.setTag(null);
        this.eventAllDayRow.setTag(null);
        this.eventAllDaySwitch.setTag(null);
        this.eventAttachmentListRow.setTag(null);
        this.eventAttachmentRow.setTag(null);
        this.eventCalendarRow.setTag(null);
        this.eventDefaultColor.setTag(null);
        this.eventDefaultColorIcon.setTag(null);
        this.eventDefaultColorRow.setTag(null);
        this.eventDescription.setTag(null);
        this.eventDescriptionNone.setTag(null);
        this.eventDescriptionRow.setTag(null);
        this.eventEndEarlyRow.setTag(null);
        this.eventEndEarlySwitch.setTag(null);
        this.eventEndTime.setTag(null);
        this.eventInviteesHeader.setTag(null);
        this.eventInviteesList.setTag(null);
        this.eventInviteesRow.setTag(null);
        this.eventInviteesSection.setTag(null);
        this.eventLocation.setTag(null);
        this.eventLocationRow.setTag(null);
        this.eventNoInviteesLabel.setTag(null);
        this.eventNotificationRow.setTag(null);
        this.eventPrivateRow.setTag(null);
        this.eventPrivateSwitch.setTag(null);
        this.eventRepeatRow.setTag(null);
        this.eventStartEndTime.setTag(null);
        this.eventStartTime.setTag(null);
        this.eventTimeTitle.setTag(null);
        this.eventTimezoneRow.setTag(null);
        this.eventTitle.setTag(null);
        // Slot 0 is read directly from the array because this field is declared in this class, not
        // passed to the superclass constructor.
        this.mRootContainer = (LinearLayout) bindings[0];
        this.mRootContainer.setTag(null);
        this.mDividerView = (View) bindings[12];
        this.mDividerView.setTag(null);
        this.onlineMeetingsRow.setTag(null);
        // Registers the two included bindings as children of this one; hasPendingBindings,
        // invalidateAll and executeBindings also handle them explicitly below.
        setContainedBinding(this.onlineMeetingsSection);
        setContainedBinding(this.remindersLayout);
        this.visualSchedulerPreviewSwitcher.setTag(null);
        // Ties this binding to the root view, so the binding can later be looked up from the view.
        setRootTag(root);
        // listeners
        mOnItemClickListener = new CalendarEditableCallbacks(this, 1);
        mOnChangeListener = new CalendarTextCallbacks(this, 2);
        // Replaces the initial -1 mask with only bit 30 and schedules the first bind.
        invalidateAll();
    }

    /**
     * Reports pending work if this binding has any dirty bit or either included binding has
     * pending bindings of its own.
     */
    @Override
    public boolean hasPendingBindings() {
        // Only the own-flag read is locked; the child checks run after the lock is released.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.onlineMeetingsSection.hasPendingBindings()) {
            return true;
        }
        if (this.remindersLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Forces a complete rebind of this binding and both included bindings.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. Any pending bits are discarded, but this loses nothing:
            // every read and apply block in executeBindings also tests bit 30.
            this.mDirtyFlags = 0x40000000L;
        }
        this.onlineMeetingsSection.invalidateAll();
        this.remindersLayout.invalidateAll();
        // Schedules executeBindings instead of running it inline, so several invalidations in a
        // row lead to a single pass.
        requestRebind();
    }

    /**
     * Passes the same owner to both included bindings, so their LiveData observers follow the same
     * lifecycle as this binding's own.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.onlineMeetingsSection.setLifecycleOwner(lifecycleOwner);
        this.remindersLayout.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Accepts only variable id 98, which it hands to setViewmodel. Any other id returns false so
     * the caller knows it was not handled here.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (98 == variableId) {
            setViewmodel((RedesignedEditEventViewModel) variable);
            return true;
        }
        return false;
    }

    /**
     * Setting a new viewmodel, or null, marks bit 29. Every property block in executeBindings
     * tests that bit, so all LiveData are re-fetched from the new viewmodel and re-registered;
     * with null they are unregistered and the views get default values.
     */
    @Override
    public void setViewmodel(@Nullable RedesignedEditEventViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized (this) {
            // Bit 29 is ORed in, so changes already pending are kept for the same pass.
            this.mDirtyFlags |= 0x20000000L;
        }
        // Uses id 98, the same id setVariable accepts, to tell property observers of this binding
        // that the viewmodel changed.
        notifyPropertyChanged(98);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The localFieldId here must equal the index passed to updateLiveDataRegistration for the
        // same LiveData in executeBindings. Otherwise the cast can fail or the wrong dirty bit is
        // set. Ids 4 and 24 carry the included bindings rather than LiveData.
        switch (localFieldId) {
            case 0:
                return onChangeAllDay((LiveData) object, fieldId);
            case 1:
                return onChangeLocation((LiveData) object, fieldId);
            case 2:
                return onChangeVisualSchedulerPreviewVisibility((LiveData) object, fieldId);
            case 3:
                return onChangeAttachments((LiveData) object, fieldId);
            case 4:
                return onChangeOnlineMeetings((RedesignedOnlineMeetingsBinding) object, fieldId);
            case 5:
                return onChangePrivate((LiveData) object, fieldId);
            case 6:
                return onChangeAttachmentsState((LiveData) object, fieldId);
            case 7:
                return onChangeInviteesInfoState((LiveData) object, fieldId);
            case 8:
                return onChangeTitleState((LiveData) object, fieldId);
            case 9:
                return onChangeEventColor((LiveData) object, fieldId);
            case 10:
                return onChangeInviteesInfo((LiveData) object, fieldId);
            case 11:
                return onChangeInviteesState((LiveData) object, fieldId);
            case 12:
                return onChangeEndEarly((LiveData) object, fieldId);
            case 13:
                return onChangeDescriptionState((LiveData) object, fieldId);
            case 14:
                return onChangeTitle((LiveData) object, fieldId);
            case 15:
                return onChangeTimeZoneState((LiveData) object, fieldId);
            case 16:
                return onChangeRepeatState((LiveData) object, fieldId);
            case 17:
                return onChangeAvailabilityVisibility((LiveData) object, fieldId);
            case 18:
                return onChangeStartEndDateState((LiveData) object, fieldId);
            case 19:
                return onChangeCalendarNameState((LiveData) object, fieldId);
            case 20:
                return onChangeEventColorState((LiveData) object, fieldId);
            case 21:
                return onChangeAllDayState((LiveData) object, fieldId);
            case 22:
                return onChangeEndEarlyState((LiveData) object, fieldId);
            case 23:
                return onChangeShowPrivate((LiveData) object, fieldId);
            case 24:
                return onChangeReminders((EditEventRemindersBinding) object, fieldId);
            case 25:
                return onChangeMeetingsState((LiveData) object, fieldId);
            case 26:
                return onChangeLocationState((LiveData) object, fieldId);
            case 27:
                return onChangeInvitees((LiveData) object, fieldId);
            case 28:
                return onChangeDescriptionShort((LiveData) object, fieldId);
        }
        // An id outside 0–28 changes no flag and returns false, so no rebind is requested for it.
        return false;
    }

    /**
     * Field id 0 means the observed value itself changed. Only then is the matching bit set and
     * true returned, which makes the caller request a rebind; any other field id is ignored. Here
     * a new all-day value sets bit 0, and the next pass re-reads getAllDay and updates the switch
     * and the three time views.
     */
    private boolean onChangeAllDay(LiveData<Boolean> ViewmodelAllDay, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLocation(LiveData<String> ViewmodelLocation, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVisualSchedulerPreviewVisibility(LiveData<Boolean> ViewmodelVisualSchedulerPreviewVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAttachments(LiveData<List<Attachment>> ViewmodelAttachments, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets bit 0x10, which no block in executeBindings tests and which the outer guard mask
     * 0x7effffef leaves out. The pass it triggers therefore only runs the executeBindingsOn calls
     * at the end.
     */
    private boolean onChangeOnlineMeetings(RedesignedOnlineMeetingsBinding onlineMeetings, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePrivate(LiveData<Boolean> ViewmodelPrivate, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAttachmentsState(LiveData<ValueState> ViewmodelAttachmentsState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeInviteesInfoState(LiveData<ValueState> ViewmodelInviteesInfoState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTitleState(LiveData<ValueState> ViewmodelTitleState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeEventColor(LiveData<EventColor> ViewmodelEventColor, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeInviteesInfo(LiveData<Integer> ViewmodelInviteesInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeInviteesState(LiveData<ValueState> ViewmodelInviteesState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeEndEarly(LiveData<Boolean> ViewmodelEndEarly, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDescriptionState(LiveData<ValueState> ViewmodelDescriptionState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTitle(LiveData<String> ViewmodelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTimeZoneState(LiveData<ValueState> ViewmodelTimeZoneState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeRepeatState(LiveData<ValueState> ViewmodelRepeatState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAvailabilityVisibility(LiveData<Boolean> ViewmodelAvailabilityVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeStartEndDateState(LiveData<ValueState> ViewmodelStartEndDateState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCalendarNameState(LiveData<ValueState> ViewmodelCalendarNameState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeEventColorState(LiveData<ValueState> ViewmodelEventColorState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 21 drives both the all-day row state and the all-day switch's content description in the
     * same pass.
     */
    private boolean onChangeAllDayState(LiveData<ValueState> ViewmodelAllDayState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeEndEarlyState(LiveData<ValueState> ViewmodelEndEarlyState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeShowPrivate(LiveData<Boolean> ViewmodelShowPrivate, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Like the online meetings case, bit 0x1000000 is left out of the outer guard mask, so the
     * resulting pass only reaches the calls that execute the included bindings.
     */
    private boolean onChangeReminders(EditEventRemindersBinding reminders, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMeetingsState(LiveData<ValueState> ViewmodelMeetingsState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLocationState(LiveData<ValueState> ViewmodelLocationState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeInvitees(LiveData<List<CalendarEventModel.Attendee>> ViewmodelInvitees, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 28 is the only property bit inside the mask 0x70000000, which drives both the
     * description text and the visibility of the no-description label.
     */
    private boolean onChangeDescriptionShort(LiveData<String> ViewmodelDescriptionShort, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Ignores sourceId, start, before and count, and passes the whole current text to
     * setTitleText. While no viewmodel is set, the text is dropped.
     */
    @Override
    public final void onTextChanged(int sourceId, CharSequence s, int start, int before, int count) {
        final RedesignedEditEventViewModel viewModel = this.mViewmodel;
        if (viewModel != null) {
            viewModel.setTitleText(s);
        }
    }

    /**
     * Passes the Editable to setLocationText once editing has finished. sourceId is ignored, and
     * nothing happens while no viewmodel is set.
     */
    @Override
    public final void onAfterTextChanged(int sourceId, Editable s) {
        final RedesignedEditEventViewModel viewModel = this.mViewmodel;
        if (viewModel != null) {
            viewModel.setLocationText(s);
        }
    }

    /**
     * Reads only what the dirty mask asks for, then writes only the views whose data was read. The
     * included bindings are executed last.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags;
        // The snapshot and reset happen under the lock, so a change that arrives during this pass
        // sets a fresh bit and is bound in the next pass rather than lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Read once, so every block in this pass uses the same viewmodel even if setViewmodel runs
        // during the pass.
        RedesignedEditEventViewModel viewModel = this.mViewmodel;
        // These defaults reach a view only when the block that reads them runs with a null
        // viewmodel or a null LiveData value. Apply steps are gated by the same masks, so an
        // unread value is never written.
        boolean inviteesEmpty = false;
        boolean inviteesNotEmpty = false;
        Boolean visualSchedulerPreviewVisibility = null;
        boolean isPrivate = false;
        ValueState titleState = null;
        ValueState allDayState = null;
        ValueState meetingsState = null;
        String descriptionShort = null;
        boolean allDay = false;
        List<Attachment> attachmentList = null;
        int inviteesInfo = 0;
        ValueState inviteesState = null;
        boolean descriptionShortNull = false;
        ValueState inviteesInfoState = null;
        int eventColorValue = 0;
        int eventColorNameRes = 0;
        ValueState attachmentsState = null;
        String allDayContentDescription = null;
        ValueState calendarNameState = null;
        String location = null;
        boolean endEarly = false;
        ValueState timeZoneState = null;
        Boolean availabilityVisibility = null;
        Boolean showPrivate = null;
        boolean notAllDay = false;
        ValueState eventColorState = null;
        Boolean inviteesSectionVisible = null;
        String title = null;
        ValueState repeatState = null;
        boolean visualSchedulerPreviewHidden = false;
        ValueState descriptionState = null;
        ValueState startEndDateState = null;
        ValueState locationState = null;
        ValueState endEarlyState = null;
        // 0x7effffef is bits 0–30 without bit 4 (0x10) and bit 24 (0x1000000). When only an
        // included binding changed, none of the reads below run.
        if ((dirtyFlags & 0x7effffefL) != 0L) {
            // Each block runs when its own bit, bit 29 (new viewmodel) or bit 30 (full
            // invalidation) is set. For this block that makes the mask 0x60000001.
            if ((dirtyFlags & 0x60000001L) != 0L) {
                LiveData<Boolean> allDayLive = null;
                if (viewModel != null) {
                    allDayLive = viewModel.getAllDay();
                }
                // Runs even when viewModel is null. Passing null drops whatever LiveData slot 0
                // observed before, so an old viewmodel can no longer trigger rebinds.
                updateLiveDataRegistration(0, allDayLive);
                // safeUnbox turns a missing or null value into false. For example, a viewmodel
                // whose getAllDay value is null leaves allDay false and notAllDay true.
                allDay = ViewDataBinding.safeUnbox(allDayLive != null ? allDayLive.getValue() : null);
                notAllDay = !allDay;
            }
            if ((dirtyFlags & 0x60000002L) != 0L) {
                LiveData<String> locationLive = null;
                if (viewModel != null) {
                    locationLive = viewModel.getLocation();
                }
                updateLiveDataRegistration(1, locationLive);
                if (locationLive != null) {
                    location = locationLive.getValue();
                }
            }
            if ((dirtyFlags & 0x60000004L) != 0L) {
                LiveData<Boolean> visualSchedulerPreviewVisibilityLive = null;
                if (viewModel != null) {
                    visualSchedulerPreviewVisibilityLive = viewModel.getVisualSchedulerPreviewVisibility();
                }
                updateLiveDataRegistration(2, visualSchedulerPreviewVisibilityLive);
                if (visualSchedulerPreviewVisibilityLive != null) {
                    visualSchedulerPreviewVisibility = visualSchedulerPreviewVisibilityLive.getValue();
                }
                // A null preview visibility unboxes to false, so hidden becomes true. The divider
                // and the switcher always receive opposite flags.
                visualSchedulerPreviewHidden = !ViewDataBinding.safeUnbox(visualSchedulerPreviewVisibility);
            }
            if ((dirtyFlags & 0x60000008L) != 0L) {
                LiveData<List<Attachment>> attachmentsLive = null;
                if (viewModel != null) {
                    attachmentsLive = viewModel.getAttachments();
                }
                updateLiveDataRegistration(3, attachmentsLive);
                if (attachmentsLive != null) {
                    attachmentList = attachmentsLive.getValue();
                }
            }
            if ((dirtyFlags & 0x60000020L) != 0L) {
                LiveData<Boolean> privateLive = null;
                if (viewModel != null) {
                    privateLive = viewModel.getPrivate();
                }
                updateLiveDataRegistration(5, privateLive);
                isPrivate = ViewDataBinding.safeUnbox(privateLive != null ? privateLive.getValue() : null);
            }
            if ((dirtyFlags & 0x60000040L) != 0L) {
                LiveData<ValueState> attachmentsStateLive = null;
                if (viewModel != null) {
                    attachmentsStateLive = viewModel.getAttachmentsState();
                }
                updateLiveDataRegistration(6, attachmentsStateLive);
                if (attachmentsStateLive != null) {
                    attachmentsState = attachmentsStateLive.getValue();
                }
            }
            if ((dirtyFlags & 0x60000080L) != 0L) {
                LiveData<ValueState> inviteesInfoStateLive = null;
                if (viewModel != null) {
                    inviteesInfoStateLive = viewModel.getInviteesInfoState();
                }
                updateLiveDataRegistration(7, inviteesInfoStateLive);
                if (inviteesInfoStateLive != null) {
                    inviteesInfoState = inviteesInfoStateLive.getValue();
                }
            }
            if ((dirtyFlags & 0x60000100L) != 0L) {
                LiveData<ValueState> titleStateLive = null;
                if (viewModel != null) {
                    titleStateLive = viewModel.getTitleState();
                }
                updateLiveDataRegistration(8, titleStateLive);
                if (titleStateLive != null) {
                    titleState = titleStateLive.getValue();
                }
            }
            if ((dirtyFlags & 0x60000200L) != 0L) {
                LiveData<EventColor> eventColorLive = null;
                if (viewModel != null) {
                    eventColorLive = viewModel.getEventColor();
                }
                updateLiveDataRegistration(9, eventColorLive);
                EventColor eventColor = null;
                if (eventColorLive != null) {
                    eventColor = eventColorLive.getValue();
                }
                // With no color set, both the color int and the name resource stay 0, and those
                // zeros are passed to setTextRes and setTintColor.
                if (eventColor != null) {
                    eventColorValue = eventColor.getColor();
                    eventColorNameRes = eventColor.getNameRes();
                }
            }
            if ((dirtyFlags & 0x60000400L) != 0L) {
                LiveData<Integer> inviteesInfoLive = null;
                if (viewModel != null) {
                    inviteesInfoLive = viewModel.getInviteesInfo();
                }
                updateLiveDataRegistration(10, inviteesInfoLive);
                // A null count unboxes to 0, which is then passed as the resource id for the
                // invitees label.
                inviteesInfo = ViewDataBinding.safeUnbox(inviteesInfoLive != null ? inviteesInfoLive.getValue() : null);
            }
            if ((dirtyFlags & 0x60000800L) != 0L) {
                LiveData<ValueState> inviteesStateLive = null;
                if (viewModel != null) {
                    inviteesStateLive = viewModel.getInviteesState();
                }
                updateLiveDataRegistration(11, inviteesStateLive);
                if (inviteesStateLive != null) {
                    inviteesState = inviteesStateLive.getValue();
                }
                // Stays null when the invitees state is null, and the null is passed on to
                // setGoneUnless for the invitees section.
                if (inviteesState != null) {
                    inviteesSectionVisible = inviteesState.getVisible();
                }
            }
            if ((dirtyFlags & 0x60001000L) != 0L) {
                LiveData<Boolean> endEarlyLive = null;
                if (viewModel != null) {
                    endEarlyLive = viewModel.getEndEarly();
                }
                updateLiveDataRegistration(12, endEarlyLive);
                endEarly = ViewDataBinding.safeUnbox(endEarlyLive != null ? endEarlyLive.getValue() : null);
            }
            if ((dirtyFlags & 0x60002000L) != 0L) {
                LiveData<ValueState> descriptionStateLive = null;
                if (viewModel != null) {
                    descriptionStateLive = viewModel.getDescriptionState();
                }
                updateLiveDataRegistration(13, descriptionStateLive);
                if (descriptionStateLive != null) {
                    descriptionState = descriptionStateLive.getValue();
                }
            }
            if ((dirtyFlags & 0x60004000L) != 0L) {
                LiveData<String> titleLive = null;
                if (viewModel != null) {
                    titleLive = viewModel.getTitle();
                }
                updateLiveDataRegistration(14, titleLive);
                if (titleLive != null) {
                    title = titleLive.getValue();
                }
            }
            if ((dirtyFlags & 0x60008000L) != 0L) {
                LiveData<ValueState> timeZoneStateLive = null;
                if (viewModel != null) {
                    timeZoneStateLive = viewModel.getTimeZoneState();
                }
                updateLiveDataRegistration(15, timeZoneStateLive);
                if (timeZoneStateLive != null) {
                    timeZoneState = timeZoneStateLive.getValue();
                }
            }
            if ((dirtyFlags & 0x60010000L) != 0L) {
                LiveData<ValueState> repeatStateLive = null;
                if (viewModel != null) {
                    repeatStateLive = viewModel.getRepeatState();
                }
                updateLiveDataRegistration(16, repeatStateLive);
                if (repeatStateLive != null) {
                    repeatState = repeatStateLive.getValue();
                }
            }
            if ((dirtyFlags & 0x60020000L) != 0L) {
                LiveData<Boolean> availabilityVisibilityLive = null;
                if (viewModel != null) {
                    availabilityVisibilityLive = viewModel.getAvailabilityVisibility();
                }
                updateLiveDataRegistration(17, availabilityVisibilityLive);
                if (availabilityVisibilityLive != null) {
                    availabilityVisibility = availabilityVisibilityLive.getValue();
                }
            }
            if ((dirtyFlags & 0x60040000L) != 0L) {
                LiveData<ValueState> startEndDateStateLive = null;
                if (viewModel != null) {
                    startEndDateStateLive = viewModel.getStartEndDateState();
                }
                updateLiveDataRegistration(18, startEndDateStateLive);
                if (startEndDateStateLive != null) {
                    startEndDateState = startEndDateStateLive.getValue();
                }
            }
            if ((dirtyFlags & 0x60080000L) != 0L) {
                LiveData<ValueState> calendarNameStateLive = null;
                if (viewModel != null) {
                    calendarNameStateLive = viewModel.getCalendarNameState();
                }
                updateLiveDataRegistration(19, calendarNameStateLive);
                if (calendarNameStateLive != null) {
                    calendarNameState = calendarNameStateLive.getValue();
                }
            }
            if ((dirtyFlags & 0x60100000L) != 0L) {
                LiveData<ValueState> eventColorStateLive = null;
                if (viewModel != null) {
                    eventColorStateLive = viewModel.getEventColorState();
                }
                updateLiveDataRegistration(20, eventColorStateLive);
                if (eventColorStateLive != null) {
                    eventColorState = eventColorStateLive.getValue();
                }
            }
            if ((dirtyFlags & 0x60200000L) != 0L) {
                LiveData<ValueState> allDayStateLive = null;
                if (viewModel != null) {
                    allDayStateLive = viewModel.getAllDayState();
                }
                updateLiveDataRegistration(21, allDayStateLive);
                if (allDayStateLive != null) {
                    allDayState = allDayStateLive.getValue();
                }
                // A null state or a null enabled flag counts as disabled.
                boolean allDayEnabled = ViewDataBinding.safeUnbox(allDayState != null ? allDayState.getEnabled() : null);
                if ((dirtyFlags & 0x60200000L) != 0L) {
                    // remember which branch of the content description was taken
                    if (allDayEnabled) {
                        dirtyFlags |= 0x100000000L;
                    } else {
                        dirtyFlags |= 0x80000000L;
                    }
                }
                // Disabled gives the switch the R.string.disabled text as its content description.
                // Enabled leaves the description null, which clears any earlier one.
                if (!allDayEnabled) {
                    allDayContentDescription = this.eventAllDaySwitch.getResources().getString(R.string.disabled);
                }
            }
            if ((dirtyFlags & 0x60400000L) != 0L) {
                LiveData<ValueState> endEarlyStateLive = null;
                if (viewModel != null) {
                    endEarlyStateLive = viewModel.getEndEarlyState();
                }
                updateLiveDataRegistration(22, endEarlyStateLive);
                if (endEarlyStateLive != null) {
                    endEarlyState = endEarlyStateLive.getValue();
                }
            }
            if ((dirtyFlags & 0x60800000L) != 0L) {
                LiveData<Boolean> showPrivateLive = null;
                if (viewModel != null) {
                    showPrivateLive = viewModel.getShowPrivate();
                }
                updateLiveDataRegistration(23, showPrivateLive);
                if (showPrivateLive != null) {
                    showPrivate = showPrivateLive.getValue();
                }
            }
            if ((dirtyFlags & 0x62000000L) != 0L) {
                LiveData<ValueState> meetingsStateLive = null;
                if (viewModel != null) {
                    meetingsStateLive = viewModel.getMeetingsState();
                }
                updateLiveDataRegistration(25, meetingsStateLive);
                if (meetingsStateLive != null) {
                    meetingsState = meetingsStateLive.getValue();
                }
            }
            if ((dirtyFlags & 0x64000000L) != 0L) {
                LiveData<ValueState> locationStateLive = null;
                if (viewModel != null) {
                    locationStateLive = viewModel.getLocationState();
                }
                updateLiveDataRegistration(26, locationStateLive);
                if (locationStateLive != null) {
                    locationState = locationStateLive.getValue();
                }
            }
            if ((dirtyFlags & 0x68000000L) != 0L) {
                LiveData<List<CalendarEventModel.Attendee>> inviteesLive = null;
                if (viewModel != null) {
                    inviteesLive = viewModel.getInvitees();
                }
                updateLiveDataRegistration(27, inviteesLive);
                List<CalendarEventModel.Attendee> invitees = null;
                if (inviteesLive != null) {
                    invitees = inviteesLive.getValue();
                }
                // A null list leaves inviteesEmpty false, so it is treated like a non-empty list:
                // inviteesNotEmpty becomes true and the header and no-invitees label both get
                // false.
                if (invitees != null) {
                    inviteesEmpty = invitees.isEmpty();
                }
                inviteesNotEmpty = !inviteesEmpty;
            }
            if ((dirtyFlags & 0x70000000L) != 0L) {
                LiveData<String> descriptionShortLive = null;
                if (viewModel != null) {
                    descriptionShortLive = viewModel.getDescriptionShort();
                }
                updateLiveDataRegistration(28, descriptionShortLive);
                if (descriptionShortLive != null) {
                    descriptionShort = descriptionShortLive.getValue();
                }
                // Needed below to decide whether the no-description label shows without calling
                // isEmpty on a null string.
                descriptionShortNull = descriptionShort == null;
                if ((dirtyFlags & 0x70000000L) != 0L) {
                    // remember whether the description emptiness check is needed
                    if (descriptionShortNull) {
                        dirtyFlags |= 0x400000000L;
                    } else {
                        dirtyFlags |= 0x200000000L;
                    }
                }
            }
        }
        // Parses as (bit set && not null) ? isEmpty() : false. For "" the bit 0x200000000 is set
        // and the result is true; for "abc" it is false; for null it is false, because the null
        // case is handled on the next line.
        boolean descriptionShortEmpty = ((dirtyFlags & 0x200000000L) != 0L) && (descriptionShort != null) ? descriptionShort.isEmpty() : false;
        long descriptionDirty = dirtyFlags & 0x70000000L;
        // The label is visible for null or empty text when the description bits are dirty. For
        // example, null gives true, "" gives true and "abc" gives false. When those bits are
        // clear, the value is unused.
        boolean descriptionNoneVisible = descriptionDirty != 0L ? (descriptionShortNull ? true : descriptionShortEmpty) : false;
        if ((dirtyFlags & 0x60000008L) != 0L) {
            // Each apply block tests exactly the mask of its read block, so a view is only written
            // in a pass that also re-read its value.
            EventBindingAdapterKt.bindAttachments(this.attachments, attachmentList);
        }
        if ((dirtyFlags & 0x60020000L) != 0L) {
            BindingAdapters.setGoneUnless(this.availabilityContainer, availabilityVisibility);
        }
        if ((dirtyFlags & 0x60000080L) != 0L) {
            ValueStateKt.applyState(this.eventAdditionalInfoInvitees, inviteesInfoState);
        }
        if ((dirtyFlags & 0x60000400L) != 0L) {
            BindingAdapters.setTextRes(this.eventAdditionalInfoInviteesLabel, inviteesInfo);
        }
        if ((dirtyFlags & 0x60200000L) != 0L) {
            ValueStateKt.applyState(this.eventAllDayRow, allDayState);
            // The content description is set only when the build SDK level is at least 4, with the
            // value chosen above: null when enabled, the disabled text otherwise.
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.eventAllDaySwitch.setContentDescription(allDayContentDescription);
            }
        }
        if ((dirtyFlags & 0x60000001L) != 0L) {
            CheckedBindingAdapter.setChecked(this.eventAllDaySwitch, allDay);
            // The three time views get notAllDay. With allDay true they get false, and with allDay
            // false or null they get true.
            BindingAdapters.setGoneUnless(this.eventEndTime, notAllDay);
            BindingAdapters.setGoneUnless(this.eventStartTime, notAllDay);
            BindingAdapters.setGoneUnless(this.eventTimeTitle, notAllDay);
        }
        if ((dirtyFlags & 0x60000040L) != 0L) {
            // A single attachments state is applied to both attachment rows, so they always change
            // together.
            ValueStateKt.applyState(this.eventAttachmentListRow, attachmentsState);
            ValueStateKt.applyState(this.eventAttachmentRow, attachmentsState);
        }
        if ((dirtyFlags & 0x60080000L) != 0L) {
            ValueStateKt.applyState(this.eventCalendarRow, calendarNameState);
        }
        if ((dirtyFlags & 0x60000200L) != 0L) {
            BindingAdapters.setTextRes(this.eventDefaultColor, eventColorNameRes);
            BindingAdapters.setTintColor(this.eventDefaultColorIcon, eventColorValue);
        }
        if ((dirtyFlags & 0x60100000L) != 0L) {
            ValueStateKt.applyState(this.eventDefaultColorRow, eventColorState);
        }
        // The description text and its placeholder label are updated together from the same read.
        if (descriptionDirty != 0L) {
            TextBindingAdapter.setText(this.eventDescription, descriptionShort);
            BindingAdapters.setGoneUnless(this.eventDescriptionNone, descriptionNoneVisible);
        }
        if ((dirtyFlags & 0x60002000L) != 0L) {
            ValueStateKt.applyState(this.eventDescriptionRow, descriptionState);
        }
        if ((dirtyFlags & 0x60400000L) != 0L) {
            ValueStateKt.applyState(this.eventEndEarlyRow, endEarlyState);
        }
        if ((dirtyFlags & 0x60001000L) != 0L) {
            CheckedBindingAdapter.setChecked(this.eventEndEarlySwitch, endEarly);
        }
        if ((dirtyFlags & 0x68000000L) != 0L) {
            // The header and the no-invitees label both take inviteesEmpty while the list takes
            // its negation. For example, an empty list gives true, true and false.
            BindingAdapters.setGoneUnless(this.eventInviteesHeader, inviteesEmpty);
            BindingAdapters.setGoneUnless(this.eventInviteesList, inviteesNotEmpty);
            BindingAdapters.setGoneUnless(this.eventNoInviteesLabel, inviteesEmpty);
        }
        if ((dirtyFlags & 0x60000800L) != 0L) {
            ValueStateKt.applyState(this.eventInviteesRow, inviteesState);
            BindingAdapters.setGoneUnless(this.eventInviteesSection, inviteesSectionVisible);
        }
        if ((dirtyFlags & 0x60000002L) != 0L) {
            TextBindingAdapter.setText(this.eventLocation, location);
        }
        // Bit 30 is set only by invalidateAll, so the watchers are attached at the first bind and
        // after each full invalidation, not when only the viewmodel changes.
        if ((dirtyFlags & 0x40000000L) != 0L) {
            TextBindingAdapter.setTextWatcher(this.eventLocation, null, null, mOnChangeListener, null);
            TextBindingAdapter.setTextWatcher(this.eventTitle, null, mOnItemClickListener, null, null);
        }
        if ((dirtyFlags & 0x64000000L) != 0L) {
            ValueStateKt.applyState(this.eventLocationRow, locationState);
        }
        if ((dirtyFlags & 0x60800000L) != 0L) {
            BindingAdapters.setGoneUnless(this.eventPrivateRow, showPrivate);
        }
        if ((dirtyFlags & 0x60000020L) != 0L) {
            CheckedBindingAdapter.setChecked(this.eventPrivateSwitch, isPrivate);
        }
        if ((dirtyFlags & 0x60010000L) != 0L) {
            ValueStateKt.applyState(this.eventRepeatRow, repeatState);
        }
        if ((dirtyFlags & 0x60040000L) != 0L) {
            ValueStateKt.applyState(this.eventStartEndTime, startEndDateState);
        }
        if ((dirtyFlags & 0x60008000L) != 0L) {
            ValueStateKt.applyState(this.eventTimezoneRow, timeZoneState);
        }
        if ((dirtyFlags & 0x60000100L) != 0L) {
            ValueStateKt.applyState(this.eventTitle, titleState);
        }
        if ((dirtyFlags & 0x60004000L) != 0L) {
            TextBindingAdapter.setText(this.eventTitle, title);
        }
        if ((dirtyFlags & 0x60000004L) != 0L) {
            // The divider gets hidden, the negated preview flag, while the switcher gets the raw
            // Boolean, which may be null.
            BindingAdapters.setGoneUnless(this.mDividerView, visualSchedulerPreviewHidden);
            BindingAdapters.setGoneUnless(this.visualSchedulerPreviewSwitcher, visualSchedulerPreviewVisibility);
        }
        if ((dirtyFlags & 0x62000000L) != 0L) {
            ValueStateKt.applyState(this.onlineMeetingsRow, meetingsState);
        }
        // The reminders binding gets the same viewmodel whenever this binding takes a new one or
        // is fully invalidated, including a null viewmodel.
        if ((dirtyFlags & 0x60000000L) != 0L) {
            this.remindersLayout.setViewmodel(viewModel);
        }
        // Runs the included bindings' own pending work in this same pass, after this binding's
        // views and after the reminders viewmodel hand-off above.
        ViewDataBinding.executeBindingsOn(this.onlineMeetingsSection);
        ViewDataBinding.executeBindingsOn(this.remindersLayout);
    }
}
