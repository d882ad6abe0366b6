/*
 * Binds an authentication status screen to a view model: a progress bar, an email text, an error
 * text and one action button, plus a watermark held in a view stub. setModel and changes to the
 * three observed value holders set bits in mDirtyFlags. executeBindings reads and clears those
 * bits, refreshes only the views whose bits are set, and re-registers the holders it reads so that
 * later changes come back through onFieldChange. A click on the button goes through mCallback1
 * into _internalCallbackOnClick, which starts authentication on the current model.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.u0_2;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import com.jalvidor.email.activity.setup.msal.MSALViewModel;
import com.jalvidor.emailcommon.provider.Account;

import adapters.CheckedBindingAdapters;
import callback.ClickCallback;

public class MsalStatusBinding extends FragmentMsalBinding implements ClickCallback.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Maps view ids to slots 5 to 9 of the ten-entry bindings array that mapBindings fills, so
        // the constructor can cast each slot to its view type.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.watermark, 5);
        sViewsWithIds.put(R.id.linearLayout1, 6);
        sViewsWithIds.put(R.id.logo, 7);
        sViewsWithIds.put(R.id.omnissaLogo, 8);
        sViewsWithIds.put(R.id.linearLayout2, 9);
    }

    /**
     * Bits: 0x1 auth-in-progress value changed, 0x2 error message changed, 0x4 error-recoverable
     * changed, 0x8 new model set, 0x10 full rebind. Each update block in executeBindings tests its
     * own bit together with 0x8 and 0x10.
     */
    public long mDirtyFlags = -1L;
    @Nullable
    public final View.OnClickListener mCallback1;

    public MsalStatusBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    public MsalStatusBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The three local field slots match the holders registered in executeBindings: 0 for auth
        // in progress, 1 for error message, 2 for error recoverable.
        super(bindingComponent, root, 3
                , (ProgressBar) bindings[2]
                , (AWTextView) bindings[1]
                , (AWTextView) bindings[4]
                , (LinearLayout) bindings[6]
                , (LinearLayout) bindings[9]
                , (AppCompatImageView) bindings[7]
                , (ConstraintLayout) bindings[0]
                , (ImageView) bindings[8]
                , (Button) bindings[3]
                , new ViewStubProxy((ViewStub) bindings[5])
                );
        this.progressBar.setTag(null);
        this.emailText.setTag(null);
        this.errorText.setTag(null);
        this.msalAuthView.setTag(null);
        this.mboundView3.setTag(null);
        // Ties the watermark stub to this binding, so a binding created when the stub is inflated
        // can be driven from the end of executeBindings.
        this.watermarkImage.setContainingBinding(this);
        setRootTag(root);
        // The 1 comes back as sourceId on click. This class has only one callback, so
        // _internalCallbackOnClick does not check it.
        mCallback1 = new ClickCallback(this, 1);
        invalidateAll();
    }

    /**
     * Each holder reports its value under field id 0. Any other id returns false, so no rebind
     * follows.
     */
    private boolean onChangeModelAuthInProgress(u0_2<Boolean> modelAuthInProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelErrMsg(u0_2<Integer> modelErrMsg, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelErrorRecoverable(u0_2<Boolean> modelErrorRecoverable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x10 is part of every mask, so assigning it refreshes all views, registrations and
            // the click listener, whatever bits were set before.
            mDirtyFlags = 0x10L;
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
        if (99 == variableId) {
            setModel((MSALViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable MSALViewModel Model) {
        // Nothing is registered here. The model's holders are registered when executeBindings next
        // reads them, and bit 0x8 makes sure every holder is read.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(99);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelAuthInProgress((u0_2<Boolean>) object, fieldId);
            case 1 :
                return onChangeModelErrMsg((u0_2<Integer>) object, fieldId);
            case 2 :
                return onChangeModelErrorRecoverable((u0_2<Boolean>) object, fieldId);
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MSALViewModel model = mModel;
        Boolean modelAuthInProgressValue = null;
        int buttonVisibility = 0;
        int modelErrMsgValue = 0;
        String modelAccountEmailAddress = null;
        boolean modelErrorRecoverableValue = false;

        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                u0_2<Boolean> modelAuthInProgress = null;
                if (model != null) {
                    modelAuthInProgress = model.isAuthInProgress();
                }
                // The registration is refreshed on each read. With a null model or holder, the
                // slot is registered with null, which drops any observation of the previous
                // model's holder.
                updateLiveDataRegistration(0, modelAuthInProgress);
                if (modelAuthInProgress != null) {
                    modelAuthInProgressValue = modelAuthInProgress.getValue();
                }
                // safeUnbox turns a null value into false, so the button stays VISIBLE until a
                // value is present.
                boolean authInProgress = ViewDataBinding.safeUnbox(modelAuthInProgressValue);
                if ((dirtyFlags & 0x19L) != 0) {
                    if (authInProgress) {
                        dirtyFlags |= 0x40L;
                    }
                    else {
                        dirtyFlags |= 0x20L;
                    }
                }
                // the button is hidden while authentication runs
                buttonVisibility = authInProgress ? View.INVISIBLE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                u0_2<Integer> modelErrMsg = null;
                if (model != null) {
                    modelErrMsg = model.getErrMsg();
                }
                updateLiveDataRegistration(1, modelErrMsg);
                // The integer is later passed to setText(int), so it is used as a string resource
                // id; a null value becomes 0.
                modelErrMsgValue = ViewDataBinding.safeUnbox(modelErrMsg != null ? modelErrMsg.getValue() : null);
            }
            // The email address has no observed holder. It is refreshed only on a new model or a
            // full rebind (mask 0x18), not when the account changes later.
            if ((dirtyFlags & 0x18L) != 0) {
                Account modelAccount = null;
                if (model != null) {
                    modelAccount = model.getAccount();
                }
                if (modelAccount != null) {
                    modelAccountEmailAddress = modelAccount.getEmailAddressValue();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                u0_2<Boolean> modelErrorRecoverable = null;
                if (model != null) {
                    modelErrorRecoverable = model.isErrorRecoverable();
                }
                updateLiveDataRegistration(2, modelErrorRecoverable);
                modelErrorRecoverableValue = ViewDataBinding.safeUnbox(
                        modelErrorRecoverable != null ? modelErrorRecoverable.getValue() : null);
            }
        }

        if ((dirtyFlags & 0x19L) != 0) {
            // The progress bar receives the boxed value as read, possibly null, while the button
            // visibility uses the unboxed form.
            CheckedBindingAdapters.setGoneUnless(this.progressBar, modelAuthInProgressValue);
            // Example: an auth-in-progress change alone gives flags 0x1, which passes only the
            // 0x19 mask. The progress bar and button visibility update, while the texts and the
            // enabled state keep their values.
            this.mboundView3.setVisibility(buttonVisibility);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            TextViewBindingAdapter.setText(this.emailText, modelAccountEmailAddress);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            this.errorText.setText(modelErrMsgValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // The button is enabled only while the error-recoverable value is true; a null value
            // or a missing model disables it.
            this.mboundView3.setEnabled(modelErrorRecoverableValue);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            this.mboundView3.setOnClickListener(mCallback1);
        }
        if (this.watermarkImage.getBinding() != null) {
            executeBindingsOn(this.watermarkImage.getBinding());
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // With no model bound, the click does nothing.
        MSALViewModel model = mModel;
        if (model != null) {
            model.startAuthentication();
        }
    }
}
