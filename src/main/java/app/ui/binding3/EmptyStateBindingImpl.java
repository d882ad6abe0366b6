/*
 * Binds a LongCardViewModel to the single LinearLayout root of a ContainerBinding. The root is
 * hidden when the model's sectioned key values are empty or unavailable, and the list and the
 * model are handed to a binding adapter. State is shared through mDirtyFlags: setViewModel and
 * whole-object change notifications set 0x1, and invalidateAll sets 0x2. executeBindings takes a
 * snapshot of the flags and clears them under the lock, then reapplies the view state when either
 * bit is set. Observation slot 0 watches the current model so its notifications reach
 * onFieldChange.
 */
package app.ui.binding3;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import annotation2.NonNull2;
import annotation2.Nullable;
import app.ui.binding.BindingIds;
import app.ui.util.BindingAdaptersKt;
import cards.ui.LongCardViewModel;
import cards.ui.SectionedKeyValues;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class EmptyStateBindingImpl extends ContainerBinding {

    /**
     * Both tables are null, so mapBindings collects only the root view and there are no included
     * layouts or id lookups.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    public static final SparseIntArray sViewsWithIds = null;

    /**
     * mDirtyFlags
     * Pending rebind flags: 0x1 when the view model changed, 0x2 when everything was invalidated;
     * 0x4 and 0x8 record which visibility branch was taken.
     **/
    public long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * A count of 1 means the bindings array holds just the root, at index 0.
     */
    public EmptyStateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull2 View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    public EmptyStateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, index 0, is reserved for observing the view model.
        super(bindingComponent, root, 1
            , (LinearLayout) bindings[0]
            );
        // Clears the tag on the bound layout before setRootTag links the root view to this
        // binding.
        this.root.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings sets visibility even when no model
        // has been set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Plain assignment replaces any pending bits, and 0x2 alone is enough because
            // executeBindings tests the mask 0x3.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel id is accepted, and any other id returns false to tell the caller the
        // variable was not used here.
        if (BindingIds.viewModel == variableId) {
            setViewModel((LongCardViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable LongCardViewModel ViewModel) {
        // Registering slot 0 before storing the model routes that model's change notifications to
        // onFieldChange with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot, so any other id falls through to false.
        switch (localFieldId) {
            case 0 :
                return onViewModel(((LongCardViewModel) object), fieldId);
        }
        return false;
    }
    private boolean onViewModel(LongCardViewModel viewModel, int fieldId) {
        // Only a whole-object notification marks the binding dirty; a change reported for a single
        // property id returns false and sets no flag.
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking a snapshot and clearing under the lock means flags set while binding runs
            // stay pending for a later pass and are not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int sectionedKeyValuesSize = 0;
        List<SectionedKeyValues> viewModelSectionedKeyValues = null;
        boolean sectionedKeyValuesSizeViewModel0 = false;
        LongCardViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model the list stays null and the size stays 0.
                if (viewModel != null) {
                    // read viewModel.sectionedKeyValues
                    viewModelSectionedKeyValues = viewModel.getSectionedKeyValues();
                }


                if (viewModelSectionedKeyValues != null) {
                    // read viewModel.sectionedKeyValues.size
                    sectionedKeyValuesSize = viewModelSectionedKeyValues.size();
                }


                // read viewModel.sectionedKeyValues.size == 0
                sectionedKeyValuesSizeViewModel0 = (sectionedKeyValuesSize) == (0);
            if((dirtyFlags & 0x3L) != 0) {
                if(sectionedKeyValuesSizeViewModel0) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // GONE, unlike INVISIBLE, also removes the container's layout space.
            this.root.setVisibility(((sectionedKeyValuesSizeViewModel0) ? (View.GONE) : (View.VISIBLE)));
            // The adapter is called even when the list is null, and it gets the model as well.
            BindingAdaptersKt.setSectionedKeyValues(this.root, viewModelSectionedKeyValues, viewModel);
        }
    }
}
