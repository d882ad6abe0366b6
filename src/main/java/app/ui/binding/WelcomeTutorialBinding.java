/*
 * Data binding holder for a tutorial layout. A static table maps four view IDs to slots 1 to 4 of
 * the array that mapBindings fills, with slot 0 holding the root ConstraintLayout. The second
 * constructor passes those slots to NotebookTutorialBinding. No variable or observable field is
 * bound, so the only work left is dirty-flag bookkeeping: construction calls invalidateAll, which
 * sets a flag and requests a rebind, and executeBindings only clears that flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import annotation2.NonNull2;
import annotation2.Nullable;

import com.ws1.wha.R;

public class WelcomeTutorialBinding extends NotebookTutorialBinding {

    /**
     * Null because no included layouts are handed to mapBindings.
     */
    @Nullable
    public static final IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Keys are view IDs and values are slot indices in the bindings array. The IDs come from
        // two different R classes, and each must match a view in this layout for its slot to be
        // filled.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(com.jalvidor.email.R.id.tutorial_pager, 2);
        sViewsWithIds.put(com.jalvidor.email.R.id.indicator, 3);
        sViewsWithIds.put(com.jalvidor.email.R.id.go_to_store, 4);
    }
    // views
    @NonNull2
    public final ConstraintLayout rootLayout;

    public WelcomeTutorialBinding(@Nullable DataBindingComponent bindingComponent,
            @NonNull2 View root) {
        // 5 is the array size: the root in slot 0 plus the four mapped IDs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes,
                sViewsWithIds));
    }
    public WelcomeTutorialBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 is the observable field count. The slots are passed as 4, 3, 1, 2 to follow the parent
        // constructor's parameter order, so edits here must follow that signature rather than the
        // table.
        super(bindingComponent, root, 0
            , (com.lanrilor.pelmetra.ui.components.Button) bindings[4]
            , (com.viewpagerindicator.CirclePageIndicator) bindings[3]
            , (com.lanrilor.ui.widget.AWTextView) bindings[1]
            , (androidx.viewpager.widget.ViewPager) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag on the root layout; setRootTag then records this binding on root so it
        // can be found from the view later.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets a single bit so hasPendingBindings reports true until executeBindings
                // clears it; requestRebind then schedules that run.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Locked on this, like the other flag accesses, so a concurrent invalidateAll or
        // hasPendingBindings sees a consistent value.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
