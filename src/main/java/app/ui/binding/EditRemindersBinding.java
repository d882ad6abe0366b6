/*
 * Data-binding subclass of RemindersActivityBinding with no bound variables. The first constructor
 * maps the view tree into a five-slot array using the id table filled in the static block. The
 * second constructor hands those slots to the superclass, wrapping the toolbar slot with
 * RedesignedEventToolbarBinding. mDirtyFlags records whether a rebind is pending, and
 * executeBindings only clears it.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalvidor.email.R;
import com.jalvidor.unified.ui.WatermarkView;
import v.n0_2;
import v.p0_2;

public class EditRemindersBinding extends RemindersActivityBinding  {

    @p0_2
    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @p0_2
    public static final android.util.SparseIntArray VIEWS_WITH_IDS = new android.util.SparseIntArray();
    @n0_2
    public final androidx.constraintlayout.widget.ConstraintLayout constraintRoot;

    static {
        // Each entry maps a view id to the index where mapBindings stores that view. Indices 0 and
        // 1, which the second constructor reads, have no entry here.
        VIEWS_WITH_IDS.put(com.jalvidor.email.R.id.tool_bar, 2);
        VIEWS_WITH_IDS.put(com.jalvidor.email.R.id.edit_reminders_container, 3);
        VIEWS_WITH_IDS.put(R.id.watermarkView, 4);
    }

    public EditRemindersBinding(@p0_2 DataBindingComponent bindingComponent, @n0_2 View root) {
        // The 5 is the length of the returned array, covering indices 0 through 4 used by the
        // second constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, INCLUDES, VIEWS_WITH_IDS));
    }

    public EditRemindersBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 may be null, in which case null is passed up instead of calling bind with null.
        super(bindingComponent, root, 0
                , (com.google.android.material.appbar.AppBarLayout) bindings[1]
                , (android.widget.FrameLayout) bindings[3]
                , (bindings[2] != null) ? RedesignedEventToolbarBinding.bind((android.view.View) bindings[2]) :null
                , (WatermarkView) bindings[4]
                );
        this.appBar.setTag(null);
        this.constraintRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.constraintRoot.setTag(null);
        setRootTag(root);
        // invalidateAll sets the flag and requests a rebind, so a new binding reports pending
        // bindings until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        
        // Returns true for any id without storing the value.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No views are updated here, so clearing the flags is the whole binding pass.
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with all bits set. The constructor's invalidateAll sets it to 1, and executeBindings
     * resets it to 0.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
