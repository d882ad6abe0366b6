/*
 * Implements the action-buttons binding by keeping a bit set of pending changes and, on rebind,
 * giving the current model's actions and dispatcher to one button per action type. setItem and
 * field-change callbacks from the observed CardActionsViewModel set bits in mDirtyFlags under the
 * object's lock. executeBindings copies and clears those bits under the same lock, then calls
 * BindingAdaptersKt.setCardActions for all three buttons. The constructor ends with invalidateAll,
 * so the first pass runs even before any model is given.
 */
package app.ui.binding3;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import branding2.VisionBrandingData;
import app.cardactions.CardActionModel;
import app.cardactions.CardActionsViewModel;
import binding.BindingIds;
import app.ui.util.BindingAdaptersKt;

import com.lanrilor.pelmetra.ui.components.cardactions.CardActionType;

import java.util.List;

public class ActionButtonsBindingImpl extends ActionButtonsBinding  {

    @v.p0_2
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @v.p0_2
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }

    /**
     * Bit set of pending updates: 0x1 is a new model or changed actions, 0x2 is a changed onClick,
     * and 0x4 is a full refresh. The starting -1 is replaced by invalidateAll in the constructor.
     */
    public long mDirtyFlags = -1;

    /**
     * The root LinearLayout from slot 0, kept in this class rather than in ActionButtonsBinding.
     */
    @v.n0_2
    public final android.widget.LinearLayout container;

public ActionButtonsBindingImpl(@v.p0_2 DataBindingComponent bindingComponent, @v.n0_2 View root) {
        // mapBindings collects the layout's four bound views into an array, and the next
        // constructor reads that array by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public ActionButtonsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is declared, matching registration slot 0 that setItem uses for the
        // model. Slots 3, 2 and 1 become the first, second and third buttons, so the array order
        // is the reverse of the field order.
        super(bindingComponent, root, 1
            , (com.lanrilor.pelmetra.ui.components.progressButton.ProgressButton) bindings[3]
            , (com.lanrilor.pelmetra.ui.components.progressButton.ProgressButton) bindings[2]
            , (com.lanrilor.pelmetra.ui.components.progressButton.ProgressButton) bindings[1]
            );
        // Clears the tags that marked these views for binding lookup.
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.thirdButton.setTag(null);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        // Stores this binding on root so a later bind of the same view can find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x4 rather than or-ing loses nothing, because 0x4 passes the same 0x7
                // test in executeBindings as the other bits.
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
    public boolean setVariable(int variableId, @v.p0_2 Object variable)  {
        boolean variableSet = true;
        // Only the item variable is accepted; any other id returns false so the caller knows
        // nothing was set.
        if (BindingIds.item == variableId) {
            setItem((CardActionsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@v.p0_2 CardActionsViewModel Item) {
        // Registers Item as observed object 0 so its property changes reach onFieldChange; passing
        // null drops the earlier observation.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells this binding's own observers that item changed before scheduling the rebind.
        notifyPropertyChanged(BindingIds.item);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the model, is ever registered.
        switch (localFieldId) {
            case 0 :
                return onItemChanged((CardActionsViewModel) object, fieldId);
        }
        return false;
    }
    public final boolean onItemChanged(CardActionsViewModel Item, int fieldId) {
        // A change to actions sets the same bit as a new model, since both need the buttons
        // refreshed; onClick uses bit 0x2. Any other property id is ignored and returns false.
        if (fieldId == BindingIds.actions) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BindingIds.onClick) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step, so a change arriving during this pass
        // sets new bits that the next pass picks up.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CardActionsViewModel item = mItem;
        List<CardActionModel> itemActions = null;
        VisionBrandingData itemDispatcher = null;

        // Mask 0x7 covers all three bits, so any pending change rereads the model; for example,
        // flags 0x2 give 0x2 & 0x7 = 0x2, which is nonzero.
        if ((dirtyFlags & 0x7L) != 0) {

                // With a null model, actions and dispatcher stay null and the adapters below still
                // run with those nulls.
                if (item != null) {
                    // read item.actions
                    itemActions = item.getActions();
                    // read item.dispatcher
                    itemDispatcher = item.getDispatcher();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // All three buttons get the same list, dispatcher and model, and only the
            // CardActionType differs, so setCardActions decides which action lands on which
            // button.
            BindingAdaptersKt.setCardActions(this.firstButton, CardActionType.BOTTOM_SHEET, itemActions, itemDispatcher, item);
            BindingAdaptersKt.setCardActions(this.secondButton, CardActionType.PRIMARY_ACTION, itemActions, itemDispatcher, item);
            BindingAdaptersKt.setCardActions(this.thirdButton, CardActionType.SECONDARY_ACTION, itemActions, itemDispatcher, item);
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): item.onClick
        flag 2 (0x4L): null
    flag mapping end*/
}
