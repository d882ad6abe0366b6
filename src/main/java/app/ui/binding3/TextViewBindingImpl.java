/*
 * Implements the single-text binding: the root LinearLayout sits at slot 0 and the TextView, found
 * by id, at slot 1. There are no variables or expressions. invalidateAll only sets bit 0x1 and
 * schedules a rebind, and executeBindings only clears that bit.
 */
package app.ui.binding3;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.pelmetra.core.ResourceIds;

public class TextViewBindingImpl extends TextViewBinding  {

    @v.p0_2
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Places the text view at slot 1 of the two-slot bindings array.
        sViewsWithIds.put(ResourceIds.Id.textView, 1);
    }

    /**
     * Bit 0x1 is the only flag; the -1 start value is replaced in the constructor.
     */
    public long mDirtyFlags = -1;

    @v.p0_2
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    // views
    @v.n0_2
    public final android.widget.LinearLayout container;

public TextViewBindingImpl(@v.p0_2 DataBindingComponent bindingComponent, @v.n0_2 View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public TextViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed fields; slot 1 goes to TextViewBinding as textView.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        // The root container is kept here rather than in TextViewBinding, and its binding tag is
        // cleared.
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        // Schedules the first rebind, which only clears the flag.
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
    public boolean setVariable(int variableId, @v.p0_2 Object variable)  {
        boolean variableSet = true;
            // Returns true for any variableId while storing nothing.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No object is observed, so this never marks the binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        // Clearing the flag makes hasPendingBindings return false until the next invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
