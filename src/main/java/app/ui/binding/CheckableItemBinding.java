/*
 * Binds a list row with a title, a description, a divider and a checkbox to a
 * ListItemTwoLinesAndCheckboxUiModel, in both directions for the checkbox. Calling setModel, or a
 * property change on the model, sets bits in mDirtyFlags and requests a rebind. executeBindings
 * later takes and clears those bits and pushes only the model values whose bits are set. When the
 * checkbox is toggled, mandroidBindingViewSwitcher passes the new state to the model's setChecked.
 * mapBindings pulls the views from the inflated layout and hands them to the superclass, which
 * holds the view fields and mModel.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lanrilor.ui.widget.AWTextView;

import adapters.CheckedBindingAdapters;
import ui.listitem.ListItemTwoLinesAndCheckboxUiModel;

public class CheckableItemBinding extends CalendarManagementItemBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // Writes the checkbox state back to the model
    public InverseBindingListener mandroidBindingViewSwitcher = new InverseBindingListener()  {
        @Override
        public void onChange()  {
            boolean androidBindingViewSwitcher = CheckableItemBinding.this.switcher.isChecked();
            ListItemTwoLinesAndCheckboxUiModel model = CheckableItemBinding.this.mModel;
            if (model != null) {
                model.setChecked(androidBindingViewSwitcher);
            }
        }
    };
    /**
     * Bit 0x1 means the model or all of its properties changed, 0x2 means property id 11 changed,
     * and 0x4 means a full rebind including the listener. The initial -1 sets every bit until the
     * constructor's invalidateAll replaces it with 0x4.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final RelativeLayout mboundView0;

    public CheckableItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public CheckableItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 gives a single observable slot, index 0, which setModel and
        // onFieldChange both use.
        super(bindingComponent, root, 1
                , (AWTextView) bindings[3]
                , (AWTextView) bindings[2]
                , (View) bindings[4]
                , (CheckBox) bindings[1]
                );
        // The binding markers are cleared from the views once they are mapped. setRootTag then
        // links the root view to this binding, and invalidateAll schedules the first full bind.
        this.calendarManagementDescription.setTag(null);
        this.calendarManagementTitle.setTag(null);
        this.divider.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.switcher.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Property id 0 counts as "everything changed" and marks the full model bit. Id 11 marks only
     * 0x2, which makes executeBindings refresh just the checkbox. Any other id is ignored and
     * returns false, so no rebind is requested.
     */
    public final boolean onChangeModel(ListItemTwoLinesAndCheckboxUiModel Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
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
        if (50 == variableId) {
            setModel((ListItemTwoLinesAndCheckboxUiModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable ListItemTwoLinesAndCheckboxUiModel Model) {
        // Registering in slot 0 routes the model's property notifications into onFieldChange.
        // Passing null drops the previous registration, so an old model no longer triggers
        // rebinds.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((ListItemTwoLinesAndCheckboxUiModel) object, fieldId);
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so a change that arrives while the
            // views are updating sets fresh bits and causes another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ListItemTwoLinesAndCheckboxUiModel model = mModel;
        int modelIsEmptyViewGONEViewVISIBLE = 0;
        boolean modelChecked2 = false;
        String modelBaseTitle = null;
        String modelDescription = null;
        int modelBorderDrawableId = 0;

        if ((dirtyFlags & 0x7L) != 0) {
            // Example: after a property 11 notification the flags are 0x2, so only this read and
            // the checkbox update below run. After setModel the flags are 0x1, so the texts, the
            // description visibility and the divider are refreshed as well.
            modelChecked2 = model != null ? model.getChecked2() : false;
            if ((dirtyFlags & 0x5L) != 0) {
                if (model != null) {
                    modelBaseTitle = model.getBaseTitle();
                    modelDescription = model.getDescription();
                    modelBorderDrawableId = model.getBorderDrawableId();
                }

                // A null description, like a missing model, counts as non-empty and leaves the
                // description view VISIBLE (value 0).
                boolean modelIsEmpty = modelDescription != null ? modelDescription.isEmpty() : false;
                if ((dirtyFlags & 0x5L) != 0) {
                    if (modelIsEmpty) {
                        dirtyFlags |= 0x10L;
                    }
                    else {
                        dirtyFlags |= 0x8L;
                    }
                }

                // an empty description hides its view
                if (modelIsEmpty) {
                    modelIsEmptyViewGONEViewVISIBLE = View.GONE;
                }
            }
        }

        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.calendarManagementDescription, modelDescription);
            this.calendarManagementDescription.setVisibility(modelIsEmptyViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.calendarManagementTitle, modelBaseTitle);
            CheckedBindingAdapters.setBackgroundRes(this.divider, modelBorderDrawableId);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.switcher, modelChecked2);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The inverse listener is attached only on a full rebind (bit 0x4), which happens
            // after construction or invalidateAll, not on each model change.
            CompoundButtonBindingAdapter.setListeners(this.switcher, null, mandroidBindingViewSwitcher);
        }
    }
}
