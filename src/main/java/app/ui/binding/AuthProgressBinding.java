/*
 * Binds an authentication progress screen to a view model. Three LiveData values drive the views:
 * the loading state sets progressBar and the visibility of progressBar4, an Integer string
 * resource sets progressBar2's text, and the Boolean from getShowMismatchDialog sets
 * progressBar4's enabled state. The account's email address sets progressBar1's text. Setters and
 * LiveData callbacks only OR bits into mDirtyFlags under the object's lock and request a rebind.
 * executeBindings then takes a snapshot of those bits, clears them, and refreshes only the views
 * whose mask matches. Flag 0x10 is the only bit that attaches the click listener, and clicks end
 * in _internalCallbackOnClick, which calls the model's startAuthentication.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.lifecycle.LiveData;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import com.jalvidor.email.activity.setup.msal.MSALViewModel;
import com.jalvidor.emailcommon.provider.Account;

/**
 * Fills the view fields declared by its parent binding class and acts as the listener target for
 * its single ClickCallback.
 */
public class AuthProgressBinding extends FragmentMsalBinding implements bindingcallback.ClickCallback.Listener {

    /**
     * There are no included layouts, so mapBindings has no include entries to resolve.
     */
    @annotation2.Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @annotation2.Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Views found by resource id go to fixed slots 5, 6 and 7 of the 8-slot bindings array;
        // the constructor reads slot 5 as a ViewStub and slots 6 and 7 as image views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.watermark, 5);
        sViewsWithIds.put(R.id.logo, 6);
        sViewsWithIds.put(R.id.omnissaLogo, 7);
    }
    /**
     * Created once in the constructor, and attached to progressBar4 only during a pass whose flags
     * include 0x10.
     */
    @annotation2.Nullable
    public final View.OnClickListener mCallback18;

    public AuthProgressBinding(@annotation2.Nullable DataBindingComponent bindingComponent, @annotation2.NonNull2 View root) {
        // 8 is the length of the bindings array, which covers every slot index from 0 to 7.
        this(bindingComponent, root, ViewDataBinding
                .mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public AuthProgressBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the count of observed local fields, one for each LiveData id from 0 to 2 that
        // onFieldChange and updateLiveDataRegistration use; the two null arguments leave those
        // parent fields unset.
        super(bindingComponent, root, 3
                , (ProgressBar) bindings[2]
                , (AWTextView) bindings[1]
                , (AWTextView) bindings[4]
                , null
                , null
                , (AppCompatImageView) bindings[6]
                , (ConstraintLayout) bindings[0]
                , (ImageView) bindings[7]
                , (Button) bindings[3]
                , new ViewStubProxy((ViewStub) bindings[5])
                );
        // The views filled from slots 0 to 4 have their tags cleared once mapping is done.
        this.progressBar.setTag(null);
        this.progressBar1.setTag(null);
        this.progressBar2.setTag(null);
        this.progressBar3.setTag(null);
        this.progressBar4.setTag(null);
        // Ties the stub's later binding to this one, so that executeBindings can run it through
        // watermarkImage.getBinding().
        this.watermarkImage.setContainingBinding(this);
        setRootTag(root);
        // The callback gets this binding as its listener and source id 1; _internalCallbackOnClick
        // never reads sourceId, since there is only one clickable view.
        mCallback18 = new bindingcallback.ClickCallback(this, 1);
        // Runs last, after mCallback18 exists, so the first pass attaches a non-null listener. By
        // this point the field initializer has already set the flags to all ones, and
        // invalidateAll replaces that with 0x10.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so earlier bits are replaced. 0x10 falls inside every
                // mask in executeBindings (0x1f, 0x19, 0x1a, 0x18, 0x1c and 0x10), so one pass
                // refreshes every view.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the writers use, so a bit set on another thread is seen here.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @annotation2.Nullable Object variable)  {
        boolean variableSet = true;
        // 99 is the id of the model variable; any other id returns false and stores nothing.
        if (99 == variableId) {
            setModel((MSALViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@annotation2.Nullable MSALViewModel Model) {
        this.model = Model;
        synchronized(this) {
            // 0x8 falls in masks 0x19, 0x1a, 0x18 and 0x1c, so a new model re-reads all of its
            // values and re-registers its LiveData, but the click listener is left as it was.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(99);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the id passed to updateLiveDataRegistration: 0 is the loading
        // LiveData, 1 the error message and 2 the mismatch flag. Unknown ids report no change.
        switch (localFieldId) {
            case 0 :
                return onAuthInProgressChanged((LiveData<Boolean>) object, fieldId);
            case 1 :
                return onErrMsgChanged((LiveData<Integer>) object, fieldId);
            case 2 :
                return onErrorRecoverableChanged((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    public final boolean onErrMsgChanged(LiveData<Integer> ModelErrMsg, int fieldId) {
        // Only fieldId 0 marks the value dirty; any other id returns false and leaves the flags
        // alone.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    // Example: errMsg emits, so the flags become 0x2. The next pass matches only
                    // mask 0x1a, and only progressBar2's text is reset.
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onAuthInProgressChanged(LiveData<Boolean> ModelAuthInProgress, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    // 0x1 drives the 0x19 group, which covers progressBar's progress state and
                    // progressBar4's visibility.
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onErrorRecoverableChanged(LiveData<Boolean> ModelErrorRecoverable, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    // 0x4 drives the 0x1c group, which covers progressBar4's enabled state.
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears under the lock, so bits set while the pass runs survive for the next
        // rebind instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Account modelAccount = null;
        LiveData<Boolean> modelAuthInProgress = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxModelErrorRecoverableGetValue = false;
        LiveData<Integer> modelErrMsg = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxModelAuthInProgressGetValue = false;
        LiveData<Boolean> modelErrorRecoverable = null;
        MSALViewModel model = this.model;
        int modelAuthInProgressViewINVISIBLEViewVISIBLE = 0;
        Boolean modelAuthInProgressGetValue = null;
        Integer modelErrMsgGetValue1 = null;
        Boolean modelErrorRecoverableGetValue = null;
        String modelAccountGetEmailAddressValue = null;
        int androidxDatabindingViewDataBindingSafeUnboxModelErrMsgGetValue = 0;

        // 0x1f is the union of every data bit. When a group's bit is absent, its locals keep their
        // null, false or 0 defaults.
        if ((dirtyFlags & 0x1fL) != 0) {


            // Example: a loading change gives 0x1, and 0x1 & 0x19 is nonzero, so this group runs.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (model != null) {
                        // read model.authInProgress
                        modelAuthInProgress = model.getLoading();
                    }
                    // With a null model this passes null, so no LiveData stays observed under id
                    // 0.
                    updateLiveDataRegistration(0, modelAuthInProgress);


                    if (modelAuthInProgress != null) {
                        // read model.authInProgress.getValue()
                        modelAuthInProgressGetValue = modelAuthInProgress.getValue();
                    }
                    // safeUnbox turns a null Boolean into false, so a missing model or value
                    // counts as not loading and leaves progressBar4 VISIBLE.
                    androidxDatabindingViewDataBindingSafeUnboxModelAuthInProgressGetValue = ViewDataBinding.safeUnbox(modelAuthInProgressGetValue);
                if((dirtyFlags & 0x19L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxModelAuthInProgressGetValue) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    // read safeUnbox(model.authInProgress.getValue()) ? View.INVISIBLE : View.VISIBLE
                    modelAuthInProgressViewINVISIBLEViewVISIBLE = androidxDatabindingViewDataBindingSafeUnboxModelAuthInProgressGetValue ? View.INVISIBLE : View.VISIBLE;
            }
            // 0x1a covers the error message bit plus the model and full-refresh bits.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (model != null) {
                        // read model.errMsg
                        modelErrMsg = model.getErrorMessage();
                    }
                    updateLiveDataRegistration(1, modelErrMsg);


                    if (modelErrMsg != null) {
                        // read model.errMsg.getValue()
                        modelErrMsgGetValue1 = modelErrMsg.getValue();
                    }
                    // A null Integer unboxes to 0, and that 0 is what progressBar2.setText
                    // receives.
                    androidxDatabindingViewDataBindingSafeUnboxModelErrMsgGetValue = ViewDataBinding.safeUnbox(modelErrMsgGetValue1);
            }
            // The account is read directly and not observed, so the email only refreshes on a new
            // model or a full invalidate (0x8 or 0x10).
            if ((dirtyFlags & 0x18L) != 0) {

                    if (model != null) {
                        // read model.account
                        modelAccount = model.getAccount();
                    }


                    if (modelAccount != null) {
                        modelAccountGetEmailAddressValue = modelAccount.getEmailAddressValue();
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (model != null) {
                        // read model.errorRecoverable
                        modelErrorRecoverable = model.getShowMismatchDialog();
                    }
                    // Registered under id 2, which onFieldChange routes to
                    // onErrorRecoverableChanged.
                    updateLiveDataRegistration(2, modelErrorRecoverable);


                    if (modelErrorRecoverable != null) {
                        // read model.errorRecoverable.getValue()
                        modelErrorRecoverableGetValue = modelErrorRecoverable.getValue();
                    }
                    // A null value becomes false, which disables progressBar4 below.
                    androidxDatabindingViewDataBindingSafeUnboxModelErrorRecoverableGetValue = ViewDataBinding.safeUnbox(modelErrorRecoverableGetValue);
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // Receives the raw Boolean, which may be null, not the unboxed value.
            progressbinding.ProgressBarBindingAdapter.setInProgress(this.progressBar, modelAuthInProgressGetValue);
            // INVISIBLE keeps the button's layout space while loading, whereas GONE would remove
            // it.
            this.progressBar4.setVisibility(modelAuthInProgressViewINVISIBLEViewVISIBLE);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // Sets null text when the model or its account is null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.progressBar1, modelAccountGetEmailAddressValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            this.progressBar2.setText(androidxDatabindingViewDataBindingSafeUnboxModelErrMsgGetValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            this.progressBar4.setEnabled(androidxDatabindingViewDataBindingSafeUnboxModelErrorRecoverableGetValue);
        }
        // Only the full-refresh bit attaches the listener; setModel alone never reattaches it.
        if ((dirtyFlags & 0x10L) != 0) {

            this.progressBar4.setOnClickListener(mCallback18);
        }
        // getBinding stays null until the stub is inflated with a bound layout, so there is
        // nothing to run before then.
        if (this.watermarkImage.getBinding() != null) {
            executeBindingsOn(watermarkImage.getBinding());
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // model != null
        boolean modelJavaLangObjectNull = false;
        // model
        MSALViewModel model = this.model;



        modelJavaLangObjectNull = (model) != (null);
        // With no model bound, a click does nothing.
        if (modelJavaLangObjectNull) {


            model.startAuthentication();
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.authInProgress
        flag 1 (0x2L): model.errMsg
        flag 2 (0x4L): model.errorRecoverable
        flag 3 (0x8L): model
        flag 4 (0x10L): null
        flag 5 (0x20L): safeUnbox(model.authInProgress.getValue()) ? View.INVISIBLE : View.VISIBLE
        flag 6 (0x40L): safeUnbox(model.authInProgress.getValue()) ? View.INVISIBLE : View.VISIBLE
    flag mapping end*/
}
