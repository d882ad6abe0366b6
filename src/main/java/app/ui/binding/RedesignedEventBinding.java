/*
 * Connects an event-editing form layout to a RedesignedEditEventViewModel with Android data
 * binding. The constructors fill 88 view slots, setEvent or setVariable supplies the model, and
 * executeBindings copies the model's LiveData values into switches, texts, visibility calls and
 * ValueState rows. Each observed LiveData owns one bit of the shared dirtyFlags field: its
 * handler, reached through onFieldChange, sets that bit under a lock on this object, and the next
 * executeBindings pass clears it and updates only the views the bit guards. Typed location and
 * title text flows back to the model through onTextChanged and onEditableChanged.
 */
package app.ui.binding;

import android.text.Editable;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.jalvidor.calendar.CalendarEventModel;
import com.jalvidor.calendar.event.Attachment;
import com.jalvidor.calendar.event.redesignedevent.RedesignedEditEventViewModel;
import com.jalvidor.email.R;

import java.util.List;

import adapters.CheckBoxBindingAdapter;
import adapters.TextBindingAdapter;
import annotation2.NonNull2;
import annotation2.Nullable;
import app.calendar.event.EventBindingAdapterKt;
import callback.CalendarEditableCallbacks;
import callback.CalendarTextCallbacks;
import model.EventColor;
import calendar.event.model.ValueState;
import model.ViewStateBindings;
import mvvm.BindingAdapters;

/**
 * Binds the redesigned edit-event layout to a {@link RedesignedEditEventViewModel}. Text changes in the
 * location and title inputs are passed back to the view model.
 */
@SuppressWarnings({"unchecked", "deprecation", "NullableProblems"})
public class RedesignedEventBinding extends RedesignedEditEventTableBinding implements CalendarTextCallbacks.TextChangedListener, CalendarEditableCallbacks.EditableChangedListener {
    // Tells mapBindings which views host included layouts. Each setIncludes call below names the
    // host slot, the include's tag name, the slot that receives the included binding and the
    // layout resource to inflate, so the constructor can cast those slots to binding types.
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts INCLUDES;
    // Maps view ids to slot indices for views that carry no binding tag. mapBindings uses it to
    // fill those slots in the array, and the constructor then casts each slot to the view type the
    // superclass expects.
    @Nullable
    public static final android.util.SparseIntArray VIEWS_WITH_IDS;
    static {
        // 88 is the total slot count and must equal the count passed to mapBindings; every index
        // used in either table, up to 87, has to fit below it.
        INCLUDES = new androidx.databinding.ViewDataBinding.IncludedLayouts(88);
        // Slot 31 hosts the online meetings include, and its binding lands in slot 39, which the
        // array constructor casts to OnlineMeetingsBinding and later registers as a contained
        // binding.
        INCLUDES.setIncludes(31, new String[]{"redesigned_online_meetings_layout"}, new int[]{39}, new int[]{R.layout.redesigned_online_meetings_layout});
        // Slot 32 hosts the reminders include, and its binding lands in slot 40, cast to
        // EditEventRemindersBinding; executeBindings hands this child the view model.
        INCLUDES.setIncludes(32, new String[]{"edit_event_reminders_layout"}, new int[]{40}, new int[]{R.layout.edit_event_reminders_layout});
        VIEWS_WITH_IDS = new android.util.SparseIntArray();
        // Views without binding tags are found by id and placed in slots 38 and 41–87.
        VIEWS_WITH_IDS.put(R.id.extra_attachments_viewer, 38);
        // Slots 41 to 87 follow one another without gaps, so each id here owns exactly one index.
        // A new id-mapped view given index 88 or above would also need the slot count of 88 raised
        // in both places it appears.
        VIEWS_WITH_IDS.put(R.id.event_calendar_icon, 41);
        VIEWS_WITH_IDS.put(R.id.event_calendar_label, 42);
        VIEWS_WITH_IDS.put(R.id.event_calendar_name, 43);
        VIEWS_WITH_IDS.put(R.id.event_invitees_icon, 44);
        VIEWS_WITH_IDS.put(R.id.event_additional_info_invitees_divider, 45);
        VIEWS_WITH_IDS.put(R.id.event_invitees_invitees_divider, 46);
        VIEWS_WITH_IDS.put(R.id.event_all_day_icon, 47);
        VIEWS_WITH_IDS.put(R.id.event_all_day_label, 48);
        // Slot 49 is cast to a FrameLayout in the constructor, while the ViewSwitcher whose
        // visibility executeBindings sets comes from the tagged slot 13.
        VIEWS_WITH_IDS.put(R.id.visual_scheduler_preview, 49);
        VIEWS_WITH_IDS.put(R.id.expand_visual_scheduler_preview, 50);
        VIEWS_WITH_IDS.put(R.id.vs_preview_error_title, 51);
        VIEWS_WITH_IDS.put(R.id.availability_icon, 52);
        VIEWS_WITH_IDS.put(R.id.availability, 53);
        VIEWS_WITH_IDS.put(R.id.event_start_date_row, 54);
        VIEWS_WITH_IDS.put(R.id.event_date_title, 55);
        VIEWS_WITH_IDS.put(R.id.event_start_date, 56);
        VIEWS_WITH_IDS.put(R.id.event_end_date, 57);
        VIEWS_WITH_IDS.put(R.id.event_end_error, 58);
        VIEWS_WITH_IDS.put(R.id.event_timezone_icon, 59);
        VIEWS_WITH_IDS.put(R.id.event_timezone, 60);
        VIEWS_WITH_IDS.put(R.id.event_repeat_icon, 61);
        VIEWS_WITH_IDS.put(R.id.event_repeat, 62);
        VIEWS_WITH_IDS.put(R.id.event_end_early_icon, 63);
        VIEWS_WITH_IDS.put(R.id.event_end_early_label, 64);
        VIEWS_WITH_IDS.put(R.id.event_description_icon, 65);
        // Slot 66 is cast to a LinearLayout and is the first view argument handed to the
        // superclass constructor, ahead of all tagged views.
        VIEWS_WITH_IDS.put(R.id.attachment_bar_list, 66);
        VIEWS_WITH_IDS.put(R.id.event_attachment_icon, 67);
        VIEWS_WITH_IDS.put(R.id.event_attachment_add, 68);
        VIEWS_WITH_IDS.put(R.id.event_location_icon, 69);
        VIEWS_WITH_IDS.put(R.id.no_online_meetings_divider, 70);
        VIEWS_WITH_IDS.put(R.id.event_notification_icon, 71);
        VIEWS_WITH_IDS.put(R.id.event_show_me_as_row, 72);
        VIEWS_WITH_IDS.put(R.id.event_show_me_as_icon, 73);
        VIEWS_WITH_IDS.put(R.id.event_show_me_as, 74);
        VIEWS_WITH_IDS.put(R.id.event_private_icon, 75);
        VIEWS_WITH_IDS.put(R.id.event_private_label, 76);
        VIEWS_WITH_IDS.put(R.id.event_high_priority_row, 77);
        VIEWS_WITH_IDS.put(R.id.event_high_priority_icon, 78);
        VIEWS_WITH_IDS.put(R.id.event_high_priority_switch, 79);
        // Slot 80 is cast to a plain View; no binding expression touches it, so it only needs to
        // exist in the layout.
        VIEWS_WITH_IDS.put(R.id.focus_anchor, 80);
        VIEWS_WITH_IDS.put(R.id.event_date_time_header, 81);
        VIEWS_WITH_IDS.put(R.id.event_end_error_flipper, 82);
        // Slots 38 and 83 hold roots of layouts that the constructor wraps with their own bind
        // calls instead of casting; an empty slot yields a null binding rather than an exception.
        VIEWS_WITH_IDS.put(R.id.event_toggles, 83);
        VIEWS_WITH_IDS.put(R.id.attendee_visibility_row, 84);
        VIEWS_WITH_IDS.put(R.id.attendee_visibility_switch, 85);
        VIEWS_WITH_IDS.put(R.id.response_request_row, 86);
        VIEWS_WITH_IDS.put(R.id.response_request_switch, 87);
    }
    // views
    @NonNull2
    public final android.widget.LinearLayout rootLayout;
    // Filled from slot 12 in the array constructor; executeBindings drives its visibility from
    // previewHidden, the negation of the scheduler preview flag.
    @NonNull2
    public final android.view.View spacer;
    // Built once in the constructor with source id 2 and this binding, a TextChangedListener, as
    // its target. It is attached to the location input only when a pass sees the full-rebind bit,
    // and its reports reach onTextChanged.
    @Nullable
    public final TextBindingAdapter.TextAttributeChanged locationTextWatcher;
    // Built once in the constructor with source id 1 and this binding, an EditableChangedListener,
    // as its target; it is attached to the title input together with the location watcher and its
    // reports reach onEditableChanged.
    @Nullable
    public final TextBindingAdapter.EditableAttributeChanged titleEditableWatcher;
    // one bit per observed source; 0x80000000 marks a full rebind
    public long dirtyFlags = -1L;

    // bindingComponent may be null; the same component is passed both to mapBindings and, through
    // the array constructor, to the superclass.
    public RedesignedEventBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull2 android.view.View root) {
        // The 88 slots cover the tagged views, the included layouts at 39 and 40, and the
        // id-mapped views in VIEWS_WITH_IDS. The count must match the size given to INCLUDES.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 88, INCLUDES, VIEWS_WITH_IDS));
    }
    // Receives the already mapped slots and casts each one to the view type the superclass
    // expects, so a slot holding a different view class throws ClassCastException here instead of
    // failing later during binding.
    public RedesignedEventBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // 30 is the number of local observable field ids, matching cases 0 through 29 of
        // onFieldChange and the indices passed to updateLiveDataRegistration.
        super(bindingComponent, root, 30
            , (android.widget.LinearLayout) bindings[66]
            , (com.jalvidor.calendar.event.AttachmentsView) bindings[27]
            , (com.lanrilor.ui.widget.AWTextView) bindings[53]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.widget.ImageView) bindings[52]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.view.View) bindings[45]
            , (com.lanrilor.ui.widget.AWTextView) bindings[9]
            , (android.widget.ImageView) bindings[47]
            , (com.lanrilor.ui.widget.AWTextView) bindings[48]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[11]
            , (com.lanrilor.ui.widget.AWTextView) bindings[68]
            , (android.widget.ImageView) bindings[67]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[26]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[28]
            , (android.widget.ImageView) bindings[41]
            , (com.lanrilor.ui.widget.AWTextView) bindings[42]
            , (com.lanrilor.ui.widget.AWTextView) bindings[43]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (com.lanrilor.ui.widget.AWTextView) bindings[55]
            , (com.lanrilor.ui.widget.AWTextView) bindings[35]
            , (android.widget.ImageView) bindings[34]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[33]
            , (com.lanrilor.ui.widget.AWTextView) bindings[24]
            , (android.widget.ImageView) bindings[65]
            , (com.lanrilor.ui.widget.AWTextView) bindings[25]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
            , (com.lanrilor.ui.widget.AWTextView) bindings[57]
            , (android.widget.ImageView) bindings[63]
            , (com.lanrilor.ui.widget.AWTextView) bindings[64]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[22]
            , (android.widget.FrameLayout) bindings[58]
            , (com.lanrilor.ui.widget.AWTextView) bindings[18]
            , (android.widget.ImageView) bindings[78]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[77]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[79]
            , (com.lanrilor.ui.widget.AWTextView) bindings[6]
            , (android.widget.ImageView) bindings[44]
            , (android.view.View) bindings[46]
            , (com.lanrilor.ui.widget.AWTextView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (com.jalvidor.unified.ui.NonDropReceivableAutoCompleteTextView) bindings[30]
            , (android.widget.ImageView) bindings[69]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[29]
            , (com.lanrilor.ui.widget.AWTextView) bindings[7]
            , (android.widget.ImageView) bindings[71]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[32]
            , (android.widget.ImageView) bindings[75]
            , (com.lanrilor.ui.widget.AWTextView) bindings[76]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[36]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[37]
            , (com.lanrilor.ui.widget.AWTextView) bindings[62]
            , (android.widget.ImageView) bindings[61]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (com.lanrilor.ui.widget.AWTextView) bindings[74]
            , (android.widget.ImageView) bindings[73]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[72]
            , (com.lanrilor.ui.widget.AWTextView) bindings[56]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[54]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (com.lanrilor.ui.widget.AWTextView) bindings[17]
            , (com.lanrilor.ui.widget.AWTextView) bindings[16]
            , (com.lanrilor.ui.widget.AWTextView) bindings[60]
            , (android.widget.ImageView) bindings[59]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (com.jalvidor.unified.ui.NonDropReceivableSecureEditTextView) bindings[1]
            , (android.widget.ImageButton) bindings[50]
            , bindings[38] != null ? ConversationMessageAttachmentExpandBarBinding.bind((android.view.View) bindings[38]) : null
            , (android.view.View) bindings[70]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[31]
            , (OnlineMeetingsBinding) bindings[39]
            , (EditEventRemindersBinding) bindings[40]
            , (android.widget.FrameLayout) bindings[49]
            , (android.widget.ViewSwitcher) bindings[13]
            , (com.lanrilor.ui.widget.AWTextView) bindings[51]
            , (android.view.View) bindings[80]
            , (com.lanrilor.ui.widget.AWTextView) bindings[81]
            , (android.widget.ViewFlipper) bindings[82]
            , bindings[83] != null ? EventTogglesBinding.bind((android.view.View) bindings[83]) : null
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[84]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[85]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[86]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[87]
            );
        // mapBindings located these views through their binding tags; each tag is reset to null
        // once its slot has been filled, and the order of these calls has no effect.
        this.attachments.setTag(null);
        this.availabilityRow.setTag(null);
        this.additionalInfoInviteesRow.setTag(null);
        this.additionalInfoInviteesLabel.setTag(null);
        this.allDayRow.setTag(null);
        this.allDaySwitch.setTag(null);
        this.attachmentRow.setTag(null);
        this.attachmentListRow.setTag(null);
        this.calendarRow.setTag(null);
        this.eventColorLabel.setTag(null);
        this.eventColorIcon.setTag(null);
        this.eventColorRow.setTag(null);
        this.descriptionText.setTag(null);
        this.descriptionHint.setTag(null);
        this.descriptionRow.setTag(null);
        this.endEarlyRow.setTag(null);
        this.endEarlySwitch.setTag(null);
        this.durationText.setTag(null);
        this.noInviteesLabel.setTag(null);
        this.inviteesText.setTag(null);
        this.inviteesRow.setTag(null);
        this.inviteesSection.setTag(null);
        this.locationInput.setTag(null);
        this.locationRow.setTag(null);
        this.inviteesHint.setTag(null);
        this.remindersRow.setTag(null);
        this.privateRow.setTag(null);
        this.privateSwitch.setTag(null);
        this.repeatRow.setTag(null);
        this.startEndRow.setTag(null);
        this.endTimeText.setTag(null);
        this.startTimeText.setTag(null);
        this.timeZoneRow.setTag(null);
        this.titleInput.setTag(null);
        // Slot 0 is the layout root; it and slot 12 are the only two views this class keeps in its
        // own fields rather than in the superclass.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.spacer = (android.view.View) bindings[12];
        this.spacer.setTag(null);
        this.onlineMeetingsRow.setTag(null);
        // Links both included bindings to this one, so they share its lifecycle handling,
        // invalidation and pending-binding checks through the overrides below.
        this.setContainedBinding(this.onlineMeetingsSection);
        this.setContainedBinding(this.remindersLayout);
        this.visualSchedulerPreviewSwitcher.setTag(null);
        // Tags the root view with this binding so the binding can later be looked up from the view
        // itself.
        setRootTag(root);
        // listeners
        locationTextWatcher = new CalendarTextCallbacks(this, 2);
        // Source ids 1 and 2 travel back with each callback, but both listener methods ignore them
        // because each kind of callback has only one source.
        titleEditableWatcher = new CalendarEditableCallbacks(this, 1);
        // Requests the first pass with only the full-rebind bit set, so that pass reads every
        // LiveData, registers every observer and attaches both watchers.
        invalidateAll();
    }

    // Overwrites rather than ORs the flags with bit 31: every read block tests bit 31, so the
    // individual bits become redundant. The included bindings are invalidated too, and
    // requestRebind schedules the next executeBindings pass.
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x80000000L;
        }
        onlineMeetingsSection.invalidateAll();
        remindersLayout.invalidateAll();
        requestRebind();
    }

    // Reports pending work while any bit is set here or either included binding has work of its
    // own; the lock covers only this object's flags, not the child checks.
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (onlineMeetingsSection.hasPendingBindings()) {
            return true;
        }
        if (remindersLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    // Every on...Changed handler follows this pattern: fieldId 0, the id a LiveData observer
    // reports for a value change, sets the handler's single bit, which equals 1 shifted left by
    // its localFieldId (here 1<<0 = 0x1), and returns true so the base class requests a rebind.
    // Any other fieldId changes nothing and returns false.
    public final boolean onAllDayChanged(LiveData<Boolean> value, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
                    return true;
            }
        }
        return false;
    }
    // 0x10000 is 1<<16, the localFieldId under which the repeat state LiveData is registered, so
    // only the repeat row is reapplied on the next pass.
    public final boolean onRepeatStateChanged(LiveData<ValueState> value, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10000L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onAllDayStateChanged(LiveData<ValueState> value, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x400000L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onTitleChanged(LiveData<String> value, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4000L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onAttachmentsChanged(LiveData<List<Attachment>> value, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onTimeZoneStateChanged(LiveData<ValueState> value, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8000L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onStartEndDateStateChanged(LiveData<ValueState> value, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x40000L;
                    return true;
            }
        }
        return false;
    }
    // 0x200 is 1<<9; the same bit guards reading the EventColor and applying both its label
    // resource and icon tint.
    public final boolean onEventColorChanged(LiveData<EventColor> value, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x200L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onEndEarlyStateChanged(LiveData<ValueState> value, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x800000L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onMeetingsStateChanged(LiveData<ValueState> value, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4000000L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onRemindersStateChanged(LiveData<ValueState> value, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x200000L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onShowPrivateChanged(LiveData<Boolean> value, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1000000L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onAttachmentsStateChanged(LiveData<ValueState> value, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onLocationStateChanged(LiveData<ValueState> value, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8000000L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onEventColorStateChanged(LiveData<ValueState> value, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x100000L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onVisualSchedulerPreviewVisibilityChanged(LiveData<Boolean> value, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
                    return true;
            }
        }
        return false;
    }
    // 0x10000000 is 1<<28; executeBindings tests it with mask 0xd0000000, which is this bit plus
    // the new-model and full-rebind bits.
    public final boolean onInviteesChanged(LiveData<List<CalendarEventModel.Attendee>> value, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10000000L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onEndEarlyChanged(LiveData<Boolean> value, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1000L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onAvailabilityVisibilityChanged(LiveData<Boolean> value, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20000L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onTitleStateChanged(LiveData<ValueState> value, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x100L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onPrivateChanged(LiveData<Boolean> value, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onCalendarNameStateChanged(LiveData<ValueState> value, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x80000L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onInviteesStateChanged(LiveData<ValueState> value, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x800L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onLocationChanged(LiveData<String> value, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onInviteesInfoChanged(LiveData<Integer> value, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x400L;
                    return true;
            }
        }
        return false;
    }
    // Sets 0x10 (1<<4) and returns true, which makes hasPendingBindings true, yet the outer mask
    // of executeBindings excludes this bit, so the pass only clears it and flushes the included
    // binding.
    public final boolean onOnlineMeetingsChanged(OnlineMeetingsBinding viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onDescriptionStateChanged(LiveData<ValueState> value, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2000L;
                    return true;
            }
        }
        return false;
    }
    // Like the online meetings handler, 0x2000000 (1<<25) is excluded from the outer mask of
    // executeBindings; the reminders include applies its own changes when it is flushed.
    public final boolean onRemindersChanged(EditEventRemindersBinding viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2000000L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onInviteesInfoStateChanged(LiveData<ValueState> value, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
                    return true;
            }
        }
        return false;
    }
    // 0x20000000 is 1<<29, the highest per-field bit; the description blocks test it with mask
    // 0xe0000000, which adds bits 30 and 31.
    public final boolean onDescriptionShortChanged(LiveData<String> value, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20000000L;
                    return true;
            }
        }
        return false;
    }
    // Dispatches by localFieldId, the index given to updateLiveDataRegistration in
    // executeBindings; case k reaches the handler that owns bit 1<<k, for example case 14 goes to
    // onTitleChanged and sets 0x4000. Ids outside 0 to 29 return false and leave the flags
    // untouched.
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onAllDayChanged((LiveData<Boolean>) object, fieldId);
            case 1 :
                return onLocationChanged((LiveData<String>) object, fieldId);
            case 2 :
                return onVisualSchedulerPreviewVisibilityChanged((LiveData<Boolean>) object, fieldId);
            case 3 :
                return onAttachmentsChanged((LiveData<List<Attachment>>) object, fieldId);
            case 4 :
                return onOnlineMeetingsChanged((OnlineMeetingsBinding) object, fieldId);
            case 5 :
                return onPrivateChanged((LiveData<Boolean>) object, fieldId);
            case 6 :
                return onAttachmentsStateChanged((LiveData<ValueState>) object, fieldId);
            case 7 :
                return onInviteesInfoStateChanged((LiveData<ValueState>) object, fieldId);
            case 8 :
                return onTitleStateChanged((LiveData<ValueState>) object, fieldId);
            case 9 :
                return onEventColorChanged((LiveData<EventColor>) object, fieldId);
            case 10 :
                return onInviteesInfoChanged((LiveData<Integer>) object, fieldId);
            case 11 :
                return onInviteesStateChanged((LiveData<ValueState>) object, fieldId);
            case 12 :
                return onEndEarlyChanged((LiveData<Boolean>) object, fieldId);
            case 13 :
                return onDescriptionStateChanged((LiveData<ValueState>) object, fieldId);
            case 14 :
                return onTitleChanged((LiveData<String>) object, fieldId);
            case 15 :
                return onTimeZoneStateChanged((LiveData<ValueState>) object, fieldId);
            case 16 :
                return onRepeatStateChanged((LiveData<ValueState>) object, fieldId);
            case 17 :
                return onAvailabilityVisibilityChanged((LiveData<Boolean>) object, fieldId);
            case 18 :
                return onStartEndDateStateChanged((LiveData<ValueState>) object, fieldId);
            case 19 :
                return onCalendarNameStateChanged((LiveData<ValueState>) object, fieldId);
            case 20 :
                return onEventColorStateChanged((LiveData<ValueState>) object, fieldId);
            case 21 :
                return onRemindersStateChanged((LiveData<ValueState>) object, fieldId);
            case 22 :
                return onAllDayStateChanged((LiveData<ValueState>) object, fieldId);
            case 23 :
                return onEndEarlyStateChanged((LiveData<ValueState>) object, fieldId);
            case 24 :
                return onShowPrivateChanged((LiveData<Boolean>) object, fieldId);
            case 25 :
                return onRemindersChanged((EditEventRemindersBinding) object, fieldId);
            case 26 :
                return onMeetingsStateChanged((LiveData<ValueState>) object, fieldId);
            case 27 :
                return onLocationStateChanged((LiveData<ValueState>) object, fieldId);
            case 28 :
                return onInviteesChanged((LiveData<List<CalendarEventModel.Attendee>>) object, fieldId);
            case 29 :
                return onDescriptionShortChanged((LiveData<String>) object, fieldId);
        }
        return false;
    }
    // Passes the owner on to both included bindings so their LiveData observers follow the same
    // lifecycle as this binding's own observers.
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        onlineMeetingsSection.setLifecycleOwner(lifecycleOwner);
        remindersLayout.setLifecycleOwner(lifecycleOwner);
    }

    // Variable id 98 is the only one accepted and routes to setEvent; any other id leaves all
    // state unchanged and returns false, telling the caller the variable does not belong to this
    // layout.
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (98 == variableId) {
            setEvent((RedesignedEditEventViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    // Stores the model before setting bit 30 (0x40000000), so the scheduled pass sees the new
    // model and re-registers every LiveData against it. A null model is allowed: each getter call
    // is skipped, null is registered in every slot and the views receive default values.
    @Override
    public void setEvent(@Nullable RedesignedEditEventViewModel Event) {
        this.event = Event;
        synchronized(this) {
            dirtyFlags |= 0x40000000L;
        }
        notifyPropertyChanged(98);
        super.requestRebind();
    }

    // Works in two phases: first, for each set bit, fetch the matching LiveData, register it under
    // its localFieldId and derive plain values; then apply those values to the views under the
    // same masks. Each mask is a field's own bit OR 0xc0000000, so a new model or a full rebind
    // refreshes every field at once.
    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Snapshots and clears the flags under the lock; a change arriving while the pass runs
            // sets a fresh bit and leads to another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // The model is read once into a local so every getter call in this pass targets the same
        // object.
        RedesignedEditEventViewModel viewModel = event;
        boolean inviteesEmpty;
        boolean inviteesNotEmpty;
        boolean notAllDay;
        ValueState eventColorState;
        Boolean inviteesVisible;
        ValueState timeZoneState;
        boolean previewHidden;
        ValueState descriptionState;
        ValueState repeatState;
        Boolean previewVisibility;
        boolean privateChecked;
        ValueState titleState;
        String title;
        ValueState allDayState;
        Boolean showPrivate;
        ValueState meetingsState;
        String descriptionShort;
        boolean allDay;
        List<Attachment> attachments;
        int inviteesInfo;
        boolean endEarly;
        ValueState startEndDateState;
        ValueState locationState;
        int eventColor;
        int eventColorName;
        ValueState calendarNameState;
        String location;
        Boolean availabilityVisibility;
        ValueState remindersState;
        ValueState inviteesState;
        boolean descriptionShortMissing;
        ValueState inviteesInfoState;
        ValueState attachmentsState;
        String allDayContentDescription;
        ValueState endEarlyState;

        // bits 4 and 25 belong to the included bindings, which rebind themselves
        if ((dirtyFlags & 0xfdffffefL) != 0L) {
            // A new all-day value sets 0x1; 0x1 & 0xc0000001 is nonzero, so the LiveData is
            // fetched, re-registered at slot 0 and unboxed. safeUnbox turns a null value into
            // false, so a missing value gives allDay false and notAllDay true.
            if ((dirtyFlags & 0xc0000001L) != 0L) {
                LiveData<Boolean> allDayLive = viewModel != null ? viewModel.getAllDay() : null;
                updateLiveDataRegistration(0, allDayLive);
                allDay = ViewDataBinding.safeUnbox(allDayLive != null ? allDayLive.getValue() : null);
                notAllDay = !allDay;
            } else {
                allDay = false;
                notAllDay = false;
            }
            // A location change alone (flags 0x2) passes only this read block and the location
            // text step; every other field keeps its default and its views are left untouched.
            if ((dirtyFlags & 0xc0000002L) != 0L) {
                LiveData<String> locationLive = viewModel != null ? viewModel.getLocation() : null;
                updateLiveDataRegistration(1, locationLive);
                location = locationLive != null ? locationLive.getValue() : null;
            } else {
                location = null;
            }
            // previewHidden negates the unboxed value, so a null LiveData or a null value counts
            // as hidden, while previewVisibility itself stays a Boolean that may be null.
            if ((dirtyFlags & 0xc0000004L) != 0L) {
                LiveData<Boolean> previewLive = viewModel != null ? viewModel.getVisualSchedulerPreviewVisibility() : null;
                updateLiveDataRegistration(2, previewLive);
                previewVisibility = previewLive != null ? previewLive.getValue() : null;
                previewHidden = !ViewDataBinding.safeUnbox(previewVisibility);
            } else {
                previewVisibility = null;
                previewHidden = false;
            }
            if ((dirtyFlags & 0xc0000008L) != 0L) {
                LiveData<List<Attachment>> attachmentsLive = viewModel != null ? viewModel.getAttachments() : null;
                updateLiveDataRegistration(3, attachmentsLive);
                attachments = attachmentsLive != null ? attachmentsLive.getValue() : null;
            } else {
                attachments = null;
            }
            if ((dirtyFlags & 0xc0000020L) != 0L) {
                LiveData<Boolean> privateLive = viewModel != null ? viewModel.getPrivate() : null;
                updateLiveDataRegistration(5, privateLive);
                privateChecked = ViewDataBinding.safeUnbox(privateLive != null ? privateLive.getValue() : null);
            } else {
                privateChecked = false;
            }
            if ((dirtyFlags & 0xc0000040L) != 0L) {
                LiveData<ValueState> attachmentsStateLive = viewModel != null ? viewModel.getAttachmentsState() : null;
                updateLiveDataRegistration(6, attachmentsStateLive);
                attachmentsState = attachmentsStateLive != null ? attachmentsStateLive.getValue() : null;
            } else {
                attachmentsState = null;
            }
            if ((dirtyFlags & 0xc0000080L) != 0L) {
                LiveData<ValueState> inviteesInfoStateLive = viewModel != null ? viewModel.getInviteesInfoState() : null;
                updateLiveDataRegistration(7, inviteesInfoStateLive);
                inviteesInfoState = inviteesInfoStateLive != null ? inviteesInfoStateLive.getValue() : null;
            } else {
                inviteesInfoState = null;
            }
            if ((dirtyFlags & 0xc0000100L) != 0L) {
                LiveData<ValueState> titleStateLive = viewModel != null ? viewModel.getTitleState() : null;
                updateLiveDataRegistration(8, titleStateLive);
                titleState = titleStateLive != null ? titleStateLive.getValue() : null;
            } else {
                titleState = null;
            }
            // Color and name resource both come from one EventColor; a null LiveData or value
            // gives 0 for both, and those zeros are still passed to the text and tint adapters.
            if ((dirtyFlags & 0xc0000200L) != 0L) {
                LiveData<EventColor> eventColorLive = viewModel != null ? viewModel.getEventColor() : null;
                updateLiveDataRegistration(9, eventColorLive);
                EventColor color = eventColorLive != null ? eventColorLive.getValue() : null;
                if (color != null) {
                    eventColor = color.getColor();
                    eventColorName = color.getNameRes();
                } else {
                    eventColorName = 0;
                    eventColor = 0;
                }
            } else {
                eventColorName = 0;
                eventColor = 0;
            }
            if ((dirtyFlags & 0xc0000400L) != 0L) {
                LiveData<Integer> inviteesInfoLive = viewModel != null ? viewModel.getInviteesInfo() : null;
                updateLiveDataRegistration(10, inviteesInfoLive);
                inviteesInfo = ViewDataBinding.safeUnbox(inviteesInfoLive != null ? inviteesInfoLive.getValue() : null);
            } else {
                inviteesInfo = 0;
            }
            // inviteesVisible is read from the same ValueState that is applied to the invitees
            // row, so one LiveData drives both the row state and the section visibility.
            if ((dirtyFlags & 0xc0000800L) != 0L) {
                LiveData<ValueState> inviteesStateLive = viewModel != null ? viewModel.getInviteesState() : null;
                updateLiveDataRegistration(11, inviteesStateLive);
                inviteesState = inviteesStateLive != null ? inviteesStateLive.getValue() : null;
                inviteesVisible = inviteesState != null ? inviteesState.getVisible() : null;
            } else {
                inviteesState = null;
                inviteesVisible = null;
            }
            if ((dirtyFlags & 0xc0001000L) != 0L) {
                LiveData<Boolean> endEarlyLive = viewModel != null ? viewModel.getEndEarly() : null;
                updateLiveDataRegistration(12, endEarlyLive);
                endEarly = ViewDataBinding.safeUnbox(endEarlyLive != null ? endEarlyLive.getValue() : null);
            } else {
                endEarly = false;
            }
            if ((dirtyFlags & 0xc0002000L) != 0L) {
                LiveData<ValueState> descriptionStateLive = viewModel != null ? viewModel.getDescriptionState() : null;
                updateLiveDataRegistration(13, descriptionStateLive);
                descriptionState = descriptionStateLive != null ? descriptionStateLive.getValue() : null;
            } else {
                descriptionState = null;
            }
            if ((dirtyFlags & 0xc0004000L) != 0L) {
                LiveData<String> titleLive = viewModel != null ? viewModel.getTitle() : null;
                updateLiveDataRegistration(14, titleLive);
                title = titleLive != null ? titleLive.getValue() : null;
            } else {
                title = null;
            }
            if ((dirtyFlags & 0xc0008000L) != 0L) {
                LiveData<ValueState> timeZoneStateLive = viewModel != null ? viewModel.getTimeZoneState() : null;
                updateLiveDataRegistration(15, timeZoneStateLive);
                timeZoneState = timeZoneStateLive != null ? timeZoneStateLive.getValue() : null;
            } else {
                timeZoneState = null;
            }
            if ((dirtyFlags & 0xc0010000L) != 0L) {
                LiveData<ValueState> repeatStateLive = viewModel != null ? viewModel.getRepeatState() : null;
                updateLiveDataRegistration(16, repeatStateLive);
                repeatState = repeatStateLive != null ? repeatStateLive.getValue() : null;
            } else {
                repeatState = null;
            }
            if ((dirtyFlags & 0xc0020000L) != 0L) {
                LiveData<Boolean> availabilityLive = viewModel != null ? viewModel.getAvailabilityVisibility() : null;
                updateLiveDataRegistration(17, availabilityLive);
                availabilityVisibility = availabilityLive != null ? availabilityLive.getValue() : null;
            } else {
                availabilityVisibility = null;
            }
            if ((dirtyFlags & 0xc0040000L) != 0L) {
                LiveData<ValueState> startEndDateStateLive = viewModel != null ? viewModel.getStartEndDateState() : null;
                updateLiveDataRegistration(18, startEndDateStateLive);
                startEndDateState = startEndDateStateLive != null ? startEndDateStateLive.getValue() : null;
            } else {
                startEndDateState = null;
            }
            if ((dirtyFlags & 0xc0080000L) != 0L) {
                LiveData<ValueState> calendarNameStateLive = viewModel != null ? viewModel.getCalendarNameState() : null;
                updateLiveDataRegistration(19, calendarNameStateLive);
                calendarNameState = calendarNameStateLive != null ? calendarNameStateLive.getValue() : null;
            } else {
                calendarNameState = null;
            }
            if ((dirtyFlags & 0xc0100000L) != 0L) {
                LiveData<ValueState> eventColorStateLive = viewModel != null ? viewModel.getEventColorState() : null;
                updateLiveDataRegistration(20, eventColorStateLive);
                eventColorState = eventColorStateLive != null ? eventColorStateLive.getValue() : null;
            } else {
                eventColorState = null;
            }
            if ((dirtyFlags & 0xc0200000L) != 0L) {
                LiveData<ValueState> remindersStateLive = viewModel != null ? viewModel.getRemindersState() : null;
                updateLiveDataRegistration(21, remindersStateLive);
                remindersState = remindersStateLive != null ? remindersStateLive.getValue() : null;
            } else {
                remindersState = null;
            }
            // allDayEnabled reads getEnabled() through safeUnbox, so a null state or a null
            // enabled flag counts as not enabled and produces the disabled content description.
            long allDayStateFlags = dirtyFlags & 0xc0400000L;
            if (allDayStateFlags != 0L) {
                LiveData<ValueState> allDayStateLive = viewModel != null ? viewModel.getAllDayState() : null;
                updateLiveDataRegistration(22, allDayStateLive);
                allDayState = allDayStateLive != null ? allDayStateLive.getValue() : null;
                boolean allDayEnabled = ViewDataBinding.safeUnbox(allDayState != null ? allDayState.getEnabled() : null);
                if (allDayStateFlags != 0L) {
                    dirtyFlags |= allDayEnabled ? 0x200000000L : 0x100000000L;
                }
                // the switch is only described as disabled while all-day editing is off
                if (allDayEnabled) {
                    allDayContentDescription = null;
                } else {
                    allDayContentDescription = this.allDaySwitch.getResources().getString(R.string.disabled);
                }
            } else {
                allDayContentDescription = null;
                allDayState = null;
            }
            if ((dirtyFlags & 0xc0800000L) != 0L) {
                LiveData<ValueState> endEarlyStateLive = viewModel != null ? viewModel.getEndEarlyState() : null;
                updateLiveDataRegistration(23, endEarlyStateLive);
                endEarlyState = endEarlyStateLive != null ? endEarlyStateLive.getValue() : null;
            } else {
                endEarlyState = null;
            }
            if ((dirtyFlags & 0xc1000000L) != 0L) {
                LiveData<Boolean> showPrivateLive = viewModel != null ? viewModel.getShowPrivate() : null;
                updateLiveDataRegistration(24, showPrivateLive);
                showPrivate = showPrivateLive != null ? showPrivateLive.getValue() : null;
            } else {
                showPrivate = null;
            }
            if ((dirtyFlags & 0xc4000000L) != 0L) {
                LiveData<ValueState> meetingsStateLive = viewModel != null ? viewModel.getMeetingsState() : null;
                updateLiveDataRegistration(26, meetingsStateLive);
                meetingsState = meetingsStateLive != null ? meetingsStateLive.getValue() : null;
            } else {
                meetingsState = null;
            }
            if ((dirtyFlags & 0xc8000000L) != 0L) {
                LiveData<ValueState> locationStateLive = viewModel != null ? viewModel.getLocationState() : null;
                updateLiveDataRegistration(27, locationStateLive);
                locationState = locationStateLive != null ? locationStateLive.getValue() : null;
            } else {
                locationState = null;
            }
            // inviteesEmpty is true only for a non-null empty list: an empty list gives
            // inviteesEmpty true and inviteesNotEmpty false, while a null list gives false and
            // true, the same as a list with entries.
            if ((dirtyFlags & 0xd0000000L) != 0L) {
                LiveData<List<CalendarEventModel.Attendee>> inviteesLive = viewModel != null ? viewModel.getInvitees() : null;
                updateLiveDataRegistration(28, inviteesLive);
                List<CalendarEventModel.Attendee> invitees = inviteesLive != null ? inviteesLive.getValue() : null;
                if (invitees != null) {
                    inviteesEmpty = invitees.isEmpty();
                } else {
                    inviteesEmpty = false;
                }
                inviteesNotEmpty = !inviteesEmpty;
            } else {
                inviteesEmpty = false;
                inviteesNotEmpty = false;
            }
            long descriptionShortFlags = dirtyFlags & 0xe0000000L;
            if (descriptionShortFlags != 0L) {
                LiveData<String> descriptionShortLive = viewModel != null ? viewModel.getDescriptionShort() : null;
                updateLiveDataRegistration(29, descriptionShortLive);
                descriptionShort = descriptionShortLive != null ? descriptionShortLive.getValue() : null;
                // descriptionShortMissing records a null value; the local bit 0x400000000 set next
                // records the opposite case, and the emptiness test after this block requires that
                // bit, so isEmpty() runs only on a non-null string.
                descriptionShortMissing = descriptionShort == null;
                if (descriptionShortFlags != 0L) {
                    dirtyFlags |= descriptionShortMissing ? 0x800000000L : 0x400000000L;
                }
            } else {
                descriptionShort = null;
                descriptionShortMissing = false;
            }
        } else {
            // Reached when only bits 4 and 25 are set, or none; every apply step below then fails
            // its mask, so these defaults reach no view and only the included bindings are
            // flushed.
            eventColor = 0;
            allDay = false;
            inviteesInfoState = null;
            descriptionShort = null;
            availabilityVisibility = null;
            inviteesInfo = 0;
            calendarNameState = null;
            eventColorState = null;
            descriptionState = null;
            endEarlyState = null;
            allDayState = null;
            allDayContentDescription = null;
            attachmentsState = null;
            attachments = null;
            eventColorName = 0;
            descriptionShortMissing = false;
            timeZoneState = null;
            startEndDateState = null;
            repeatState = null;
            showPrivate = null;
            notAllDay = false;
            previewHidden = false;
            remindersState = null;
            locationState = null;
            location = null;
            inviteesVisible = null;
            inviteesState = null;
            endEarly = false;
            inviteesEmpty = false;
            inviteesNotEmpty = false;
            title = null;
            meetingsState = null;
            previewVisibility = null;
            privateChecked = false;
            titleState = null;
        }
        // Worked cases: null gives missing true, so the hint flag is true; an empty string sets
        // bit 34 and isEmpty is true, so the flag is true; "abc" leaves both false, so the flag is
        // false.
        boolean descriptionShortEmpty = (dirtyFlags & 0x400000000L) != 0L && descriptionShort != null ? descriptionShort.isEmpty() : false;
        long descriptionFlags = dirtyFlags & 0xe0000000L;
        // the hint shows while there is no short description or it is empty
        boolean showDescriptionHint = descriptionFlags != 0L ? (descriptionShortMissing || descriptionShortEmpty) : false;
        // Each guard in this phase repeats the mask of its read block, so a view is updated
        // exactly when its inputs were recomputed in this pass.
        if ((dirtyFlags & 0xc0000008L) != 0L) {
            EventBindingAdapterKt.bindAttachments(this.attachments, attachments);
        }
        if ((dirtyFlags & 0xc0020000L) != 0L) {
            BindingAdapters.setGoneUnless(this.availabilityRow, availabilityVisibility);
        }
        if ((dirtyFlags & 0xc0000080L) != 0L) {
            ViewStateBindings.applyValueState(this.additionalInfoInviteesRow, inviteesInfoState);
        }
        if ((dirtyFlags & 0xc0000400L) != 0L) {
            BindingAdapters.setTextResource(this.additionalInfoInviteesLabel, inviteesInfo);
        }
        if ((dirtyFlags & 0xc0400000L) != 0L) {
            ViewStateBindings.applyValueState(this.allDayRow, allDayState);
            // The call is guarded by the build SDK level; passing null clears an earlier disabled
            // description once all-day editing becomes enabled.
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.allDaySwitch.setContentDescription(allDayContentDescription);
            }
        }
        if ((dirtyFlags & 0xc0000001L) != 0L) {
            // allDay sets the switch and notAllDay feeds the duration, start and end time views,
            // so all four change together whenever bit 0 is processed.
            CheckBoxBindingAdapter.setChecked(this.allDaySwitch, allDay);
            BindingAdapters.setGoneUnless(this.durationText, notAllDay);
            BindingAdapters.setGoneUnless(this.endTimeText, notAllDay);
            BindingAdapters.setGoneUnless(this.startTimeText, notAllDay);
        }
        if ((dirtyFlags & 0xc0000040L) != 0L) {
            ViewStateBindings.applyValueState(this.attachmentRow, attachmentsState);
            ViewStateBindings.applyValueState(this.attachmentListRow, attachmentsState);
        }
        if ((dirtyFlags & 0xc0080000L) != 0L) {
            ViewStateBindings.applyValueState(this.calendarRow, calendarNameState);
        }
        if ((dirtyFlags & 0xc0000200L) != 0L) {
            BindingAdapters.setTextResource(this.eventColorLabel, eventColorName);
            BindingAdapters.setTintColor(this.eventColorIcon, eventColor);
        }
        if ((dirtyFlags & 0xc0100000L) != 0L) {
            ViewStateBindings.applyValueState(this.eventColorRow, eventColorState);
        }
        // descriptionFlags covers bit 29 plus bits 30 and 31, so the text and the hint visibility
        // are both applied on the same passes.
        if (descriptionFlags != 0L) {
            TextBindingAdapter.setText(this.descriptionText, descriptionShort);
            BindingAdapters.setGoneUnless(this.descriptionHint, showDescriptionHint);
        }
        if ((dirtyFlags & 0xc0002000L) != 0L) {
            ViewStateBindings.applyValueState(this.descriptionRow, descriptionState);
        }
        if ((dirtyFlags & 0xc0800000L) != 0L) {
            ViewStateBindings.applyValueState(this.endEarlyRow, endEarlyState);
        }
        if ((dirtyFlags & 0xc0001000L) != 0L) {
            CheckBoxBindingAdapter.setChecked(this.endEarlySwitch, endEarly);
        }
        if ((dirtyFlags & 0xd0000000L) != 0L) {
            // The empty label and the hint take inviteesEmpty while the list text takes its
            // negation, so for a null or non-empty list the label and hint receive false.
            BindingAdapters.setGoneUnless(this.noInviteesLabel, inviteesEmpty);
            BindingAdapters.setGoneUnless(this.inviteesText, inviteesNotEmpty);
            BindingAdapters.setGoneUnless(this.inviteesHint, inviteesEmpty);
        }
        if ((dirtyFlags & 0xc0000800L) != 0L) {
            ViewStateBindings.applyValueState(this.inviteesRow, inviteesState);
            BindingAdapters.setGoneUnless(this.inviteesSection, inviteesVisible);
        }
        if ((dirtyFlags & 0xc0000002L) != 0L) {
            TextBindingAdapter.setText(this.locationInput, location);
        }
        // Only the full-rebind bit attaches the watchers; setEvent sets bit 30, not 31, so
        // swapping the model keeps the same watchers, which read the current model each time they
        // fire.
        if ((dirtyFlags & 0x80000000L) != 0L) {
            TextBindingAdapter.setTextWatcher(this.locationInput, null, null, locationTextWatcher, null);
            TextBindingAdapter.setTextWatcher(this.titleInput, null, titleEditableWatcher, null, null);
        }
        if ((dirtyFlags & 0xc8000000L) != 0L) {
            ViewStateBindings.applyValueState(this.locationRow, locationState);
        }
        if ((dirtyFlags & 0xc0200000L) != 0L) {
            ViewStateBindings.applyValueState(this.remindersRow, remindersState);
        }
        if ((dirtyFlags & 0xc1000000L) != 0L) {
            BindingAdapters.setGoneUnless(this.privateRow, showPrivate);
        }
        if ((dirtyFlags & 0xc0000020L) != 0L) {
            CheckBoxBindingAdapter.setChecked(this.privateSwitch, privateChecked);
        }
        if ((dirtyFlags & 0xc0010000L) != 0L) {
            ViewStateBindings.applyValueState(this.repeatRow, repeatState);
        }
        if ((dirtyFlags & 0xc0040000L) != 0L) {
            ViewStateBindings.applyValueState(this.startEndRow, startEndDateState);
        }
        if ((dirtyFlags & 0xc0008000L) != 0L) {
            ViewStateBindings.applyValueState(this.timeZoneRow, timeZoneState);
        }
        if ((dirtyFlags & 0xc0000100L) != 0L) {
            // The title input's state and its text use separate bits, 0x100 and 0x4000, so a text
            // change does not reapply the state and a state change does not reset the text.
            ViewStateBindings.applyValueState(this.titleInput, titleState);
        }
        if ((dirtyFlags & 0xc0004000L) != 0L) {
            TextBindingAdapter.setText(this.titleInput, title);
        }
        if ((dirtyFlags & 0xc0000004L) != 0L) {
            // The spacer takes the negated flag and the switcher the raw Boolean, so the two
            // always receive opposite inputs unless the value is null.
            BindingAdapters.setGoneUnless(this.spacer, previewHidden);
            BindingAdapters.setGoneUnless(this.visualSchedulerPreviewSwitcher, previewVisibility);
        }
        if ((dirtyFlags & 0xc4000000L) != 0L) {
            ViewStateBindings.applyValueState(this.onlineMeetingsRow, meetingsState);
        }
        if ((dirtyFlags & 0xc0000000L) != 0L) {
            // The reminders include receives the model only when bit 30 or bit 31 is set, that is
            // on a new model or a full rebind.
            this.remindersLayout.setViewmodel(viewModel);
        }
        // Both included bindings are flushed on every pass, even when none of this binding's masks
        // matched, so their own pending changes are applied here.
        ViewDataBinding.executeBindingsOn(this.onlineMeetingsSection);
        ViewDataBinding.executeBindingsOn(this.remindersLayout);
    }
    // Listener Stub Implementations
    @Override
    public final void onTextChanged(int sourceId, CharSequence callbackArg_0, int callbackArg_1, int callbackArg_2, int callbackArg_3) {
        // Forwards only the new text; sourceId and the three int arguments are ignored, and with
        // no model set the edit is dropped.
        RedesignedEditEventViewModel viewModel = event;
        if (viewModel != null) {
                viewModel.setLocationText(callbackArg_0);
        }
    }
    @Override
    public final void onEditableChanged(int sourceId, Editable callbackArg_0) {
        // Hands the Editable object as received to setTitleText; with no model set, the change is
        // dropped.
        RedesignedEditEventViewModel viewModel = event;
        if (viewModel != null) {
                viewModel.setTitleText(callbackArg_0);
        }
    }
}
