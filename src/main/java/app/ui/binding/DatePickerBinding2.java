/*
 * Data binding for a layout made of a root FrameLayout and two child FrameLayouts, which are
 * handed to the superclass. No variables or observable fields are bound. dirtyFlags records
 * whether a rebind is pending: invalidateAll sets it and requests a rebind, hasPendingBindings
 * reads it, and executeBindings clears it. Each of these reads or writes happens under this
 * object's lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;

import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable;

public class DatePickerBinding2 extends FragmentVisualSchedulerBinding {
    @Nullable
    public static final IncludedLayouts includes;
    @Nullable
    public static final SparseIntArray viewsWithIds;

    @NonNull2
    public final FrameLayout rootFrame;

    /**
     * Starts at -1, with every bit set, so the binding counts as pending even before the
     * constructor's invalidateAll call sets it to 1.
     */
    public long dirtyFlags = -1;

    public DatePickerBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull2 View root) {
        // mapBindings is asked for three slots. The root frame fills index 0, and viewsWithIds
        // below assigns the two child ids to indices 1 and 2.
        this(bindingComponent, root, DatePickerBinding2.mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }

    public DatePickerBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local observable fields, matching onFieldChange, which never reports a change.
        super(bindingComponent, root, 0
                , (android.widget.FrameLayout) bindings[1]
                , (android.widget.FrameLayout) bindings[2]
        );

        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        // setRootTag links the root view to this binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough because the layout has nothing else to track. Any nonzero value
            // counts as pending.
            dirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // No expressions are evaluated, so executing the bindings only clears the pending
            // state.
            this.dirtyFlags = 0;
        }
    }

    static {
        includes = null;
        // Built once when the class loads. The indices here must match the bindings[1] and
        // bindings[2] casts in the constructor.
        viewsWithIds = new SparseIntArray();
        DatePickerBinding2.viewsWithIds.put(R.id.date_picker_view, 1);
        DatePickerBinding2.viewsWithIds.put(R.id.main_calendar_view, 2);
    }
}
