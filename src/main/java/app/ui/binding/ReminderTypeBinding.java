/*
 * Concrete data binding for the reminder type layout, built on ReminderTypeRadioGroupBinding. The
 * view constructor collects the root and three children into a four-slot array with mapBindings.
 * It passes the children to the superclass and keeps the root as rootLayout. With no variables or
 * observed fields, invalidateAll and executeBindings only set and clear dirtyFlags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalvidor.email.R;

import annotation2.Nullable;
import annotation2.NonNull2;

public class ReminderTypeBinding extends ReminderTypeRadioGroupBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewsWithIds;
    static {
        // Places the label, the radio group and the divider in slots 1 to 3. Slot 0, the root, is
        // filled by mapBindings from its binding tag.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.reminder_type_label, 1);
        viewsWithIds.put(R.id.reminder_type_options_radio_group, 2);
        viewsWithIds.put(R.id.types_radio_group_divider, 3);
    }
    /**
     * Starts with every bit set and becomes 0x1 once the constructor calls invalidateAll.
     */
    public long dirtyFlags = -1L;
    @NonNull2
    public final ConstraintLayout rootLayout;

    public ReminderTypeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull2 View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }
    public ReminderTypeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.lanrilor.ui.widget.AWTextView) bindings[1]
            , (android.widget.RadioGroup) bindings[2]
            , (android.view.View) bindings[3]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the binding tag that mapBindings read from the root layout.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports true for any variable id and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so executing bindings only marks the binding
            // clean, making hasPendingBindings false.
            this.dirtyFlags = 0;
        }
    }
}
