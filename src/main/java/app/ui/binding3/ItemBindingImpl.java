/*
 * Concrete binding for the item layout that keeps the root LinearLayout in step with a
 * LongCardViewModel. Bit 0x1 of dirtyFlags marks a changed item and bit 0x2 a full refresh;
 * setItem, observed changes of the item and invalidateAll set these bits and request a rebind.
 * executeBindings takes and clears the bits under the lock, hides the root when the item has no
 * key values and hands the map to BindingAdaptersKt.setKeyValues.
 */
package app.ui.binding3;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import binding.BindingIds;
import app.ui.util.BindingAdaptersKt;
import cards.ui.LongCardViewModel;

import java.util.LinkedHashMap;

public class ItemBindingImpl extends ItemBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewsWithIds;

    static {
        // No view in this layout has an id entry, so mapBindings only fills slot 0 with the root.
        viewsWithIds = null;
    }
    /**
     * Starts at -1, but the constructor's invalidateAll replaces it with 0x2 before any binding
     * pass runs.
     */
    public long dirtyFlags = -1L;

    public ItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A single binding slot is mapped: slot 0, the root LinearLayout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1,
            includedLayouts, viewsWithIds));
    }

    public ItemBindingImpl(DataBindingComponent bindingComponent, View root,
                            Object[] bindings) {
        super(bindingComponent, root, 1
            , (LinearLayout) bindings[0]
        );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than ORing into them, so the next pass redoes every
            // expression whatever was pending.
            dirtyFlags = 0x2L;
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
        // Only the viewModel id is accepted and routed to setItem; any other id returns false
        // without changing state.
        if (BindingIds.viewModel == variableId) {
            setItem((LongCardViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable LongCardViewModel item) {
        // Registers the item at local field 0, replacing any earlier item's registration, so its
        // property changes reach onFieldChange.
        updateRegistration(0, item);
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0: {
            return onItemChanged((LongCardViewModel) object, fieldId);
        }
        }
        return false;
    }
    private boolean onItemChanged(LongCardViewModel item, int fieldId) {
        switch (fieldId) {
        // Only the all-properties change id marks the item dirty; any other field id returns false
        // and schedules nothing.
        case BindingIds._all: {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        }
        return false;
    }



    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and reset inside the lock, so a setItem arriving during the
            // pass sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LongCardViewModel item = this.item;
        // item.getKeyValues().size()
        int itemKeyValuesSize = 0;
        // item.getKeyValues().size() == 0
        boolean itemKeyValuesEmpty = false;
        int rootLayoutVISIBLE = 0;
        // item.getKeyValues()
        LinkedHashMap<String, String> itemKeyValues = null;


        // Runs when the item changed or a full refresh is pending. For a null item or a null map
        // the size falls back to 0, so the root becomes GONE; a map with two entries gives size 2
        // and VISIBLE.
        if ((dirtyFlags & 0x3L) != 0) {



                if (item != null) {
                    // read item.getKeyValues()
                    itemKeyValues = item.getKeyValues();
                }
                // read item.getKeyValues().size()
                itemKeyValuesSize = itemKeyValues != null ? itemKeyValues.size() : 0;


                // read item.getKeyValues().size() == 0
                itemKeyValuesEmpty = (itemKeyValuesSize) == (0);

            if((dirtyFlags & 0x3L) != 0) {
                if(itemKeyValuesEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            // read (item.getKeyValues().size() == 0) ? (android.view.View.GONE) : (android.view.View.VISIBLE)
            rootLayoutVISIBLE = ((itemKeyValuesEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.rootLayout.setVisibility(rootLayoutVISIBLE);
            // Called even when the item or its map is null, in which case the adapter receives
            // nulls.
            BindingAdaptersKt.setKeyValues(this.rootLayout, itemKeyValues, item);
        }
    }
}
