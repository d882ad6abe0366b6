/*
 * Data binding for an account list row that shows the email address of its AccountListItem
 * variable in the email text view. setAccountListItem stores the item, sets dirty bit 0x1 and
 * requests a rebind. executeBindings later takes and clears the dirty flags under the object lock,
 * and writes the address text only when bit 0x1 or 0x2 is set. invalidateAll sets bit 0x2, so the
 * pass started from the constructor writes the text, null if no item is set yet.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import com.jalvidor.email.R;
import com.jalvidor.settings.delegatedaccounts.chooseaccount.AccountListItem;

public class ChooseAccountItemBinding extends GarsaVoChooseAccountListItemBinding  {

    /**
     * This layout has no included layouts.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the sign_in_text view id to slot 2 of the three-slot array that mapBindings fills.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sign_in_text, 2);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * Starts with all bits set, so hasPendingBindings reports true until the constructor's
     * invalidateAll narrows the flags to 0x2.
     */
    public long dirtyFlags = -1;

    public ChooseAccountItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public ChooseAccountItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.lanrilor.ui.widget.AWTextView) bindings[1]
            , (com.lanrilor.ui.widget.AWTextView) bindings[2]
            );
        // Clears the tag that located this view while the views were being mapped.
        this.email.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setAccountListItem(@Nullable AccountListItem accountListItem) {
        this.accountListItem = accountListItem;
        // The lock keeps setter writes and the read-and-clear in executeBindings from losing each
        // other's bits.
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Notifies property id 2, the same id that setVariable accepts for this item.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 2 is the only variable handled; any other id returns false and changes nothing.
        if (2 == variableId) {
            setAccountListItem((AccountListItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any bits set before are replaced by the invalidate
                // bit alone.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Copying and clearing under the lock means a setter that runs during this pass sets a
        // fresh bit and schedules another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.jalvidor.settings.delegatedaccounts.chooseaccount.AccountListItem accountListItem = this.accountListItem;
        java.lang.String accountListItemEmailAddress = null;
        // Mask 0x3 covers both the item-changed bit and the invalidate bit. A null item gives null
        // text.
        if ((dirtyFlags & 0x3L) != 0) {
            // read accountListItem != null ? accountListItem.getEmailAddress() : null
            accountListItemEmailAddress = (accountListItem != null) ? accountListItem.getEmailAddress() : null;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.email, accountListItemEmailAddress);
        }
    }
    /* flag mapping
        flag 0 (0x1L): accountListItem
        flag 1 (0x2L): null
    flag mapping end*/
}
