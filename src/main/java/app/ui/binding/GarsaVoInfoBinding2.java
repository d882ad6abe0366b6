/*
 * Data-binding class for the delegated-access info screen: a RelativeLayout root with a scroll
 * view holding an included content binding, plus add-account and not-now buttons. Setting either
 * model marks bits in mDirtyFlags and schedules a rebind; executeBindings later snapshots those
 * bits and updates only the views whose inputs changed, forwarding both models to the included
 * binding. The access model is observed, so its property changes reach onFieldChange and set
 * further bits. The info model is only read when replaced or when a button is clicked.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import annotation2.NonNull;
import annotation2.Nullable;
import app.mvvm.BindingAdapters;
import callback.ClickCallback;
import com.jalvidor.email.R;

public class GarsaVoInfoBinding2 extends GarsaVoInfoFragmentBinding implements ClickCallback.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(5);
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    public final android.widget.RelativeLayout rootLayout;
    // listeners
    @Nullable
    public final android.view.View.OnClickListener mCallback4;
    @Nullable
    public final android.view.View.OnClickListener mCallback3;

    static {
        sIncludes.setIncludes(1, 
            new String[] {"delegated_access_info_content"},
            new int[] {4},
            new int[] {R.layout.delegated_access_info_content});
    }
    public GarsaVoInfoBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the five-element array: 0 root layout, 1 scroll view, 2 add-account
        // button, 3 not-now button, 4 included content binding.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public GarsaVoInfoBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of locally observed fields: id 0 for the access model and id 1 for
        // the included content, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (com.lanrilor.ui.widget.AWButton) bindings[2]
            , (com.lanrilor.ui.widget.AWButton) bindings[3]
            , (GarsaVoInfoContentBinding) bindings[4]
            , (androidx.core.widget.NestedScrollView) bindings[1]
            );
        this.addAccountButton.setTag(null);
        this.notNowButton.setTag(null);
        setContainedBinding(this.screenContent);
        this.scrollView.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new ClickCallback(this, 2);
        mCallback3 = new ClickCallback(this, 1);
        // Runs last so the first executeBindings sees the 0x20 bit and installs the click
        // listeners created just above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x20 alone matches every mask tested in
                // executeBindings, so it forces a full rebind.
                mDirtyFlags = 0x20L;
        }
        // The included content is invalidated too, since its views are refreshed through
        // executeBindingsOn at the end of executeBindings.
        screenContent.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included content counts as pending here, even when this binding's
        // own flags are clear.
        if (screenContent.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable ids: 50 routes to the access model, 55 to the info model; any other id returns
        // false so the caller knows it was not consumed.
        if (50 == variableId) {
            setAccessModel((settings.delegatedaccounts.vo.GarsaVoInfoUiModel) variable);
        }
        else if (55 == variableId) {
            setInfoModel((garsavo.DelegatedInfoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAccessModel(@Nullable settings.delegatedaccounts.vo.GarsaVoInfoUiModel Model) {
        // Registers the new model as observed field 0 so its property changes reach onFieldChange
        // and mark more bits.
        updateRegistration(0, Model);
        this.mAccessModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public void setInfoModel(@Nullable garsavo.DelegatedInfoViewModel Presenter) {
        // Not registered for observation, unlike the access model: changes inside the info model
        // trigger no rebind; only calling this setter does.
        this.mInfoModel = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        screenContent.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is the access model registered in setAccessModel and 1 the included
        // content; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onModelChanged((settings.delegatedaccounts.vo.GarsaVoInfoUiModel) object, fieldId);
            case 1 :
                return onContentChanged((GarsaVoInfoContentBinding) object, fieldId);
        }
        return false;
    }
    private boolean onModelChanged(settings.delegatedaccounts.vo.GarsaVoInfoUiModel Model, int fieldId) {
        // fieldId 0 signals that all properties changed and marks the whole model dirty (0x1); 5
        // and 22 mark only 0x8 and 0x10, which feed the root visibility mask 0x29 and the button
        // and margin mask 0x31.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onContentChanged(GarsaVoInfoContentBinding GarsaVoInfoScreenContent, int fieldId) {
        // Only fieldId 0 from the included content sets the 0x2 bit; other field ids are ignored.
        if (fieldId == 0) {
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
        synchronized(this) {
            // Flags are copied and cleared under the lock, so setters running during the view
            // updates below set fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        settings.delegatedaccounts.vo.GarsaVoInfoUiModel accessModel = mAccessModel;
        boolean accessModelExistingAccount = false;
        boolean accessModelAddAccountInfoAccountLayoutVisible = false;
        int rootLayoutVISIBLEAccessModelAddAccountInfoAccountLayoutVisibleViewVISIBLEViewINVISIBLE = 0;
        int addAccountButtonVISIBILITYAccessModelExistingAccountViewGONE = 0;
        garsavo.DelegatedInfoViewModel infoModel = mInfoModel;
        float scrollViewAccessModelExistingAccountMarginbottomR2DimenMargin0dpMarginbottomR2DimenMargin16dp = 0;

        // 0x39 collects every input of the two computed values: access model 0x1, 0x8, 0x10 and
        // full rebind 0x20.
        if ((dirtyFlags & 0x39L) != 0) {


            if((dirtyFlags & 0x31L) != 0) {

                // A null access model leaves existingAccount false, so the buttons stay VISIBLE
                // and the bottom margin uses margin_16_dp.
                if (accessModel != null) {
                    // read AccessModel.existingAccount
                    accessModelExistingAccount = accessModel.getExistingAccount();
                }
                if(accessModelExistingAccount) {
                        dirtyFlags |= 0x80L;
                    if((dirtyFlags & 0x31L) != 0) {
                        dirtyFlags |= 0x200L;
                    }
                }
                else {
                        dirtyFlags |= 0x40L;
                    if((dirtyFlags & 0x31L) != 0) {
                        dirtyFlags |= 0x100L;
                    }
                }


                // read AccessModel.existingAccount ? View.GONE : View.VISIBLE
                addAccountButtonVISIBILITYAccessModelExistingAccountViewGONE = ((accessModelExistingAccount) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read AccessModel.existingAccount ? @dimen/margin_0dp : @dimen/margin_16_dp
                scrollViewAccessModelExistingAccountMarginbottomR2DimenMargin0dpMarginbottomR2DimenMargin16dp = ((accessModelExistingAccount) ? (scrollView.getResources().getDimension(R.dimen.margin_0dp)) : (scrollView.getResources().getDimension(R.dimen.margin_16_dp)));
            }
            // 0x29 is 0x1, 0x8 and 0x20 combined; a false flag or null model makes the root
            // INVISIBLE, which hides it but keeps its layout space, unlike GONE.
            if((dirtyFlags & 0x29L) != 0) {

                    if (accessModel != null) {
                        // read AccessModel.addAccountInfoAccountLayoutVisible
                        accessModelAddAccountInfoAccountLayoutVisible = accessModel.getAddAccountInfoAccountLayoutVisible();
                    }
                if((dirtyFlags & 0x29L) != 0) {
                    if(accessModelAddAccountInfoAccountLayoutVisible) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                    // read AccessModel.addAccountInfoAccountLayoutVisible ? View.VISIBLE : View.INVISIBLE
                    rootLayoutVISIBLEAccessModelAddAccountInfoAccountLayoutVisibleViewVISIBLEViewINVISIBLE = ((accessModelAddAccountInfoAccountLayoutVisible) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // Listeners are installed only on a full rebind (0x20), which invalidateAll sets;
            // ordinary model updates leave them in place.
            this.addAccountButton.setOnClickListener(mCallback3);
            this.notNowButton.setOnClickListener(mCallback4);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // Both buttons share one visibility: existingAccount true hides both with GONE, false
            // shows both.
            this.addAccountButton.setVisibility(addAccountButtonVISIBILITYAccessModelExistingAccountViewGONE);
            this.notNowButton.setVisibility(addAccountButtonVISIBILITYAccessModelExistingAccountViewGONE);
            // The margin is the pixel size returned by getDimension for margin_0dp or
            // margin_16_dp, chosen by existingAccount.
            BindingAdapters.setLayoutMarginBottom(this.scrollView, scrollViewAccessModelExistingAccountMarginbottomR2DimenMargin0dpMarginbottomR2DimenMargin16dp);
        }
        if ((dirtyFlags & 0x21L) != 0) {

            // The access model is resent to the included content only when it changed or a full
            // rebind is due (0x21); 0x8 or 0x10 alone do not resend it.
            this.screenContent.setAccessViewModel(accessModel);
        }
        if ((dirtyFlags & 0x24L) != 0) {

            this.screenContent.setInfoViewModel(infoModel);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            this.rootLayout.setVisibility(rootLayoutVISIBLEAccessModelAddAccountInfoAccountLayoutVisibleViewVISIBLEViewINVISIBLE);
        }
        // Runs the included content's pending bindings now, after its models were set above, so
        // both layouts update in the same pass.
        executeBindingsOn(screenContent);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                garsavo.DelegatedInfoViewModel infoModel = mInfoModel;
                boolean infoModelJavaLangObjectNull = false;
                // infoModel != null



                infoModelJavaLangObjectNull = (infoModel) != (null);
                // With no info model set, a not-now click does nothing; source id 2 comes from
                // mCallback4 on notNowButton.
                if (infoModelJavaLangObjectNull) {













                    infoModel.onSecondaryClick();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                garsavo.DelegatedInfoViewModel infoModel = mInfoModel;
                boolean infoModelJavaLangObjectNull = false;
                // infoModel != null



                infoModelJavaLangObjectNull = (infoModel) != (null);
                // Source id 1 is mCallback3 on addAccountButton; the primary action runs only when
                // an info model is present.
                if (infoModelJavaLangObjectNull) {













                    infoModel.onPrimaryClick();
                }
                break;
            }
        }
    }
    // dirty flag: 0x1 access model, 0x2 screen content, 0x4 info model,
    // 0x8 layout visibility, 0x10 existing account, 0x20 rebind all
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
