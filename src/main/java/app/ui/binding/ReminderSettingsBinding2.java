/*
 * Binds the reminders section of an event editor to a RedesignedEditEventViewModel. It watches two
 * observable values from that model, the reminder list and an allowed reminder count, and uses
 * them to show or hide three views. setEvent and onFieldChange record what changed as bits in
 * mDirtyFlags and request a rebind. executeBindings later takes a snapshot of those bits, clears
 * them, recomputes visibility and applies it through BindingAdapters.setGoneUnless. Every read and
 * write of mDirtyFlags is synchronized on this.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.u0_2;

import app.mvvm.BindingAdapters;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.calendar.CalendarEventModel;
import com.jalvidor.calendar.event.redesignedevent.RedesignedEditEventViewModel;

import java.util.List;

import v.n0_2;
import v.p0_2;

public class  ReminderSettingsBinding2 extends EditEventRemindersBinding {
    
    @p0_2
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the two children located by id to binding slots 4 and 5. mapBindings fills slots 0 to 3
     * from the layout.
     */
    @p0_2
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(com.jalvidor.email.R.id.event_notification_text_view, 4);
        sViewsWithIds.put(com.jalvidor.email.R.id.event_notification_remove, 5);
    }
    // dirty flag
    public long mDirtyFlags = -1L;

    public ReminderSettingsBinding2(@p0_2 DataBindingComponent bindingComponent, @n0_2 View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public ReminderSettingsBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed fields: slot 0 holds the allowed count and slot 1 the
        // reminder list, matching onFieldChange.
        super(bindingComponent, root, 2
            , (AWTextView) bindings[3]
            , (ImageButton) bindings[5]
            , (AWTextView) bindings[4]
            , (LinearLayout) bindings[1]
            , (ConstraintLayout) bindings[0]
            , (ConstraintLayout) bindings[2]
            );
        this.addText.setTag(null);
        this.notificationsLayout.setTag(null);
        this.remindersContainer.setTag(null);
        this.singleNotificationLayout.setTag(null);
        // Stores this binding on the root view. invalidateAll then schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 means full invalidation. It is assigned rather than ORed, but every
                // first-stage check in executeBindings masks with 0xf, so this single bit is
                // enough to recompute everything.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @p0_2 Object variable)  {
        boolean variableSet = true;
        // 98 is the same variable id that setEvent passes to notifyPropertyChanged. Any other id
        // returns false, and an object of the wrong type throws ClassCastException.
        if (98 == variableId) {
            setEvent((com.jalvidor.calendar.event.redesignedevent.RedesignedEditEventViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEvent(@p0_2 com.jalvidor.calendar.event.redesignedevent.RedesignedEditEventViewModel event) {
        // Bit 0x4 marks an event change, and requestRebind schedules executeBindings.
        this.mEvent = event;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(98);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field ids match the slots passed to updateLiveDataRegistration.
                return onChangeMaxReminders((u0_2<Integer>) object, fieldId);
            case 1 :
                return onChangeReminders((u0_2<List<CalendarEventModel.ReminderEntry>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMaxReminders(u0_2<Integer> MaxReminders, int fieldId) {
        // fieldId 0 means the whole value changed. Only then is the bit set and true returned,
        // which triggers a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeReminders(u0_2<List<CalendarEventModel.ReminderEntry>> Reminders, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Zeroing the flags under the lock means changes that arrive during binding set fresh bits
        // and cause another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        RedesignedEditEventViewModel event = mEvent;
        // The low four bits are the external causes. Bits from 0x10 upward exist only in this
        // local copy and record which derived branches apply.
        long eventDirtyFlags = dirtyFlags & 0xfL;
        boolean addTextVisible = false;
        u0_2<List<CalendarEventModel.ReminderEntry>> remindersLiveData;
        List<CalendarEventModel.ReminderEntry> valueOfRemindersReminders;
        boolean valueOfRemindersRemindersIsEmpty;
        boolean remindersNotEmpty;

        if (eventDirtyFlags != 0L) {
            if (event != null) {
                // read event.remindersLive
                remindersLiveData = event.getRemindersLive();
            } else {
                remindersLiveData = null;
            }
            // Re-registering slot 1 each time moves observation to the current event's reminder
            // list, or clears it when event is null.
            updateLiveDataRegistration(1, remindersLiveData);

            if (remindersLiveData != null) {
                // read event.reminders.getValue()
                valueOfRemindersReminders = remindersLiveData.getValue();
            } else {
                valueOfRemindersReminders = null;
            }

            if (valueOfRemindersReminders != null) {
                // read event.reminders.getValue().isEmpty()
                valueOfRemindersRemindersIsEmpty = valueOfRemindersReminders.isEmpty();
            } else {
                // A null list counts as not empty here, so it takes the non-empty branch; its size
                // later counts as 0.
                valueOfRemindersRemindersIsEmpty = false;
            }
            if (eventDirtyFlags != 0L) {
                if (valueOfRemindersRemindersIsEmpty) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }

            // read !reminders.isEmpty()
            remindersNotEmpty = !valueOfRemindersRemindersIsEmpty;
            if ((dirtyFlags & 0xfL) != 0L) {
                // A non-empty list adds 0x200 and 0x80, which bring in the allowed-count read
                // below. An empty list adds 0x100 and 0x40, which skip that read, so slot 0 is not
                // re-registered.
                dirtyFlags |= remindersNotEmpty ? 0x280L : 0x140L;
            }
        } else {
            remindersLiveData = null;
            valueOfRemindersReminders = null;
            remindersNotEmpty = false;
            valueOfRemindersRemindersIsEmpty = false;
        }

        int valueOfMaxReminders;
        boolean gtValueOfMaxReminders1;
        boolean maxRemindersIsEqualTo1;
        if ((dirtyFlags & 0x290L) != 0L) {
            u0_2<Integer> maxRemindersLiveData;
            if (event != null) {
                maxRemindersLiveData = event.getCalendarAllowedLive();
            } else {
                maxRemindersLiveData = null;
            }
            updateLiveDataRegistration(0, maxRemindersLiveData);

            // read safeUnbox(maxReminders)
            valueOfMaxReminders = ViewDataBinding.safeUnbox(maxRemindersLiveData != null ? maxRemindersLiveData.getValue() : null);
            // safeUnbox turned a null count into 0, so both the greater-than-1 and equal-to-1
            // tests come out false.
            if ((dirtyFlags & 0x90L) != 0L) {
                // read safeUnbox(maxReminders) > 1
                gtValueOfMaxReminders1 = valueOfMaxReminders > 1;
                // Example: with an allowed count of 5, 0x800 is set and the add check runs. With a
                // count of 1, 0x400 is set instead.
                if ((dirtyFlags & 0x10L) != 0L) {
                    if (gtValueOfMaxReminders1) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }
            } else {
                gtValueOfMaxReminders1 = false;
            }
            // read safeUnbox(maxReminders) == 1
            maxRemindersIsEqualTo1 = (dirtyFlags & 0x200L) != 0L && valueOfMaxReminders == 1;
        } else {
            valueOfMaxReminders = 0;
            gtValueOfMaxReminders1 = false;
            maxRemindersIsEqualTo1 = false;
        }

        long bindingDirtyFlags = 0xfL & dirtyFlags;
        boolean notificationsVisible;
        if (bindingDirtyFlags != 0L) {
            // notificationsLayout shows only for a non-empty list with a count above 1.
            // singleNotificationLayout needs a non-empty list and a count of exactly 1.
            notificationsVisible = remindersNotEmpty ? gtValueOfMaxReminders1 : false;
            if (!remindersNotEmpty) {
                maxRemindersIsEqualTo1 = false;
            }
        } else {
            notificationsVisible = false;
            maxRemindersIsEqualTo1 = false;
        }

        boolean canAddReminder;
        // Example: 3 reminders with a count of 5 gives true; 5 reminders with a count of 5 gives
        // false.
        if ((dirtyFlags & 0x800L) != 0L) {
            if (event != null) {
                // read event.remindersLive
                remindersLiveData = event.getRemindersLive();
            }
            updateLiveDataRegistration(1, remindersLiveData);

            if (remindersLiveData != null) {
                valueOfRemindersReminders = remindersLiveData.getValue();
            }

            // read reminders.size() < safeUnbox(maxReminders)
            canAddReminder = (valueOfRemindersReminders != null ? valueOfRemindersReminders.size() : 0) < valueOfMaxReminders;
        } else {
            canAddReminder = false;
        }
        if ((dirtyFlags & 0x10L) == 0L || !gtValueOfMaxReminders1) {
            canAddReminder = false;
        }

        // An empty list always shows addText; otherwise addText follows canAddReminder.
        if (bindingDirtyFlags != 0L) {
            // read reminders.isEmpty() ? true : canAddReminder
            addTextVisible = !valueOfRemindersRemindersIsEmpty ? canAddReminder : true;
        }

        if (bindingDirtyFlags != 0L) {
            BindingAdapters.setGoneUnless(addText, addTextVisible);
            BindingAdapters.setGoneUnless(notificationsLayout, notificationsVisible);
            BindingAdapters.setGoneUnless(singleNotificationLayout, maxRemindersIsEqualTo1);
        }
    }
}
