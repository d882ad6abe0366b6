/*
 * Data binding that shows and checks a custom reminder row from a RemindersViewModel, driving the
 * visibility of the label, edit button and radio button plus the radio button's checked state. It
 * observes two Boolean holders from the view model, getTimeSelectedData and
 * getCustomReminderChecked, through updateLiveDataRegistration. Changes are recorded as bits in
 * mDirtyFlags under the object's lock, then requestRebind schedules executeBindings, which takes
 * and clears the bits and applies only the updates they call for. setViewModel and setVariable
 * bring the view model in, and onFieldChange maps notifications for local fields 0 and 1 to their
 * dirty bits.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.ui.widget.AWTextView;
import com.google.android.material.radiobutton.MaterialRadioButton;

import bindingadapters.CheckedBindingAdapters;
import calendar.reminders.RemindersViewModel;
import widgetadapters.ViewBindingAdapters;

public class CustomReminderBinding4 extends CustomReminderBindingBase {

    /**
     * Both this and sViewsWithIds are null, so mapBindings gets no included layouts and no id map
     * and finds the four views through their binding tags.
     */
    @annotation2.Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @annotation2.Nullable
    public static final SparseIntArray sViewsWithIds = null;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x8 before
     * any binding pass.
     */
    public long mDirtyFlags = -1L;
    // views
    @annotation2.NonNull2
    public final ConstraintLayout mboundView0;

    public CustomReminderBinding4(@annotation2.Nullable DataBindingComponent bindingComponent, @annotation2.NonNull2 View root) {
        // mapBindings fills 4 slots: index 0 is the ConstraintLayout root and 1 to 3 are the
        // label, edit button and radio button handed to the base class.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public CustomReminderBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed local fields, matching registration slots 0 and 1 used in
        // executeBindings and onFieldChange.
        super(bindingComponent, root, 2
            , (AWTextView) bindings[1]
            , (AWTextView) bindings[2]
            , (MaterialRadioButton) bindings[3]
            );
        // The views' tags are cleared once they are captured, and setRootTag then tags the root
        // with this binding.
        this.customReminderLabel.setTag(null);
        this.editCustomReminderButton.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.selectedCustomReminderRadioButton.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings applies every value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-refresh bit; it lies inside both the 0xf and 0xe masks in
                // executeBindings, so every update path runs.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the refresh bit, means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @annotation2.Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 98 is accepted; any other id returns false so the caller knows the
        // variable does not belong to this binding.
        if (98 == variableId) {
            setViewModel((RemindersViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@annotation2.Nullable RemindersViewModel Viewmodel) {
        this.mViewModel = Viewmodel;
        synchronized(this) {
            // 0x4 marks the view model as changed and falls inside both masks, so the next pass
            // re-reads the view model's values and resets the visibilities.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(98);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the holder registered from getCustomReminderChecked and field 1
                // the one from getTimeSelectedData, matching the updateLiveDataRegistration calls.
                return onCustomReminderCheckedChanged((androidx.lifecycle.u0_2<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onCustomReminderAddedChanged((androidx.lifecycle.u0_2<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onCustomReminderCheckedChanged(androidx.lifecycle.u0_2<java.lang.Boolean> ViewmodelCustomReminderChecked, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 marks the binding dirty; 0x1 lies outside the 0xe mask, so this
            // change updates the checked state but not the visibilities.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onCustomReminderAddedChanged(androidx.lifecycle.u0_2<java.lang.Boolean> ViewmodelCustomReminderAdded, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 marks the binding dirty; 0x2 lies inside both masks, so a change here
            // refreshes the visibilities as well as the checked state.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so changes arriving during this
            // pass stay recorded for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RemindersViewModel viewModel = mViewModel;
        // Every bit the class records (0x1, 0x2, 0x4, 0x8) lies inside 0xf, so any recorded change
        // enters the branch below.
        long viewModelFlags = dirtyFlags & 0xfL;
        boolean radioButtonChecked = false;
        java.lang.Boolean customReminderAddedValue;
        boolean customReminderAdded;

        if (viewModelFlags != 0) {
            androidx.lifecycle.u0_2<java.lang.Boolean> customReminderAddedData = null;
            if (viewModel != null) {
                // The holder is registered as local field 1 even when it is null, which drops an
                // earlier registration once the view model is gone.
                customReminderAddedData = viewModel.getTimeSelectedData();
            }
            updateLiveDataRegistration(1, customReminderAddedData);
            customReminderAddedValue = null;
            if (customReminderAddedData != null) {
                customReminderAddedValue = customReminderAddedData.getValue();
            }
            // safeUnbox turns a null value into false, so a missing view model or unset value
            // counts as no custom reminder added.
            customReminderAdded = ViewDataBinding.safeUnbox(customReminderAddedValue);
            if (viewModelFlags != 0) {
                // 0x20 marks that a custom reminder is added and enables the checked-state read
                // below; 0x10 records the opposite case.
                if (customReminderAdded) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        } else {
            customReminderAddedValue = null;
            customReminderAdded = false;
        }

        // the checked state is only read while a custom reminder has been added
        boolean customReminderChecked = false;
        // For example, with only 0x2 recorded and the added value true, dirtyFlags becomes 0x22,
        // so this block registers field 0 and reads getCustomReminderChecked; with the added value
        // false the checked holder is neither registered nor read.
        if ((dirtyFlags & 0x20L) != 0) {
            androidx.lifecycle.u0_2<java.lang.Boolean> customReminderCheckedData = null;
            if (viewModel != null) {
                customReminderCheckedData = viewModel.getCustomReminderChecked();
            }
            updateLiveDataRegistration(0, customReminderCheckedData);
            customReminderChecked = ViewDataBinding.safeUnbox(
                    customReminderCheckedData != null ? customReminderCheckedData.getValue() : null);
        }

        long boundFlags = dirtyFlags & 0xfL;
        // When no custom reminder is added the radio button ends up unchecked, whatever value the
        // checked holder has.
        if (boundFlags != 0 && customReminderAdded) {
            radioButtonChecked = customReminderChecked;
        }
        // 0xe covers the added (0x2), view model (0x4) and refresh (0x8) bits, so a change to the
        // checked value alone (0x1) skips these calls; the boxed value, possibly null, goes to
        // setVisible unchanged.
        if ((dirtyFlags & 0xeL) != 0) {
            CheckedBindingAdapters.setVisible(this.customReminderLabel, customReminderAddedValue);
            CheckedBindingAdapters.setVisible(this.editCustomReminderButton, customReminderAddedValue);
            CheckedBindingAdapters.setVisible(this.selectedCustomReminderRadioButton, customReminderAddedValue);
        }
        if (boundFlags != 0) {
            // Runs for any recorded change, so the checked state is written again even when only
            // visibility changed.
            ViewBindingAdapters.setChecked(this.selectedCustomReminderRadioButton, radioButtonChecked);
        }
    }
}
