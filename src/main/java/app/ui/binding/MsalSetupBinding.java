/*
 * Drives a sign-in screen from a view model: a progress bar, a sign-in button, an email text, an
 * error text, and a watermark loaded through a view stub. setModel marks bit 0x8. executeBindings
 * then reads three observable values from the model and registers each in local slots 0 to 2.
 * Later value changes come back through onFieldChange as bits 0x1, 0x2 and 0x4. Bit 0x10 marks a
 * full invalidation and is the only bit that attaches the click listener; the click callback calls
 * startAuthentication on the current model when one is set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewStubProxy;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.mvvm.BindingAdapters;
import callback.ClickCallback;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import com.jalvidor.email.activity.setup.msal.MSALViewModel;
import com.jalvidor.emailcommon.provider.Account;

public class MsalSetupBinding extends FragmentMsalBinding implements ClickCallback.Listener {
  @Nullable
  public static final IncludedLayouts includes;
  @Nullable
  public static final SparseIntArray viewsWithIds;
  static {
    includes = null;
    // Three views without binding tags are placed by id into slots 5 to 7; slot 5 is the watermark
    // stub, which the constructor wraps in a ViewStubProxy.
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.watermark, 5);
    viewsWithIds.put(R.id.logo, 6);
    viewsWithIds.put(R.id.omnissaLogo, 7);
  }

  public long mDirtyFlags = -1L;

  /**
   * Created once in the constructor with source id 1 and set as the sign-in button's click
   * listener.
   */
  @Nullable
  public final View.OnClickListener mCallback1;

  public MsalSetupBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
  }
  public MsalSetupBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 3 is the number of observed local fields, matching slots 0 to 2 used by
    // updateLiveDataRegistration.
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
    this.progressBar.setTag(null);
    this.emailText.setTag(null);
    this.errorText.setTag(null);
    this.rootLayout.setTag(null);
    this.signInButton.setTag(null);
    // Ties the stub's binding to this one once the stub is inflated; executeBindings rebinds it at
    // the end of each pass.
    super.watermarkImage.setContainingBinding(this);
    setRootTag(root);
    // Created before invalidateAll, so the first full pass has a listener to attach.
    mCallback1 = new ClickCallback(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
    // 99 is the only variable id accepted; any other id returns false without changes.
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
    // The model itself is not registered for changes here; executeBindings registers only its
    // three value holders.
    this.model = Model;
    synchronized(this) {
      // 0x8 is in every mask except the listener's, so a new model recomputes all views but does
      // not re-attach the click listener.
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(99);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Slot 0 holds isAuthInProgress, slot 1 errMsg and slot 2 isErrorRecoverable, as
        // registered in executeBindings.
        return onVmIsAuthInProgressChange((androidx.lifecycle.u0_2<Boolean>) object, fieldId);
      case 1 :
        return onVmErrMsgChange((androidx.lifecycle.u0_2<Integer>) object, fieldId);
      case 2 :
        return onVmIsErrorRecoverableChange((androidx.lifecycle.u0_2<Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onVmIsAuthInProgressChange(androidx.lifecycle.u0_2<Boolean> VmIsAuthInProgress, int fieldId) {
    // Only fieldId 0, a change of the held value as a whole, sets the bit.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onVmErrMsgChange(androidx.lifecycle.u0_2<Integer> VmErrMsg, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onVmIsErrorRecoverableChange(androidx.lifecycle.u0_2<Boolean> VmIsErrorRecoverable, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copies and clears the bits under the lock, so changes made during this pass set bits for
      // the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    androidx.lifecycle.u0_2<Boolean> vmIsAuthInProgress1 = null;
    androidx.lifecycle.u0_2<Integer> vmErrMsg1 = null;
    java.lang.Integer vmErrMsgGet = null;
    int vmErrMsgInt = 0;
    Account modelAccount = null;
    java.lang.Boolean vmIsAuthInProgressGet = null;
    androidx.lifecycle.u0_2<Boolean> vmIsErrorRecoverable1 = null;
    java.lang.Boolean vmIsErrorRecoverableValue = null;
    boolean vmIsErrorRecoverableGet = false;
    MSALViewModel model = this.model;
    java.lang.String modelAccountEmailAddressValue = null;
    boolean vmIsAuthInProgressBoolean = false;
    int vmIsAuthInProgressBooleanViewInvisibleViewVisible = 0;

    if ((dirtyFlags & 0x1fL) != 0) {

        // Mask 0x19 covers the model, isAuthInProgress or a full invalidation. Registering slot 0
        // again on every such pass swaps the observed holder when the model changes; with a null
        // model, null is registered.
        if ((dirtyFlags & 0x19L) != 0) {
            if (model != null) {
                vmIsAuthInProgress1 = model.getIsAuthInProgress();
            }
            updateLiveDataRegistration(0, vmIsAuthInProgress1);
            if (vmIsAuthInProgress1 != null) {
                vmIsAuthInProgressGet = vmIsAuthInProgress1.getValue();
            }
            // safeUnbox turns a null value into false, so with no model or no value the button is
            // VISIBLE.
            vmIsAuthInProgressBoolean = safeUnbox(vmIsAuthInProgressGet);
            if ((dirtyFlags & 0x19L) != 0) {
                if (vmIsAuthInProgressBoolean) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            // INVISIBLE rather than GONE keeps the button's layout space while authentication is
            // in progress.
            vmIsAuthInProgressBooleanViewInvisibleViewVisible = vmIsAuthInProgressBoolean ? View.INVISIBLE : View.VISIBLE;
        }
        // Mask 0x1a covers the model, errMsg or a full invalidation; safeUnbox maps a null value
        // to 0.
        if ((dirtyFlags & 0x1aL) != 0) {
            if (model != null) {
                vmErrMsg1 = model.getErrMsg();
            }
            updateLiveDataRegistration(1, vmErrMsg1);
            if (vmErrMsg1 != null) {
                vmErrMsgGet = vmErrMsg1.getValue();
            }
            vmErrMsgInt = safeUnbox(vmErrMsgGet);
        }
        // Mask 0x18 has no value-holder bit, so the email is read again only for a new model or a
        // full invalidation. It stays null when the model or its account is null.
        if ((dirtyFlags & 0x18L) != 0) {
            if (model != null) {
                modelAccount = model.getAccount();
            }
            if (modelAccount != null) {
                modelAccountEmailAddressValue = modelAccount.getEmailAddress();
            }
        }
        // Mask 0x1c covers the model, isErrorRecoverable or a full invalidation; a null value
        // unboxes to false.
        if ((dirtyFlags & 0x1cL) != 0) {
            if (model != null) {
                vmIsErrorRecoverable1 = model.getIsErrorRecoverable();
            }
            updateLiveDataRegistration(2, vmIsErrorRecoverable1);
            if (vmIsErrorRecoverable1 != null) {
                vmIsErrorRecoverableValue = vmIsErrorRecoverable1.getValue();
            }
            vmIsErrorRecoverableGet = safeUnbox(vmIsErrorRecoverableValue);
        }
    }
    // Example: a new errMsg value alone gives 0x2; only 0x2 & 0x1a is nonzero, so errorText is the
    // only view rewritten.
    if ((dirtyFlags & 0x19L) != 0) {
        // The progress bar receives the boxed value, which may be null, rather than the unboxed
        // flag.
        BindingAdapters.setGoneUnless(this.progressBar, vmIsAuthInProgressGet);
        this.signInButton.setVisibility(vmIsAuthInProgressBooleanViewInvisibleViewVisible);
    }
    if ((dirtyFlags & 0x18L) != 0) {
        TextViewBindingAdapter.setText(this.emailText, modelAccountEmailAddressValue);
    }
    if ((dirtyFlags & 0x1aL) != 0) {
        // errMsg goes to the int overload of setText.
        this.errorText.setText(vmErrMsgInt);
    }
    if ((dirtyFlags & 0x1cL) != 0) {
        // The button stays disabled until the model reports the error as recoverable, and also
        // while that value is null.
        this.signInButton.setEnabled(vmIsErrorRecoverableGet);
    }
    // Only a full invalidation carries 0x10, so the listener is set after construction or after
    // invalidateAll.
    if ((dirtyFlags & 0x10L) != 0) {
        this.signInButton.setOnClickListener(mCallback1);
    }
    // Before the stub is inflated it has no binding, and this step is skipped.
    if (watermarkImage.getBinding() != null) {
        executeBindingsOn(watermarkImage.getBinding());
    }
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    MSALViewModel model = this.model;
    boolean modelJavaLangObjectNull = false;
    modelJavaLangObjectNull = (model) != (null);

    if (modelJavaLangObjectNull) {

      model.startAuthentication();
    }
  }
}
