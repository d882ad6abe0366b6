/*
 * Binds a ListItemTwoLinesUiModel to a two-line header row. setVm registers the model for change
 * events and sets dirty bit 0x1, while invalidateAll sets bit 0x2. executeBindings reads and
 * clears the flags under the object lock, then copies the model's base title and description into
 * the two text views. The description view is hidden with GONE when the description is an empty
 * string and shown otherwise. mDirtyFlags is shared by the setter, the change callback and the
 * rebind pass, so every access to it is synchronized.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import ui.listitem.ListItemTwoLinesUiModel;

public class ConversationHeaderBinding extends TwoLineListItemBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the divider is registered by id, at index 3 of the bindings array.
        sViewsWithIds.put(R.id.topDivider, 3);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout mboundView0;

    // use a 'dirty flag' to track what the state of this binding is
    public long mDirtyFlags = -1L;
    public ConversationHeaderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Walks the hierarchy once into a 4-element array whose indices match the casts in the
        // constructor below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public ConversationHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: a single observable slot, id 0, which setVm uses for the
        // model.
        super(bindingComponent, root, 1
                , (AWTextView) bindings[2]
                , (AWTextView) bindings[1]
                , (android.view.View) bindings[3]
        );
        this.descriptionText.setTag(null);
        this.titleText.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so that the first rebind fills the views even if setVm is never
        // called.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This assigns rather than ORs, because executeBindings tests the mask 0x3 and 0x2
            // alone already triggers a full pass.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero value means a setVm, a model change or an invalidateAll has not yet been
            // applied by executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 50 is the only variable id this binding accepts, and setVm notifies the same id; any
        // other id returns false, so the caller can tell the value was not taken.
        if (50 == variableId) {
            setVm((ListItemTwoLinesUiModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable ListItemTwoLinesUiModel Vm) {
        // Registering slot 0 routes later change events from this model to onFieldChange with
        // localFieldId 0; passing null removes the registration.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(50);
        // This schedules a rebind rather than running one; executeBindings reads mVm when it runs.
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onModelChanged((ListItemTwoLinesUiModel) object, fieldId);
        }
        return false;
    }
    private boolean onModelChanged(ListItemTwoLinesUiModel Model, int fieldId) {
        // Only fieldId 0, the all-properties change, marks the binding dirty; a change to a single
        // property id returns false and leaves the views as they are.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags under the lock means a flag set while the rest of
            // this pass runs causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ListItemTwoLinesUiModel vm = mVm;
        java.lang.String stringDescription = null;
        java.lang.String baseTitle = null;
        int vmDescriptionViewGONEViewVISIBLE = 0;
        boolean emptyDescription = false;

        // Either 0x1 or 0x2 leads to a full read of the model; with a null vm both strings stay
        // null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (vm != null) {
                    // read vm.BaseTitle
                    baseTitle = vm.getBaseTitle();
                    // read vm.Description
                    stringDescription = vm.getDescription();
                }


                // A null description leaves emptyDescription false, so the view stays VISIBLE with
                // null text, and only the empty string hides it. For example, "" gives GONE and
                // "Inbox" gives VISIBLE.
                if (stringDescription != null) {
                    // read vm.Description.isEmpty()
                    emptyDescription = stringDescription.isEmpty();
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(emptyDescription) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }


                    // read vm.Description.isEmpty() ? View.GONE : View.VISIBLE
                    vmDescriptionViewGONEViewVISIBLE = ((emptyDescription) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both texts and the visibility are written together on every pass, even when only one
            // of them changed.
            app.databinding.TextBindingAdapter.setText(this.descriptionText, stringDescription);
            this.descriptionText.setVisibility(vmDescriptionViewGONEViewVISIBLE);
            app.databinding.TextBindingAdapter.setText(this.titleText, baseTitle);
        }
    }
}
