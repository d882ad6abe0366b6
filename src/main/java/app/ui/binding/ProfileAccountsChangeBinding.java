/*
 * Concrete data binding for the profile accounts change screen. It has a RelativeLayout root
 * holding a ScrollView with an included profile_accounts_change_content layout, plus a footnote
 * and two buttons. Three variables, hasConfiguredAccounts, mode and numberOfAccounts, arrive
 * through their setters or setVariable; each setter stores the value, sets its dirty bit, notifies
 * listeners and requests a rebind. executeBindings derives the positive button text and the
 * visibility of the footnote and negative button. It then pushes mode and numberOfAccounts into
 * the included binding and finally runs that binding's pending work. Invalidation, pending checks
 * and the lifecycle owner are forwarded to the included binding as well, so the two stay in step.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.lanrilor.ui.widget.AWTextView;
import com.lanrilor.pelmetra.ui.components.Button;
import com.jalvidor.email.R;
import com.jalvidor.sdk.profileAccountsChange.Mode;

import annotation2.NonNull2;
import annotation2.Nullable;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class ProfileAccountsChangeBinding extends ActivityProfileAccountsChangeBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Six binding slots in all; the include sits inside slot 1, the ScrollView, and its
        // binding is mapped into slot 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(1,
                new String[] {"profile_accounts_change_content"},
                new int[] {5},
                new int[] {R.layout.profile_accounts_change_content});
        sViewsWithIds = null;
    }

    // Bit 0x1: included list changed, 0x2: hasConfiguredAccounts, 0x4: mode,
    // 0x8: numberOfAccounts, 0x10: full rebind.
    public long mDirtyFlags = -1L;

    @NonNull2
    public final RelativeLayout mboundView0;

    @NonNull2
    public final ScrollView mboundView1;

    public ProfileAccountsChangeBinding(@Nullable DataBindingComponent bindingComponent,
            @NonNull2 View root) {
        // mapBindings fills six slots: 0 is the root RelativeLayout, 1 the ScrollView, 2 and 3 the
        // buttons, 4 the footnote text and 5 the included content binding.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public ProfileAccountsChangeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (ProfileAccountsChangeContentBinding) bindings[5]
                , (AWTextView) bindings[4]
                , (Button) bindings[3]
                , (Button) bindings[2]
        );
        // Makes the included binding a child of this one, so its rebinds are driven from this
        // binding's executeBindings rather than scheduled on their own.
        setContainedBinding(this.accountsChangedList);
        this.footnote.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ScrollView) bindings[1];
        this.mboundView1.setTag(null);
        this.negativeButton.setTag(null);
        this.positiveButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the full-rebind bit is left, and the 0x14, 0x16 and 0x18 masks all include
                // it, so the next pass recomputes everything.
                mDirtyFlags = 0x10L;
        }
        accountsChangedList.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts too, since this binding's pass runs it
        // through executeBindingsOn.
        if (accountsChangedList.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 27, 49 and 51 match the property ids the setters notify. Other ids return false, and
        // a value of the wrong type throws ClassCastException.
        if (27 == variableId) {
            setHasConfiguredAccounts((Boolean) variable);
        }
        else if (49 == variableId) {
            setMode((Mode) variable);
        }
        else if (51 == variableId) {
            setNumberOfAccounts((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHasConfiguredAccounts(@Nullable Boolean hasConfiguredAccounts) {
        this.mHasConfiguredAccounts = hasConfiguredAccounts;
        synchronized(this) {
            // Setters do not compare with the old value, so setting the same value again still
            // marks the bit and requests another rebind.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    public void setMode(@Nullable Mode mode) {
        this.mMode = mode;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    public void setNumberOfAccounts(@Nullable Integer numberOfAccounts) {
        this.mNumberOfAccounts = numberOfAccounts;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the included binding. A change with field id 0 sets bit 0x1,
                // which no mask in executeBindings tests, so every view update there is skipped
                // while executeBindingsOn still runs.
                return onChangeAccountsChangedList((ProfileAccountsChangeContentBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeAccountsChangedList(ProfileAccountsChangeContentBinding AccountsChangedList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so that the included binding observes with the same owner as this one.
        accountsChangedList.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The dirty set is snapshotted and cleared under the lock; the higher bits ORed in
            // below exist only on this local copy.
            mDirtyFlags = 0;
        }
        Boolean hasConfiguredAccounts = mHasConfiguredAccounts;
        Mode mode = mMode;
        Integer numberOfAccounts = mNumberOfAccounts;
        String positiveButtonTextJavaLangStringOk = null;
        boolean modeAccountsAddedDerived = false;
        boolean hasConfiguredAccountsBoolean = false;
        int hasConfiguredAccountsViewVISIBLEViewGONE = View.VISIBLE;

        // 0x16 means mode, hasConfiguredAccounts or a full rebind changed. Mode is recomputed from
        // mMode whichever of them fired, because visibility depends on both values.
        if ((dirtyFlags & 0x16L) != 0) {
                modeAccountsAddedDerived = mode == Mode.ACCOUNTS_ADDED;
                if ((dirtyFlags & 0x16L) != 0) {
                    // Of the branch bits set in this method, 0x40, set when mode is
                    // ACCOUNTS_ADDED, is the one tested later to decide whether
                    // hasConfiguredAccounts is unboxed.
                    if(modeAccountsAddedDerived) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                if ((dirtyFlags & 0x14L) != 0) {
                    if(modeAccountsAddedDerived) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                // Button text depends on mode alone, hence the narrower 0x14 mask. ACCOUNTS_ADDED
                // gives sign_in_now, and any other mode, including null, gives ok.
                if ((dirtyFlags & 0x14L) != 0) {
                    if(modeAccountsAddedDerived) {
                        positiveButtonTextJavaLangStringOk = positiveButton.getResources().getString(R.string.sign_in_now);
                    }
                    else {
                        positiveButtonTextJavaLangStringOk = positiveButton.getResources().getString(R.string.ok);
                    }
                }
        }
        if ((dirtyFlags & 0x40L) != 0) {
            // safeUnbox turns a null Boolean into false, so an unset flag hides the footnote and
            // the button.
            hasConfiguredAccountsBoolean = ViewDataBinding.safeUnbox(hasConfiguredAccounts);
        }
        if ((dirtyFlags & 0x16L) != 0) {
            // footnote and negative button show only for added accounts when accounts are configured
            if (!modeAccountsAddedDerived) {
                hasConfiguredAccountsBoolean = false;
            }
            if(hasConfiguredAccountsBoolean) {
                    dirtyFlags |= 0x400L;
            }
            else {
                    dirtyFlags |= 0x200L;
            }
            // Example: mode ACCOUNTS_ADDED with true gives VISIBLE, while the same mode with false
            // or null, or any other mode with true, gives GONE.
            if (!hasConfiguredAccountsBoolean) {
                hasConfiguredAccountsViewVISIBLEViewGONE = View.GONE;
            }
        }
        if ((dirtyFlags & 0x14L) != 0) {
            this.accountsChangedList.setMode(mode);
            TextViewBindingAdapter.setText(this.positiveButton, positiveButtonTextJavaLangStringOk);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // numberOfAccounts feeds only the included binding, so its 0x18 mask leaves the button
            // text and visibility untouched.
            this.accountsChangedList.setNumberOfAccounts(numberOfAccounts);
        }
        if ((dirtyFlags & 0x16L) != 0) {
            this.footnote.setVisibility(hasConfiguredAccountsViewVISIBLEViewGONE);
            this.negativeButton.setVisibility(hasConfiguredAccountsViewVISIBLEViewGONE);
        }
        // Runs last, after mode and numberOfAccounts were pushed in above, so the included
        // binding's pass uses the values just set.
        executeBindingsOn(accountsChangedList);
    }
}
