/*
 * Computes display flags for the event reminders section from a RedesignedEditEventViewModel held
 * in the event field. setEvent and changes in the two observed values set low bits in dirtyFlags
 * and request a rebind. executeBindings then snapshots and clears those bits, reads the reminder
 * list and the maximum reminder count, and derives three booleans for addText, notificationsLayout
 * and singleNotificationLayout. Bits 0x10 and above are set only inside executeBindings and carry
 * intermediate results through a single pass.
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

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.calendar.CalendarEventModel;
import com.jalvidor.calendar.event.redesignedevent.RedesignedEditEventViewModel;
import com.jalvidor.email.R;

import app.mvvm.BindingAdapters;

import v.n0_2;
import v.p0_2;

import java.util.List;

public class EventRedesignBinding extends GeneratedBinding {

    @p0_2
    public static final ViewDataBinding.IncludedLayouts includes = null;

    @p0_2
    public static final SparseIntArray viewsWithIds;

    static {
        // Maps the two views found by ID to slots 4 and 5 of the six-element bindings array filled
        // by mapBindings.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.event_notification_text_view, 4);
        viewsWithIds.put(R.id.event_notification_remove, 5);
    }

    /**
     * Bit meanings: 0x1 the max-reminders value changed, 0x2 the reminder list changed, 0x4 a new
     * view model was set, 0x8 full invalidation. The value starts at -1, and the constructor's
     * invalidateAll then replaces it with 0x8.
     */
    public long dirtyFlags = -1;

    public EventRedesignBinding(@p0_2 DataBindingComponent bindingComponent, @n0_2 View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }

    public EventRedesignBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 matches the two local field ids, 0 and 1, that this class registers and handles.
        // Each array slot is cast to the type expected at its position.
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
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // This assigns instead of ORing, so any pending bits are replaced by 0x8, which
                // still passes every 0xf check in executeBindings.
                dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @p0_2 Object variable)  {
        boolean variableSet = true;
        // Only id 98 is handled and forwarded to setEvent; any other id returns false.
        if (98 == variableId) {
            setEvent((RedesignedEditEventViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEvent(@p0_2 RedesignedEditEventViewModel Viewmodel) {
        this.event = Viewmodel;
        synchronized(this) {
            // Bit 0x4 alone makes executeBindings recompute everything, because every later check
            // depends on bits set only after the first 0xf test passes.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(98);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Index 0 is the max-reminders value and index 1 is the reminder list, the same indexes
        // passed to updateLiveDataRegistration in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onViewModelMaxRemindersChanged((u0_2<Integer>) object, fieldId);
            case 1 :
                return onViewModelRemindersChanged((u0_2<List<CalendarEventModel.ReminderEntry>>) object, fieldId);
        }
        return false;
    }
    public final boolean onViewModelMaxRemindersChanged(u0_2<Integer> ViewmodelCalendarMaxReminders, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 marks the binding dirty; any other change is ignored and returns
            // false.
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onViewModelRemindersChanged(u0_2<List<CalendarEventModel.ReminderEntry>> ViewmodelReminders, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Bits are read and cleared under the lock, so changes that arrive during this pass
            // set fresh bits for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        RedesignedEditEventViewModel viewmodel = this.event;
        long changedFlags = dirtyFlags & 0xfL;
        boolean addTextVisible = false;
        u0_2<List<CalendarEventModel.ReminderEntry>> viewmodelReminders;
        List<CalendarEventModel.ReminderEntry> viewmodelRemindersGetValue;
        boolean viewmodelRemindersIsEmpty;
        boolean remindersNotEmpty;
        if (changedFlags != 0) {
            // read viewmodel.reminders
            if (viewmodel != null) {
                viewmodelReminders = viewmodel.getRemindersLive();
            } else {
                viewmodelReminders = null;
            }
            updateLiveDataRegistration(1, viewmodelReminders);

            if (viewmodelReminders != null) {
                viewmodelRemindersGetValue = viewmodelReminders.getValue();
            } else {
                viewmodelRemindersGetValue = null;
            }

            if (viewmodelRemindersGetValue != null) {
                viewmodelRemindersIsEmpty = viewmodelRemindersGetValue.isEmpty();
            } else {
                // A null list, which includes the case of a null view model, counts as not empty
                // here and so takes the non-empty path below.
                viewmodelRemindersIsEmpty = false;
            }
            if (changedFlags != 0) {
                if (viewmodelRemindersIsEmpty) {
                    // 0x20 records an empty list for this pass and 0x10 a non-empty one.
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }

            remindersNotEmpty = !viewmodelRemindersIsEmpty;
            if ((dirtyFlags & 0xfL) != 0) {
                // A non-empty list sets 0x80 and 0x200, and an empty list sets 0x40 and 0x100;
                // together with 0x10, these bits decide which later steps run.
                dirtyFlags |= !viewmodelRemindersIsEmpty ? 0x280L : 0x140L;
            }
        } else {
            viewmodelReminders = null;
            viewmodelRemindersGetValue = null;
            remindersNotEmpty = false;
            viewmodelRemindersIsEmpty = false;
        }
        int viewmodelCalendarMaxRemindersInt;
        boolean multipleRemindersAllowed;
        boolean singleNotificationLayoutVisible;
        // 0x290 is set only on the non-empty path, so for an empty list the maximum is not read
        // and updateLiveDataRegistration(0, ...) is not called.
        if ((dirtyFlags & 0x290L) != 0) {
            // read viewmodel.calendarMaxReminders
            u0_2<Integer> viewmodelCalendarMaxRemindersLiveData;
            if (viewmodel != null) {
                viewmodelCalendarMaxRemindersLiveData = viewmodel.getCalendarAllowedLive();
            } else {
                viewmodelCalendarMaxRemindersLiveData = null;
            }
            updateLiveDataRegistration(0, viewmodelCalendarMaxRemindersLiveData);

            // safeUnbox yields 0 for a null value, so with a null view model the maximum is 0 and
            // all three booleans end up false.
            viewmodelCalendarMaxRemindersInt = ViewDataBinding.safeUnbox(
                    viewmodelCalendarMaxRemindersLiveData != null ? viewmodelCalendarMaxRemindersLiveData.getValue() : null);
            if ((dirtyFlags & 0x90L) != 0) {
                multipleRemindersAllowed = viewmodelCalendarMaxRemindersInt > 1;
                if ((dirtyFlags & 0x10L) != 0) {
                    if (multipleRemindersAllowed) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }
            } else {
                multipleRemindersAllowed = false;
            }
            // Example: one reminder with a maximum of 1 sets 0x200 and 0x400, so this is true
            // while multipleRemindersAllowed is false.
            singleNotificationLayoutVisible = (dirtyFlags & 0x200L) != 0 && viewmodelCalendarMaxRemindersInt == 1;
        } else {
            viewmodelCalendarMaxRemindersInt = 0;
            multipleRemindersAllowed = false;
            singleNotificationLayoutVisible = false;
        }
        long bindingFlags = 0xfL & dirtyFlags;
        boolean notificationsLayoutVisible;
        if (bindingFlags != 0) {
            // Both layouts need a non-empty list, and notificationsLayout also needs a maximum
            // above 1.
            notificationsLayoutVisible = remindersNotEmpty ? multipleRemindersAllowed : false;
            if (!remindersNotEmpty) {
                singleNotificationLayoutVisible = false;
            }
        } else {
            notificationsLayoutVisible = false;
            singleNotificationLayoutVisible = false;
        }
        boolean belowMaxReminders;
        if ((dirtyFlags & 0x800L) != 0) {
            // read viewmodel.reminders.getValue().size() < viewmodel.calendarMaxReminders.getValue()
            if (viewmodel != null) {
                viewmodelReminders = viewmodel.getRemindersLive();
            }
            updateLiveDataRegistration(1, viewmodelReminders);
            if (viewmodelReminders != null) {
                viewmodelRemindersGetValue = viewmodelReminders.getValue();
            }
            // Example: 2 reminders with a maximum of 5 gives 2 < 5, so belowMaxReminders is true;
            // with 5 reminders it is false.
            if ((viewmodelRemindersGetValue != null ? viewmodelRemindersGetValue.size() : 0) < viewmodelCalendarMaxRemindersInt) {
                belowMaxReminders = true;
            } else {
                belowMaxReminders = false;
            }
        } else {
            belowMaxReminders = false;
        }
        // The value is reset unless the list was non-empty and more than one reminder is allowed,
        // which is the only case that sets 0x800.
        if ((dirtyFlags & 0x10L) == 0 || !multipleRemindersAllowed) {
            belowMaxReminders = false;
        }
        if (bindingFlags != 0) {
            // An empty list always sets addTextVisible to true; otherwise it follows
            // belowMaxReminders.
            addTextVisible = !viewmodelRemindersIsEmpty ? belowMaxReminders : true;
        }
        if (bindingFlags != 0) {
            // Views are updated only when a low bit was dirty, and each boolean is passed to
            // BindingAdapters.setGoneUnless.
            BindingAdapters.setGoneUnless(this.addText, addTextVisible);
            BindingAdapters.setGoneUnless(this.notificationsLayout, notificationsLayoutVisible);
            BindingAdapters.setGoneUnless(this.singleNotificationLayout, singleNotificationLayoutVisible);
        }
    }
    }
