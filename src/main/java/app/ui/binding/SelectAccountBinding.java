/*
 * Data-binding class for an account chooser: a ConstraintLayout with two AWTextView labels and a
 * RecyclerView. It observes the ChooseAccountViewModel's accounts holder and passes
 * BindingAdapters.setGoneUnless whether the accounts list has no elements. setViewModel,
 * notifications from the accounts holder and invalidateAll each set a bit in dirtyFlags.
 * executeBindings takes all the bits at once under the lock and recomputes the value passed for
 * noElementsText.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.u0_2;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import com.jalvidor.settings.delegatedaccounts.chooseaccount.AccountListItem;

import java.util.List;

import garsavo.chooseaccount.ChooseAccountViewModel;
import app.mvvm.BindingAdapters;

public class SelectAccountBinding extends FragmentGarsaVoChooseAccountBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // These two views fill slots 2 and 3 of the four-slot bindings array; slot 0 is the root.
        viewIdMap.put(R.id.select_an_account_label, 2);
        viewIdMap.put(R.id.recycler_view, 3);
    }
    @NonNull
    public final ConstraintLayout rootLayout;

    public SelectAccountBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewIdMap));
    }
    public SelectAccountBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass receives slots 1, 3 and 2 in that order, following its parameter order
        // rather than slot order.
        super(bindingComponent, root, 1
                , (AWTextView) bindings[1]
                , (RecyclerView) bindings[3]
                , (AWTextView) bindings[2]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.noElementsText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 2 is set, which is enough for the 0x7 mask in the first executeBindings
                // after construction to be nonzero, even with no view model.
                dirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (98 == variableId) {
            setViewModel((ChooseAccountViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ChooseAccountViewModel Viewmodel) {
        // The view model itself is not registered for change events; only the accounts holder it
        // returns is registered, inside executeBindings.
        this.viewModel = Viewmodel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(98);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onAccountsChanged((u0_2<List<AccountListItem>>) object, fieldId);
        }
        return false;
    }
    /**
     * Reached through onFieldChange slot 0, which the updateLiveDataRegistration call in
     * executeBindings ties to the accounts holder. fieldId 0 sets bit 0 and reports the change as
     * handled.
     */
    public final boolean onAccountsChanged(u0_2<List<AccountListItem>> ViewmodelAccountsList, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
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
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ChooseAccountViewModel viewModel = this.viewModel;
        int javaLangIntegerModelAccountsSizeVSize = 0;
        u0_2<List<AccountListItem>> modelAccounts = null;
        java.lang.Integer javaLangIntegerModelAccountsSizeV0Size = null;
        boolean modelAccountsSizeEqualZero = false;
        List<AccountListItem> modelAccountsValue = null;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.accounts
                    modelAccounts = viewModel.getAccounts();
                }
            // Registration is refreshed on every pass, so slot 0 follows whichever holder the
            // current view model returns.
            updateLiveDataRegistration(0, modelAccounts);


            if (modelAccounts != null) {
                // read viewModel.accounts.value
                modelAccountsValue = modelAccounts.getValue();
            }


            // Each null step leaves the size at its default of 0, so a missing view model, a
            // missing holder or a missing current value all count as an empty list.
            if (modelAccountsValue != null) {
                // read viewModel.accounts.value.size
                javaLangIntegerModelAccountsSizeV0Size = modelAccountsValue.size();
            }


            if (javaLangIntegerModelAccountsSizeV0Size != null) {
                // read viewModel.accounts.value.size()
                javaLangIntegerModelAccountsSizeVSize = javaLangIntegerModelAccountsSizeV0Size.intValue();
            }


            // read viewModel.accounts.value.size() == 0
            modelAccountsSizeEqualZero = (javaLangIntegerModelAccountsSizeVSize) == (0);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Example: a list of 3 accounts gives size 3 and passes false. A null value or an
            // empty list passes true, so the adapter receives true only when there is nothing to
            // choose.
            BindingAdapters.setGoneUnless(this.noElementsText, modelAccountsSizeEqualZero);
        }
    }
    // bit 0: accounts list changed, bit 1: view model set, bit 2: full rebind requested
    public  long dirtyFlags = 0xffffffffffffffffL;
}
