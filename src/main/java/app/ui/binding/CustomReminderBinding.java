/*
 * Concrete data binding that maps the layout's nine tagged views, one of them an included
 * reminder-type radio group binding, into the fields of FragmentEditCustomReminderBinding.
 * mDirtyFlags tracks pending work: invalidateAll and changes reported by the included binding set
 * bits, and executeBindings clears them and forwards execution to the included binding. The
 * constructor registers the included binding before calling invalidateAll, since invalidateAll
 * calls into it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.jalvidor.email.R;

import calendar.reminders.RemindersViewModel;

public class CustomReminderBinding extends FragmentEditCustomReminderBinding  {

    @v.p0_2
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @v.p0_2
    public static final SparseIntArray sViewsWithIds;
    @v.n0_2
    public final ConstraintLayout rootLayout;
    /**
     * Starts at -1, so every bit is set until the constructor's invalidateAll replaces the value
     * with 0x4.
     */
    public long mDirtyFlags = -1L;

    static {
        // Nine slots match the nine entries mapBindings fills: slot 0 is the root layout, slot 1
        // the included layout, and slots 2 to 8 the views registered below.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0,
            new String[] {"reminder_type_radio_group"},
            new int[] {1},
            new int[] {R.layout.reminder_type_radio_group});
        // Each id maps to its slot in the array the constructor casts from; for example
        // custom_reminder_time_edit_text lands in slot 3 and becomes the AWTextInputEditText
        // argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.custom_reminder_time_text_input, 2);
        sViewsWithIds.put(R.id.custom_reminder_time_edit_text, 3);
        sViewsWithIds.put(R.id.custom_reminder_time_label_text_input, 4);
        sViewsWithIds.put(R.id.custom_reminder_interval_spinner, 5);
        sViewsWithIds.put(R.id.reminder_spinner_icon, 6);
        sViewsWithIds.put(R.id.custom_reminder_hour_label_text_input, 7);
        sViewsWithIds.put(R.id.custom_reminder_time_picker, 8);
    }

    public CustomReminderBinding(@v.p0_2 DataBindingComponent bindingComponent,
            @v.n0_2 View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    public CustomReminderBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The 1 is the local field count; onFieldChange handles only local field 0, which it
        // treats as the included radio group binding.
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
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Must run before invalidateAll below, which calls invalidateAll on mboundView1.
        setContainedBinding(this.mboundView1);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x4 replaces any earlier bits; the included binding is invalidated
                // too, so both refresh in the same rebind.
                mDirtyFlags = 0x4L;
        }
        mboundView1.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending if either this binding's flags or the included binding still hold unexecuted
            // changes.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @v.p0_2 Object variable)  {
        boolean variableSet = true;
        // Only variable id 98 is accepted, and the cast throws ClassCastException if another type
        // is passed for it; any other id returns false, so callers can tell the variable was not
        // set here.
        if (98 == variableId) {
            setViewModel((RemindersViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@v.p0_2 LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included radio group uses the same lifecycle owner as this binding.
        this.mboundView1.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setViewModel(@v.p0_2 RemindersViewModel viewModel) {
        // Only stores the model in the inherited field; it sets no dirty bit and requests no
        // rebind.
        this.viewModel = viewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMboundView1((ReminderTypeRadioGroupBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeMboundView1(ReminderTypeRadioGroupBinding object, int fieldId) {
        // Field id 0 sets bit 0x1 and returns true to report a change; any other field id is
        // ignored and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // The flags are cleared under the lock before the work runs, so a change that arrives
            // during execution sets fresh bits instead of being wiped.
            mDirtyFlags = 0;
        }
        // The included binding's pending work is the only thing this method executes.
        ViewDataBinding.executeBindingsOn(mboundView1);
    }
}
