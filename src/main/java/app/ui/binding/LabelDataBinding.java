/*
 * Data-binding implementation for a label header item whose only bound view is the labelName text,
 * filled from a LabelListAdapter.UiLabel item. Setting the item or invalidating sets bits in
 * mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits under the
 * object's lock and, if either bit is set, copies the item's label name into labelName. No
 * observable fields are tracked, so the text changes only when setItem or invalidateAll is called
 * again.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import annotation2.NonNull2;
import annotation2.Nullable;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.classification.ui.LabelListAdapter;

public class LabelDataBinding extends AipLabelHeaderItemBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // No included layouts and no extra id map, so mapBindings collects only the views tagged
        // in the layout.
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Bit 0x1 marks a changed item and bit 0x2 a full invalidation; the initial -1 sets every bit
     * until the constructor's invalidateAll replaces it with 0x2.
     */
    public long mDirtyFlags = -1;

    // views
    @NonNull2
    public final RelativeLayout container;

    public LabelDataBinding(
            @Nullable DataBindingComponent bindingComponent,
            @NonNull2 View root) {
        // mapBindings returns two entries: index 0 is the container root and index 1 the label
        // text, which the other constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public LabelDataBinding(DataBindingComponent bindingComponent
            , View root
            , Object[] bindings) {
        // Zero observable fields are registered, which is why onFieldChange never has anything to
        // handle.
        super(bindingComponent, root, 0,
                (AWTextView) bindings[1]);
        // Clears the binding tags found by mapBindings now that the views are held in fields.
        this.labelName.setTag(null);
        this.container = (RelativeLayout) bindings[0];
        this.container.setTag(null);
        // Records this binding on the root view so the binding can later be found from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags under the lock means a setItem arriving during a rebind
        // sets fresh bits that trigger another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxItemLabelName = null;
        com.jalvidor.email.classification.ui.LabelListAdapter.UiLabel item = mItem;

        // 0x3 covers both the item bit and the invalidate bit. For example, after construction
        // (0x2) and a setItem (0x1) the flags are 0x3, so one pass reads the label and resets the
        // flags to 0.
        if ((dirtyFlags & 0x3L) != 0) {
            if(item != null) {
                androidxDatabindingViewDataBindingSafeUnboxItemLabelName = item.getLabelName();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // A null item leaves the string null, so the text view is set to null text rather than
            // keeping its old value.
            TextViewBindingAdapter.setText(this.labelName, androidxDatabindingViewDataBindingSafeUnboxItemLabelName);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, item change or invalidation, counts as pending until executeBindings
            // clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning replaces any pending 0x1, which is harmless because executeBindings treats
            // 0x2 through the same 0x3 mask.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 34 is accepted, the same id setItem notifies; any other id returns
        // false so the caller knows it was not handled.
        if (34 == variableId) {
            setItem((com.jalvidor.email.classification.ui.LabelListAdapter.UiLabel) variable);
            return true;
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable LabelListAdapter.UiLabel item) {
        // The field is written before the flag so a rebind that sees the bit also sees the new
        // item.
        this.mItem = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a field change never needs a rebind.
        return false;
    }
}
