/*
 * Data binding for the custom reminder edit screen: a ConstraintLayout root, seven views mapped by
 * id, and an included reminder-type radio group layout with its own binding. The included binding
 * is registered as contained, and this class forwards its lifecycle owner, invalidation, pending
 * checks and bindings pass to it. setViewModel only stores the view model, and executeBindings
 * clears this binding's dirty flags and then runs the included binding.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.jalvidor.email.R;

public class CustomReminderBinding2 extends FragmentEditCustomReminderBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // The array size of 9 matches the nine slots mapBindings fills. setIncludes on slot 0, the
        // root, says the include named reminder_type_radio_group is inflated from that layout into
        // slot 1, which the constructor casts to ReminderTypeRadioGroupBinding.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0
            , new String[] {"reminder_type_radio_group"}
            , new int[] {1}
            , new int[] {R.layout.reminder_type_radio_group});
        // The remaining views go into slots 2 to 8. The constructor passes them to super in its
        // own order, starting with slot 7, the hour label input.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.custom_reminder_time_text_input, 2);
        sViewsWithIds.put(R.id.custom_reminder_time_edit_text, 3);
        sViewsWithIds.put(R.id.custom_reminder_time_label_text_input, 4);
        sViewsWithIds.put(R.id.custom_reminder_interval_spinner, 5);
        sViewsWithIds.put(R.id.reminder_spinner_icon, 6);
        sViewsWithIds.put(R.id.custom_reminder_hour_label_text_input, 7);
        sViewsWithIds.put(R.id.custom_reminder_time_picker, 8);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * Starts with all bits set, so hasPendingBindings reports true until the constructor's
     * invalidateAll sets 0x4.
     */
    public long dirtyFlags = -1;

    public CustomReminderBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public CustomReminderBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 tells the base class that this binding tracks one local field, field 0, which is
        // the radio group binding handled in onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[7]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[5]
            , (com.lanrilor.ui.widget.AWTextInputEditText) bindings[3]
            , (android.widget.FrameLayout) bindings[4]
            , (com.lanrilor.ui.widget.AWTextView) bindings[8]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (ReminderTypeRadioGroupBinding) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Registers the included radio group binding as a child of this one.
        setContainedBinding(this.typeRadioGroupLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the invalidate bit. The included binding is invalidated as well, so both
                // redo their work on the next pass.
                dirtyFlags = 0x4L;
        }
        typeRadioGroupLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here, even when this binding's
        // own flags are clear.
        if (typeRadioGroupLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 98 is the only one accepted; any other id returns false and changes nothing.
        if (98 == variableId) {
            setViewModel((calendar.reminders.RemindersViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable calendar.reminders.RemindersViewModel viewModel) {
        // Only stores the view model; it sets no dirty bit and requests no rebind.
        this.viewModel = viewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the included binding the same lifecycle owner as this one.
        typeRadioGroupLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTypeRadioGroup((ReminderTypeRadioGroupBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTypeRadioGroup(ReminderTypeRadioGroupBinding TypeRadioGroup, int fieldId) {
        // Field id 0 means the whole radio group binding changed. Bit 0x1 is set and true is
        // returned so that a rebind follows; other field ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Runs any pending bindings of the included radio group layout.
        executeBindingsOn(typeRadioGroupLayout);
    }
    /* flag mapping
        flag 0 (0x1L): typeRadioGroup
        flag 2 (0x4L): null
    flag mapping end*/
}
