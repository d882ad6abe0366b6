/*
 * Data-binding implementation for the custom reminder row. It reads two boolean values from
 * RemindersViewModel, whether a custom reminder is added and whether it is checked, and pushes
 * them into the label, the edit button and the radio button. Changes are tracked as bits in
 * dirtyFlags: setViewModel, invalidateAll and the two onViewModel callbacks set bits under the
 * object lock, and executeBindings takes and clears them, then updates only the views whose inputs
 * changed.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.u0_2;

import com.lanrilor.ui.widget.AWTextView;
import com.google.android.material.radiobutton.MaterialRadioButton;
import annotation2.NonNull2;
import annotation2.Nullable;
import calendar.reminders.RemindersViewModel;
import app.mvvm.BindingAdapters;
import adapters.CheckBoxBindingAdapter;

public class CustomReminderBinding3 extends CustomReminderBindingBase {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull2
    public final ConstraintLayout rootLayout;
    // dirty flag
    public long dirtyFlags = -1L;

    public CustomReminderBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull2 View root) {
        // mapBindings collects four views from root. Index 0 becomes the root ConstraintLayout,
        // and indexes 1 to 3 are handed to the base class.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public CustomReminderBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of local observed fields, the slots filled later by
        // updateLiveDataRegistration with indexes 0 and 1 and dispatched by onFieldChange.
        super(bindingComponent, root, 2
                , (AWTextView) bindings[1], (AWTextView) bindings[3], (MaterialRadioButton) bindings[2]
        );
        // view tag
        this.customReminderLabel.setTag(null);
        this.editCustomReminderButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.selectedCustomReminderRadioButton.setTag(null);
        setRootTag(root);
        // invalidateAll replaces the field's initial -1 with 0x8 and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared in one locked step, so a change flagged during the rest of
        // this pass marks a new pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        RemindersViewModel viewModel = mViewModel;
        Boolean customReminderAddedValue = null;
        boolean customReminderAdded = false;
        boolean customReminderChecked = false;
        boolean radioButtonChecked = false;
        // 0xf covers 0x1 (checked changed), 0x2 (added changed), 0x4 (view model set) and 0x8
        // (full invalidation); any of these re-reads the added value. safeUnbox turns a null value
        // or a missing view model into false.
        if ((dirtyFlags & 0xfL) != 0) {
            u0_2<Boolean> customReminderAddedData = null;
            if (viewModel != null) {
                customReminderAddedData = viewModel.getCustomReminderAdded();
            }
            updateLiveDataRegistration(1, customReminderAddedData);
            if (customReminderAddedData != null) {
                customReminderAddedValue = customReminderAddedData.getValue();
            }
            customReminderAdded = ViewDataBinding.safeUnbox(customReminderAddedValue);
            if ((dirtyFlags & 0xfL) != 0) {
                // Bits 0x20 and 0x10 record which branch was taken, only for this pass, since they
                // are set on the local copy.
                if (customReminderAdded) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
        }
        // the checked state is only read while a custom reminder is added
        if ((dirtyFlags & 0x20L) != 0) {
            u0_2<Boolean> customReminderCheckedData = null;
            if (viewModel != null) {
                customReminderCheckedData = viewModel.getCustomReminderChecked();
            }
            updateLiveDataRegistration(0, customReminderCheckedData);
            customReminderChecked = ViewDataBinding.safeUnbox(
                    customReminderCheckedData != null ? customReminderCheckedData.getValue() : null);
        }
        if ((dirtyFlags & 0xfL) != 0 && customReminderAdded) {
            radioButtonChecked = customReminderChecked;
        }
        // 0xe leaves out 0x1, so a change to the checked value alone does not touch visibility.
        // The boxed value is passed, so a null value reaches bindVisibility as null.
        if ((dirtyFlags & 0xeL) != 0) {
            BindingAdapters.bindVisibility(this.customReminderLabel, customReminderAddedValue);
            BindingAdapters.bindVisibility(this.editCustomReminderButton, customReminderAddedValue);
            BindingAdapters.bindVisibility(this.selectedCustomReminderRadioButton, customReminderAddedValue);
        }
        if ((dirtyFlags & 0xfL) != 0) {
            // radioButtonChecked stays false unless a custom reminder is added. For example, added
            // true with checked true checks the button, while added false unchecks it whatever the
            // checked value is.
            CheckBoxBindingAdapter.setChecked(this.selectedCustomReminderRadioButton, radioButtonChecked);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 98 is handled, and it is routed to setViewModel; any other id returns
        // false.
        if (98 == variableId) {
            setViewModel((RemindersViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable RemindersViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(98);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true tells ViewDataBinding that a rebind is needed; local field ids match the
        // registration indexes used in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onViewModelCustomReminderChecked(((u0_2) object), fieldId);
            case 1 :
                return onViewModelCustomReminderAdded(((u0_2) object), fieldId);

        }
        return false;
    }
    public final boolean onViewModelCustomReminderAdded(u0_2<Boolean> updatedData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    this.dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onViewModelCustomReminderChecked(u0_2<Boolean> updatedData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    this.dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
}
