/*
 * Binds the panel layout's root, image, text and two progress buttons by passing them to
 * ProgressActionsBinding; it has no variables or expressions of its own. The constructor maps five
 * views, slot 0 for the root and slots 1 to 4 found by id. It then clears the root's tag and calls
 * invalidateAll. Every later rebind just clears the single pending flag.
 */
package app.ui.binding3;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.pelmetra.core.ResourceIds;

public class PanelActionsBinding extends ProgressActionsBinding  {

    @v.p0_2
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Gives each id-mapped view its slot in the bindings array: image 1, text 2, first button
        // 3, second button 4. Slot 0 is the root.
        sViewsWithIds.put(ResourceIds.Id.panelImage, 1);
        sViewsWithIds.put(ResourceIds.Id.textView, 2);
        sViewsWithIds.put(ResourceIds.Id.firstProgressButton, 3);
        sViewsWithIds.put(ResourceIds.Id.secondProgressButton, 4);
    }

    /**
     * Only bit 0x1 is used, marking a full refresh; the -1 start value is replaced in the
     * constructor.
     */
    public long mDirtyFlags = -1;

    @v.p0_2
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

public PanelActionsBinding(@v.p0_2 DataBindingComponent bindingComponent, @v.n0_2 View root) {
        // Five slots: the root plus the four views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public PanelActionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view found at that slot, or construction throws
        // ClassCastException.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (com.lanrilor.pelmetra.ui.components.progressButton.ProgressButton) bindings[3]
            , (com.lanrilor.pelmetra.ui.components.progressButton.ProgressButton) bindings[4]
            );
        // Clears the root's binding tag, then stores this binding on root so a later bind of the
        // same view can find it.
        this.rootLayout.setTag(null);
        setRootTag(root);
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
            // Takes no variables and returns true for every variableId without storing anything.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so field changes never make this binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        // With no expressions, a rebind only clears the flag.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
