/*
 * Binds a title row: a FrameLayout root holding a single text view whose text is the base title of
 * an observed BaseListItemUiModel. setTitleItem registers the model in local slot 0, sets a dirty
 * bit and asks for a rebind. A change event from the model goes through onFieldChange and
 * onModelChanged, which set the same bit. executeBindings then copies the title into the view.
 * After construction, the dirty flags are changed only inside synchronized(this), by setters,
 * change callbacks and the binding pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.ui.widget.AWTextView;

import annotation2.NonNull2;
import annotation2.Nullable;

import androidx.databinding.adapters.TextViewBindingAdapter;
import ui.listitem.BaseListItemUiModel;

public class FrameTitleBinding extends ListItemTitleBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * No views are mapped by id. mapBindings fills the two array slots that the second constructor
     * reads without using this table.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;

    // Dirty bits: 0x1 = titleItem changed, 0x2 = full rebind requested
    public long mDirtyFlags = -1L;

    @NonNull2
    public final FrameLayout mboundView0;

    public FrameTitleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull2 View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    public FrameTitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observed local fields, matching the single model registration in slot
        // 0.
        super(bindingComponent, root, 1, (AWTextView) bindings[1]);
        this.mTitle.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Only slot 0, the title model, is observed, so events for any other slot are ignored.
        if (localFieldId != 0) {
            return false;
        }
        return onModelChanged((BaseListItemUiModel) object, fieldId);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 50 is handled. It is the same id that setTitleItem passes to
        // notifyPropertyChanged.
        if (50 == variableId) {
            setTitleItem((BaseListItemUiModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTitleItem(@Nullable BaseListItemUiModel Model) {
        // updateRegistration moves observation from the previous model to this one, so later
        // changes to the old model no longer mark this binding dirty.
        updateRegistration(0, Model);
        this.mTitleItem = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the model after the flags are cleared, so a setter that runs later sets a new bit
        // and schedules its own pass.
        ui.listitem.BaseListItemUiModel titleItem = mTitleItem;
        java.lang.String titleItemBaseTitle = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // A null model leaves titleItemBaseTitle null, so the title text is cleared rather
                // than left stale.
                if (titleItem != null) {
                    titleItemBaseTitle = titleItem.getBaseTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.mTitle, titleItemBaseTitle);
        }
    }

    // Field id 0 means every property of the observed model changed.
    private boolean onModelChanged(BaseListItemUiModel Model, int fieldId) {
        // Any other fieldId returns false and leaves the flags unchanged, so only a whole-model
        // change refreshes the title.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
}
