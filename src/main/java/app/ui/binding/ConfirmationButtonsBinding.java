/*
 * Binds a tooltip layout that holds a negative and a positive button and whose title text comes
 * from a string resource id. setTitleRes, or setVariable with the matching id, stores the id, sets
 * a dirty bit and calls requestRebind. The later executeBindings pass takes and clears the flags,
 * resolves the string and writes it into the title view. The dirty flags are shared by setters and
 * the binding pass and are changed after construction only inside synchronized(this).
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.ui.widget.AWTextView;
import com.lanrilor.pelmetra.ui.components.Button;
import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class ConfirmationButtonsBinding extends HintTooltipLayoutBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.negative_button, 2);
        sViewsWithIds.put(R.id.positive_button, 3);
    }

    // Dirty bits: 0x1 = titleRes changed, 0x2 = full rebind requested
    public long mDirtyFlags = -1L;

    public ConfirmationButtonsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull2 View root) {
        // 4 is the size of the bindings array, one slot per view this binding keeps.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public ConfirmationButtonsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (Button) bindings[2], (Button) bindings[3], (FrameLayout) bindings[0], (AWTextView) bindings[1]);
        // Clears the tags of the located views, then marks everything for the first binding pass.
        this.tooltipLayout.setTag(null);
        this.tooltipTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. 0x2 alone is enough, because executeBindings tests
                // against 0x3.
                mDirtyFlags = 0x2L;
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 96 is handled, and it is routed to setTitleRes. Any other id changes
        // nothing and returns false.
        if (96 == variableId) {
            setTitleRes((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTitleRes(@Nullable Integer TitleRes) {
        this.titleRes = TitleRes;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(96);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and reset together under the lock. A setter that runs during the
            // pass then sets a fresh bit and triggers another pass, and its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer titleRes = this.titleRes;
        java.lang.String titleText = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // Example: after setTitleRes alone, dirtyFlags is 0x1, and 0x1 & 0x3 is non-zero,
                // so the string is looked up. safeUnbox turns a null titleRes into 0 before
                // getString is called.
                titleText = getRoot().getContext().getString(ViewDataBinding.safeUnbox(titleRes));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.tooltipTitle, titleText);
        }
    }
}
