/*
 * Concrete data binding for the reminder settings screen: it maps the inflated views, including
 * two included layouts, into the FragmentEditRemindersBinding fields and pushes a
 * RemindersViewModel into them. Each observable the view model exposes, and each included binding,
 * has a bit in mDirtyFlags; setters and change callbacks set bits and request a rebind, and
 * executeBindings later reads and clears the bits and refreshes only the views those bits affect.
 * Included bindings are invalidated, given the lifecycle owner and executed together with this
 * one.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.u0_2;

import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable;
import app.mvvm.BindingAdapters;
import radiogroup.RadioGroupAdapters;
import calendar.reminders.RemindersViewModel;

public class ReminderSettingsBinding extends FragmentEditRemindersBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts includes;
  @Nullable
  public static final SparseIntArray viewsWithIds;
  @NonNull2
  public final ConstraintLayout mboundView0;
  public long mDirtyFlags = -1L;


  static {
    // Eight binding slots: slot 1, the ConstraintLayout, holds the two included layouts in slots 4
    // and 5, while the ids listed below fill slots 3, 6 and 7.
    includes = new ViewDataBinding.IncludedLayouts(8);
    includes.setIncludes(1, new String[]{"custom_reminder_layout", "reminder_type_radio_group"},
        new int[]{4, 5},
        new int[]{R.layout.custom_reminder_layout, R.layout.reminder_type_radio_group});
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.add_custom_reminder_button, 3);
    viewsWithIds.put(com.ws1.wha.R.id.divider, 6);
    viewsWithIds.put(R.id.custom_reminder_barrier, 7);
  }


  public ReminderSettingsBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull2 View root) {
    // mapBindings walks root and returns the eight-slot array that the other constructor unpacks
    // by index.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
  }

  public ReminderSettingsBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 5 is the local field count, matching onFieldChange cases 0 to 4; slots 0, 1 and 2 are the
    // scroll view, the inner ConstraintLayout and the radio group.
    super(bindingComponent, root, 5
        , (View) bindings[3]
        , (CustomReminderBindingBase) bindings[4]
        , (Barrier) bindings[7]
        , (View) bindings[6]
        , (ScrollView) bindings[0]
        , (RadioGroup) bindings[2]
        , (ReminderTypeRadioGroupBinding) bindings[5]
    );
    
    setContainedBinding(customReminder);
    editRemindersScrollView.setTag(null);
    mboundView0 = (ConstraintLayout) bindings[1];
    mboundView0.setTag(null);
    reminderTimeOptionsRadioGroup.setTag(null);
    setContainedBinding(typeRadioGroupLayout);
    setRootTag(root);
    // invalidateAll runs last so every field above is set before the first rebind is requested.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x40 is part of every mask tested in executeBindings, so setting it alone makes the next
      // pass refresh all views; it also replaces the initial value of -1.
      mDirtyFlags = 64L;
    }
    customReminder.invalidateAll();
    typeRadioGroupLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Pending work here or in either included binding counts, so callers see the included
      // layouts as part of this one.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (customReminder.hasPendingBindings()) {
      return true;
    }
    if (typeRadioGroupLayout.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // 98 is the variable id for the reminder view model; any other id leaves state untouched and
    // returns false.
    if (98 == variableId) {
      setReminder((RemindersViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setReminder(@Nullable RemindersViewModel Reminder) {
    this.mReminder = Reminder;
    synchronized (this) {
      // 0x20 marks the view model itself as changed, and every view-model mask in executeBindings
      // includes it.
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(98);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot an observed object was registered under (executeBindings registers
    // slots 1, 2 and 4); each case only sets its own dirty bit, and only when fieldId is 0.
    switch (localFieldId) {
      case 0 :
        return onChangeTypeRadioGroup((ReminderTypeRadioGroupBinding) object, fieldId);
      case 1 :
        return onChangeCustomReminderAdded((u0_2<Boolean>) object, fieldId);
      case 2 :
        return onChangeCustomReminderChecked((u0_2<Boolean>) object, fieldId);
      case 3 :
        return onChangeCustomReminder((CustomReminderBindingBase) object, fieldId);
      case 4 :
        return onChangeSelectedReminderTimeIndex((u0_2<Integer>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeTypeRadioGroup(ReminderTypeRadioGroupBinding TypeRadioGroup, int fieldId) {
    if (fieldId == 0) {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
    }
    return false;
  }
  private boolean onChangeCustomReminderAdded(u0_2<Boolean> CustomReminderAdded, int fieldId) {
    if (fieldId == 0) {
        synchronized(this) {
          mDirtyFlags |= 0x2L;
        }
        return true;
    }
    return false;
  }
  private boolean onChangeCustomReminderChecked(u0_2<Boolean> CustomReminderChecked, int fieldId) {
    if (fieldId == 0) {
        synchronized(this) {
          mDirtyFlags |= 0x4L;
        }
        return true;
    }
    return false;
  }
  public final boolean onChangeCustomReminder(CustomReminderBindingBase CustomReminder, int fieldId) {
    if (fieldId == 0) {
        synchronized(this) {
          mDirtyFlags |= 0x8L;
        }
        return true;
    }
    return false;
  }
  public final boolean onChangeSelectedReminderTimeIndex(u0_2<Integer> SelectedReminderTimeIndex, int fieldId) {
    if (fieldId == 0) {
        synchronized(this) {
          mDirtyFlags |= 0x10L;
        }
        return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    customReminder.setLifecycleOwner(lifecycleOwner);
    typeRadioGroupLayout.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      // Flags are copied and cleared under the lock, so a change arriving during this pass sets
      // bits for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    RemindersViewModel viewModel = mReminder;
    Integer selectedReminderTimeIndexValue = null;
    int checkedIndex = 0;
    boolean showAddButton;
    boolean customReminderCheckedValue;

    // 0x76 covers invalidate-all, view model, customReminderAdded, customReminderChecked and
    // selectedReminderTimeIndex, the inputs of the add button and the radio group.
    if ((dirtyFlags & 0x76L) != 0) {
        if ((dirtyFlags & 0x62L) != 0) {
            u0_2<Boolean> customReminderAdded;
            if (viewModel != null) {
                customReminderAdded = viewModel.getCustomReminderAdded();
            } else {
                customReminderAdded = null;
            }
            // Registering under slot 1 sends later changes of this object to onFieldChange case 1.
            updateLiveDataRegistration(1, customReminderAdded);
            // read !viewmodel.customReminderAdded.getValue()
            showAddButton = !safeUnbox(customReminderAdded != null ? customReminderAdded.getValue() : null);
        } else {
            showAddButton = false;
        }
        long checkedFlags = dirtyFlags & 0x74L;
        if (checkedFlags != 0) {
            u0_2<Boolean> customReminderChecked;
            if (viewModel != null) {
                customReminderChecked = viewModel.getCustomReminderChecked();
            } else {
                customReminderChecked = null;
            }
            updateLiveDataRegistration(2, customReminderChecked);
            // A null view model or null value unboxes to false, so the radio group then takes the
            // selected-index path.
            customReminderCheckedValue = safeUnbox(customReminderChecked != null ? customReminderChecked.getValue() : null);
            // the selected index (flag 0x80) is only read when no custom reminder is checked
            if (checkedFlags != 0) {
                if (customReminderCheckedValue) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
        } else {
            customReminderCheckedValue = false;
        }
    } else {
        customReminderCheckedValue = false;
        showAddButton = false;
    }

    long selectedFlags = dirtyFlags & 0x80L;
    boolean hasSelectedIndex;
    if (selectedFlags != 0) {
        u0_2<Integer> selectedReminderTimeIndex;
        if (viewModel != null) {
            selectedReminderTimeIndex = viewModel.getSelectedReminderTimeIndex();
        } else {
            selectedReminderTimeIndex = null;
        }
        updateLiveDataRegistration(4, selectedReminderTimeIndex);
        // A null holder or null value leaves selectedReminderTimeIndexValue null, which later maps
        // to -1.
        if (selectedReminderTimeIndex != null) {
            selectedReminderTimeIndexValue = selectedReminderTimeIndex.getValue();
        }
        hasSelectedIndex = selectedReminderTimeIndexValue != null;
        if (selectedFlags != 0) {
            if (hasSelectedIndex) {
                // 0x400 marks a present index and enables the plus-one read below.
                dirtyFlags |= 0x400L;
            } else {
                dirtyFlags |= 0x200L;
            }
        }
    } else {
        hasSelectedIndex = false;
    }

    // read viewmodel.selectedReminderTimeIndex.getValue() == null ? -1 : viewmodel.selectedReminderTimeIndex.getValue() + 1
    int selectedIndex = (dirtyFlags & 0x400L) != 0 ? safeUnbox(selectedReminderTimeIndexValue) + 1 : 0;
    // Example: a stored index of 2 gives 3, a null index gives -1, and when the index was not read
    // because a custom reminder is checked the value is 0.
    if ((dirtyFlags & 0x80L) != 0) {
        if (!hasSelectedIndex) {
            selectedIndex = -1;
        }
    } else {
        selectedIndex = 0;
    }

    long radioGroupFlags = dirtyFlags & 0x74L;
    // The radio group is rebound only under the same mask that read customReminderChecked, so
    // checkedIndex is never used when it was not computed.
    if (radioGroupFlags != 0) {
        // read viewmodel.customReminderChecked.getValue() ? -1 : selected index
        checkedIndex = customReminderCheckedValue ? -1 : selectedIndex;
    }
    if ((dirtyFlags & 0x62L) != 0) {
        // Passes the negated added flag, so with a null view model showAddButton is true.
        BindingAdapters.setGoneUnless(this.addCustomReminderButton, showAddButton);
    }
    if ((dirtyFlags & 0x60L) != 0) {
        // The included custom reminder layout shares this view model, passed only when the view
        // model changed or everything was invalidated.
        customReminder.setViewModel(viewModel);
    }
    if (radioGroupFlags != 0) {
        RadioGroupAdapters.setCheckedIndex(this.reminderTimeOptionsRadioGroup, checkedIndex);
    }
    // Included bindings run after this one's views are set, so their pending changes flush in the
    // same pass.
    executeBindingsOn(customReminder);
    executeBindingsOn(typeRadioGroupLayout);
  }
  /* flag mapping
        flag 0 (0x1L): typeRadioGroupLayout
        flag 1 (0x2L): viewmodel.customReminderAdded
        flag 2 (0x4L): viewmodel.customReminderChecked
        flag 3 (0x8L): customReminder
        flag 4 (0x10L): viewmodel.selectedReminderTimeIndex
        flag 5 (0x20L): viewmodel
        flag 6 (0x40L): null
    flag mapping end*/
}
